/*
 * Shows a result dialog built from the dialog_result layout. Its title, message and icon go into
 * that layout's own views through overridden AlertDialog setters, and addButton appends action
 * buttons to its button row. The layout is inflated and installed once in the constructor, so
 * every setter and each addButton call writes into that same view.
 */
package tw.com.dalbevik.buy4u.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

/**
 * 結果顯示彈跳視窗，顯示圖標、標題、內容和按鍵文字
 */

public class ResultDialog extends AlertDialog {
    private Context mContext;
    private View dialogView;
    private TextView tvTitle, tvContent;
    private ImageView ivIcon;
    private LinearLayout lyButtonLayout;


    public ResultDialog(Context context) {
        super(context);
        mContext = context;
        dialogView = View.inflate(getContext(), R.layout.dialog_result, null);
        setView(dialogView);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The view is looked up again on each call instead of being cached, and the text goes into
        // the custom layout rather than the stock AlertDialog title.
        tvTitle = (TextView) dialogView.findViewById(R.id.dialog_result_title);
        tvTitle.setText(title);
    }

    @Override
    public void setMessage(CharSequence message) {
        tvContent = (TextView) dialogView.findViewById(R.id.dialog_result_content);
        tvContent.setText(message);
    }

    @Override
    public void setIcon(@DrawableRes int icon) {
        ivIcon = (ImageView) dialogView.findViewById(R.id.dialog_result_icon);
        ivIcon.setImageDrawable(mContext.getResources().getDrawable(icon));
    }

    /**
     * @param txt 按鍵顯示的文字
     * @param listener 添加的按鍵事件
     */
    public void addButton(String txt, OnOneClickListener listener) {
        // Each call appends one more button. With width 0 and weight 1, the buttons split the
        // row's width equally; for example, three buttons each take a third, less their 5 dp
        // margin on every side.
        ColorStateList stateList = mContext.getResources().getColorStateList(R.color.selector_deposit_button_text_color);
        lyButtonLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_result_buttonlayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.setMargins(this.getDP(5),this.getDP(5),this.getDP(5),this.getDP(5));
        Button btn = new Button(this.getContext());
        btn.setBackgroundResource(R.drawable.selector_deposit_button);
        btn.setOnClickListener(listener);
        btn.setText(txt);
        btn.setTextColor(stateList);
        lyButtonLayout.addView(btn, params);

    }

    /**
     * Converts dp to pixels for the current screen density and truncates the result; for example,
     * 5 dp at density 1.5 gives 7.5, which becomes 7 px.
     */
    private int getDP(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
