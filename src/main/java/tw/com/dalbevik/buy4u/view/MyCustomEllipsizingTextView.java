/*
 * Text view that shortens its text with an ellipsis at the end, start or middle so it fits within
 * maxLines lines, and reports whether it had to. Text set by callers is caught in onTextChanged as
 * fullText, which marks the view stale, and setMaxLines marks it stale too. The next onDraw turns
 * off the base class's own ellipsizing and calls resetText. That asks the current
 * EllipsizeStrategy for a version measured with a StaticLayout at the view's width, sets it with
 * programmaticChange raised so fullText survives, and notifies listeners when the ellipsized state
 * flips.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.Utility;

public class MyCustomEllipsizingTextView extends TextView {

    /**
     * Counted as three characters when reserving room for the cut.
     */
    private static final String ELLIPSIS = "...";

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    /**
     * Called only when the ellipsized state changes, not on every redraw.
     */
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    private boolean isEllipsized;
    /**
     * True when fullText or maxLines has changed since the last resetText; onDraw checks it.
     */
    private boolean isStale;
    /**
     * Raised around setText in resetText so onTextChanged does not overwrite fullText with the
     * shortened text.
     */
    private boolean programmaticChange;
    private String fullText;
    /**
     * -1 means no limit, in which case resetText shows fullText unchanged.
     */
    private int maxLines = -1;
    /**
     * Kept so that working layouts use the same line spacing as the view itself and count lines
     * the same way.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;
    private EllipsizeStrategy mEllipsizeStrategy;

    /**
     * This constructor reads no attributes, so mEllipsizeStrategy stays unset until setEllipsize
     * is called.
     */
    public MyCustomEllipsizingTextView(Context context) {
        super(context);
    }

    public MyCustomEllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getValuesFromAttributes(context, attrs, 0);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextFont, 0, 0);
        try {
            setFont(a.getString(0));
        } finally {
            a.recycle();
        }
    }

    public MyCustomEllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getValuesFromAttributes(context, attrs, defStyle);
    }

    public void setFont(String font) {
        Typeface tf = Utility.FONT_CACHE.get("fonts/" + font);
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+ font);
            Utility.FONT_CACHE.put("fonts/" + font, tf);
        }
        setTypeface(tf);
    }

    private void getValuesFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines, android.R.attr.ellipsize}, defStyle, 0);
        // Without a maxLines attribute the view allows 2 lines.
        setMaxLines(a.getInt(0, 2));
        // Without an ellipsize attribute the text is not shortened, as in a plain TextView.
        if (mEllipsizeStrategy == null) {
            mEllipsizeStrategy = new EllipsizeNoneStrategy();
        }
        a.recycle();
    }

    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        // Forces the text to be recomputed at the next draw.
        this.isStale = true;
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        this.ellipsizeListeners.add(listener);
    }

    public void removeEllipsizeListener(EllipsizeListener listener) {
        this.ellipsizeListeners.remove(listener);
    }

    public boolean isEllipsized() {
        return this.isEllipsized;
    }

    public void setLineSpacing(float add, float mult) {
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Only the strategy is swapped; the shown text is recomputed the next time the view is
        // marked stale.
        switch (where) {
            case END:
                mEllipsizeStrategy = new EllipsizeEndStrategy();
                break;
            case START:
                mEllipsizeStrategy = new EllipsizeStartStrategy();
                break;
            case MIDDLE:
                mEllipsizeStrategy = new EllipsizeMiddleStrategy();
                break;
            default:
                mEllipsizeStrategy = new EllipsizeNoneStrategy();
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.isStale) {
            // The base TextView's ellipsizing is turned off so only the strategy's text is drawn.
            super.setEllipsize(null);
            resetText();
        }
        super.onDraw(canvas);
    }

    /**
     * Whenever maxLines is not -1, the strategy comes from setEllipsize, or is the no-ellipsis one
     * that getValuesFromAttributes sets when no ellipsize attribute was given.
     */
    private void resetText() {
        int maxLines = getMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;
        if (maxLines != -1) {
            // processText returns the text unchanged when it fits; ellipsized is judged on
            // fullText, so with the no-ellipsis strategy it can be true while the text stays
            // whole.
            workingText = mEllipsizeStrategy.processText(fullText);
            ellipsized = !mEllipsizeStrategy.isInLayout(fullText);
        }
        // Skipping an equal setText avoids another text change and relayout on each stale draw.
        if (!workingText.equals(getText())) {
            this.programmaticChange = true;
            try {
                setText(workingText);
            }
            finally {
                this.programmaticChange = false;
            }
        }
        this.isStale = false;
        if (ellipsized != this.isEllipsized) {
            this.isEllipsized = ellipsized;
            for (EllipsizeListener listener : this.ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Only edits that don't come from resetText replace fullText.
        if (!this.programmaticChange) {
            fullText = text.toString();
            isStale = true;
        }
    }

    /**
     * Shared measuring for the strategies: each builds layouts of candidate text at the current
     * content width and compares their line counts with maxLines.
     */
    private abstract class EllipsizeStrategy
    {

        String processText(String text)
        {
            return isInLayout(text) ? text : createEllipsizedText(text);
        }

        boolean isInLayout(String text)
        {
            Layout layout = createWorkingLayout(text);
            // Example: with maxLines 2, a text that wraps to 3 lines does not fit.
            return layout.getLineCount() <= maxLines;
        }

        Layout createWorkingLayout(String workingText)
        {
            // Uses the view's current width less horizontal padding, so results depend on the view
            // having been laid out, which holds when called from onDraw.
            return new StaticLayout(workingText, getPaint(),
                    getWidth() - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding,
                    false);
        }

        protected abstract String createEllipsizedText(String fullText);
    }

    private class EllipsizeMiddleStrategy extends EllipsizeStrategy
    {

        @Override
        protected String createEllipsizedText(String fullText)
        {
            Layout layout = createWorkingLayout(fullText);
            // cutOffIndex is the character offset where the last allowed line ends; everything
            // after it overflows.
            int cutOffIndex = layout.getLineEnd(maxLines - 1);
            int textLength = fullText.length();
            int cutOffLenght = textLength - cutOffIndex;
            // At least as many characters as the ellipsis has are removed.
            if (cutOffLenght < ELLIPSIS.length())
            {
                cutOffLenght = ELLIPSIS.length();
            }
            // Adds one when cutOffIndex is odd. Example: 20 characters with cutOffIndex 14 give a
            // cut of 6, so the kept parts are [0,7) and [13,20), with the gap around the middle.
            cutOffLenght += cutOffIndex % 2;
            String firstPart = fullText.substring(0, (textLength / 2)
                    - (cutOffLenght / 2)).trim();
            String secondPart = fullText.substring((textLength / 2)
                            + (cutOffLenght / 2),
                    textLength).trim();
            int lastSpaceFirstPart;
            int firstSpaceSecondPart;
            // Each pass drops the word nearest the gap on both sides; if either side has no space
            // left, the last candidate is returned even if it still overflows.
            while (createWorkingLayout(firstPart + ELLIPSIS + secondPart)
                    .getLineCount() > maxLines)
            {
                lastSpaceFirstPart = firstPart.lastIndexOf(' ');
                firstSpaceSecondPart = secondPart.indexOf(' ');
                if (lastSpaceFirstPart == -1 || firstSpaceSecondPart == -1)
                {
                    return firstPart + ELLIPSIS + secondPart;
                }
                firstPart = firstPart.substring(0, lastSpaceFirstPart)
                        .trim();
                secondPart = secondPart.substring(firstSpaceSecondPart,
                        secondPart.length()).trim();
            }
            return firstPart + ELLIPSIS + secondPart;
        }
    }

    private class EllipsizeStartStrategy extends EllipsizeStrategy
    {

        @Override
        protected String createEllipsizedText(String fullText)
        {
            Layout layout = createWorkingLayout(fullText);
            int cutOffIndex = layout.getLineEnd(maxLines - 1);
            int textLength = fullText.length();
            int cutOffLenght = textLength - cutOffIndex;
            if (cutOffLenght < ELLIPSIS.length())
            {
                cutOffLenght = ELLIPSIS.length();
            }

            // Drops the overflow count from the front. Example: 20 characters with cutOffIndex 18
            // give a cut of 2, raised to 3, so the text from index 3 on is tried.
            String workingText = fullText.substring(cutOffLenght, textLength)
                    .trim();
            // Then removes whole leading words until the ellipsis plus text fits, or returns as is
            // once no space remains.
            while (createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines)
            {
                int firstSpace = workingText.indexOf(' ');
                if (firstSpace == -1)
                {
                    return ELLIPSIS + workingText;
                }
                workingText = workingText.substring(firstSpace,
                        workingText.length()).trim();
            }
            return ELLIPSIS + workingText;
        }
    }

    private class EllipsizeEndStrategy extends EllipsizeStrategy
    {

        @Override
        protected String createEllipsizedText(String fullText)
        {
            Layout layout = createWorkingLayout(fullText);
            int cutOffIndex = layout.getLineEnd(maxLines - 1);
            int textLength = fullText.length();
            int cutOffLenght = textLength - cutOffIndex;
            if (cutOffLenght < ELLIPSIS.length())
            {
                cutOffLenght = ELLIPSIS.length();
            }
            // Example: 20 characters with cutOffIndex 15 give a cut of 5, so the first 15
            // characters are tried before trailing words are removed one at a time.
            String workingText = fullText.substring(0, textLength - cutOffLenght)
                    .trim();
            while (createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines)
            {
                int lastSpace = workingText.lastIndexOf(' ');
                if (lastSpace == -1)
                {
                    return workingText + ELLIPSIS;
                }
                workingText = workingText.substring(0, lastSpace);
            }
            return workingText + ELLIPSIS;
        }
    }

    private class EllipsizeNoneStrategy extends EllipsizeStrategy
    {

        @Override
        protected String createEllipsizedText(String fullText)
        {
            // Returns the text whole, so only the maxLines limit passed to the base view bounds
            // what shows.
            return fullText;
        }
    }

}
