package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a ViewPager: one tab per page, titled with the page title. Tapping a tab
 * shows its page, and the tab of the shown page takes its selected look. With looping on and one
 * set of tabs wider than the row, the row holds the tabs three times over and keeps the middle set
 * in view, so it can be scrolled both ways past the ends.
 */
public class MySlidingTabLayout extends HorizontalScrollView {

    /**
     * How tab i is drawn: its layout, the TextView for the title in it, and the background and
     * text colour when selected and when not. The colours may be colour state lists.
     */
    public static class CustomTabView {
        final int mLayoutId;
        final int mTextViewId;
        final int mSelectedBackgroundId;
        final int mSelectedTextColorId;
        final int mBackgroundId;
        final int mTextColorId;

        public CustomTabView(int layoutId, int textViewId, int selectedBackgroundId, int selectedTextColorId,
                             int backgroundId, int textColorId) {
            mLayoutId = layoutId;
            mTextViewId = textViewId;
            mSelectedBackgroundId = selectedBackgroundId;
            mSelectedTextColorId = selectedTextColorId;
            mBackgroundId = backgroundId;
            mTextColorId = textColorId;
        }
    }

    private static final int LOOP_COPIES = 3;

    private final TabStrip mTabStrip;
    private List<CustomTabView> mCustomTabViews;
    private boolean mDistributeEvenly;
    private boolean mLooping;
    private ViewPager mViewPager;
    private int mPageCount;
    private int mCopies;

    public MySlidingTabLayout(Context context) {
        this(context, null);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(List<CustomTabView> customTabViews) {
        mCustomTabViews = customTabViews;
    }

    /**
     * Colours of the line under the selected tab, taken in turn by page.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Gives every tab the same width, filling the row. Not used while looping.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * Builds the tabs from the pager's adapter. Call after setting the adapter and the tab views.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                scrollToTab(position, false);
            }
        });

        PagerAdapter adapter = viewPager.getAdapter();
        mPageCount = (adapter != null) ? adapter.getCount() : 0;
        mCopies = 1;
        int setWidth = 0;
        // Before the row is laid out its width is 0, so the screen width stands in for it.
        int rowWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int tabIndex = 0; tabIndex < mPageCount * mCopies; tabIndex++) {
            final int page = tabIndex % mPageCount;
            View tab;
            TextView title;
            if (mCustomTabViews != null && !mCustomTabViews.isEmpty()) {
                CustomTabView custom = mCustomTabViews.get(tabIndex % mCustomTabViews.size());
                tab = inflater.inflate(custom.mLayoutId, mTabStrip, false);
                title = (TextView) tab.findViewById(custom.mTextViewId);
            } else {
                title = new TextView(getContext());
                tab = title;
            }
            title.setText(adapter.getPageTitle(page));
            if (mDistributeEvenly && !mLooping) {
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            mTabStrip.addView(tab);
            tab.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            setWidth += tab.getMeasuredWidth();
            if (mLooping && tabIndex == mPageCount - 1 && setWidth > rowWidth) {
                mCopies = LOOP_COPIES;
            }
        }
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Brings the tab of the first page to the start of the row.
     */
    public void scrollToTabFirst() {
        scrollToTab(0, true);
    }

    private int tabIndexOfPage(int page) {
        return mCopies > 1 ? mPageCount + page : page;
    }

    private void selectTab(int page) {
        mTabStrip.mSelectedTab = tabIndexOfPage(page);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            boolean selected = i == mTabStrip.mSelectedTab;
            tab.setSelected(selected);
            if (mCustomTabViews != null && !mCustomTabViews.isEmpty()) {
                CustomTabView custom = mCustomTabViews.get(i % mCustomTabViews.size());
                tab.setBackgroundResource(selected ? custom.mSelectedBackgroundId : custom.mBackgroundId);
                TextView title = (TextView) tab.findViewById(custom.mTextViewId);
                title.setTextColor(ContextCompat.getColorStateList(getContext(),
                        selected ? custom.mSelectedTextColorId : custom.mTextColorId));
            }
        }
        mTabStrip.invalidate();
    }

    /**
     * Scrolls the row so the page's tab is at its start, or else in its middle.
     */
    private void scrollToTab(final int page, final boolean atStart) {
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabStrip.getChildAt(tabIndexOfPage(page));
                if (tab != null) {
                    int x = atStart ? tab.getLeft() : tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                    smoothScrollTo(x, 0);
                }
            }
        });
    }

    /**
     * The row of tabs; draws a line under the selected one.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mThickness;
        int[] mIndicatorColors;
        int mSelectedTab;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            mThickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mSelectedTab);
            if (tab == null || mIndicatorColors == null || mIndicatorColors.length == 0) {
                return;
            }
            mPaint.setColor(mIndicatorColors[mSelectedTab % mIndicatorColors.length]);
            canvas.drawRect(tab.getLeft(), getHeight() - mThickness, tab.getRight(), getHeight(), mPaint);
        }
    }
}
