/*
 * Base for the per-type charge step screens. onCreateView inflates a layout holding a step
 * container and a description text, and subclasses build their steps with addStepView and
 * setDescription. Each addStepView call creates a StepItem from a string array resource and
 * appends it, so steps appear in call order. The container and description fields are assigned
 * only in onCreateView, so these helpers work only after the view exists.
 */
package tw.com.dalbevik.buy4u.activities.charge;

import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.charge.widgets.StepItem;
import tw.com.dalbevik.buy4u.fragment.BaseFragment;

public abstract class BaseChargeStepFragment extends BaseFragment {

    private LinearLayout fragment_chargestep_layout;
    private TextView fragment_chargestep_description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_chargestep, container, false);

        fragment_chargestep_layout = (LinearLayout) view.findViewById(R.id.fragment_chargestep_layout);
        fragment_chargestep_description = (TextView) view.findViewById(R.id.fragment_chargestep_description);

        return view;
    }

    /**
     * Subclasses supply their steps here; this class never calls it itself.
     */
    protected abstract void loadSteps();

    /**
     * Extra views go to the item's addActionView in the order given; an explicit null array adds
     * none.
     */
    protected StepItem addStepView(@ArrayRes int res, StepItem.Action action, View... views) {
        StepItem item = new StepItem(getContext());
        item.init(res, action);
        fragment_chargestep_layout.addView(item);
        if (views != null) {
            for (View view : views) {
                item.addActionView(view);
            }
        }
        return item;
    }

    /**
     * Makes the action a 45dp square icon with no text and shows element 3 of the array as its
     * message, so the array needs at least four entries.
     */
    protected StepItem addStepView(@ArrayRes int res, StepItem.Action action, @DrawableRes int icon) {

        StepItem item = new StepItem(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDP(45), getDP(45));

        item.init(res, action);
        item.widget.Action.setText("");
        item.widget.Action.setBackgroundResource(icon);
        item.widget.Action.setLayoutParams(params);

        item.widget.ActionMsg.setVisibility(View.VISIBLE);
        item.widget.ActionMsg.setText(getResources().getStringArray(res)[3]);

        fragment_chargestep_layout.addView(item);

        return item;
    }

    protected void setDescription(@StringRes int res) {
        fragment_chargestep_description.setText(getResources().getString(res));
    }

    protected void setDescription(String s) {
        fragment_chargestep_description.setText(s);
    }


    /**
     * Converts dp to pixels by screen density and truncates; at density 1.5, 45dp is 67.5 and
     * becomes 67 pixels.
     */
    private int getDP(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
