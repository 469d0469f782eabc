/*
 * Shows one editable customs-fee row for each entry of the static
 * FragmentSecondPayStep02.mPackage.infoList. Each row shows the item's image, platform, currency,
 * title, price and quantity. Every edit writes the fee straight back into that shared entry and
 * recomputes the total shown at the top. Save asks the step-two fragment to rebuild its item
 * views, shows a confirmation, and calls the host's goBack. The host context must implement
 * OnFragmentInteractionListener.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentModifyCustomsFee extends BaseFragment {
    private OnFragmentInteractionListener mListener;
    private View mFragmentView;
    private TextView tvTotalCustomsFee;
    private FragmentSecondPayStep02 mFragmentSecondPayStep02;
    /**
     * Index i holds the fee field built for infoList entry i.
     */
    private EditText[] AllEditTexts;

    /**
     * The step-two fragment is kept in a field and as the target fragment, which the framework
     * restores. The save button calls back into it.
     */
    public static FragmentModifyCustomsFee newInstance(FragmentSecondPayStep02 fragmentSecondPayStep02) {
        FragmentModifyCustomsFee fragment = new FragmentModifyCustomsFee();
        fragment.mFragmentSecondPayStep02 = fragmentSecondPayStep02;
        fragment.setTargetFragment(fragmentSecondPayStep02, 0);
        return fragment;
    }

    public FragmentModifyCustomsFee() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the framework recreates the fragment through the no-argument constructor, the
        // field set in newInstance is empty. It is then recovered from the restored target
        // fragment.
        if (mFragmentSecondPayStep02 == null) {
            mFragmentSecondPayStep02 = (FragmentSecondPayStep02) getTargetFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps earlier edits and avoids adding a second set of rows to
        // the container.
        if(mFragmentView != null) {
            return mFragmentView;
        }
        
        mFragmentView = inflater.inflate(R.layout.fragment_modify_customs_fee, container, false);

        LinearLayout llBlockContainer = (LinearLayout) mFragmentView.findViewById(R.id.llBlockContainer);
        tvTotalCustomsFee = (TextView) mFragmentView.findViewById(R.id.tvTotalCustomsFee);

        // Generate views
        AllEditTexts = new EditText[FragmentSecondPayStep02.mPackage.infoList.size()];
        for (int i = 0; i < FragmentSecondPayStep02.mPackage.infoList.size(); i++) {
            // Inflated with a null parent. The row is added to llBlockContainer explicitly at the
            // end of the loop.
            View blockContainer = View.inflate(getContext(), R.layout.item_modify_customs_fee, null);

            SimpleDraweeView sdvOrder = (SimpleDraweeView) blockContainer.findViewById(R.id.sdvOrder);
            sdvOrder.setImageURI(FragmentSecondPayStep02.mPackage.infoList.get(i).aucshippackageinfo_img);

            TextView tvPlatform = (TextView) blockContainer.findViewById(R.id.tvPlatform);
            tvPlatform.setText(FragmentSecondPayStep02.mPackage.infoList.get(i).platform);

            TextView tvCurrency = (TextView) blockContainer.findViewById(R.id.tvCurrency);
            tvCurrency.setText(FragmentSecondPayStep02.mPackage.infoList.get(i).currency);

            TextView tvOrderItem = (TextView) blockContainer.findViewById(R.id.tvOrderItem);
            tvOrderItem.setText(FragmentSecondPayStep02.mPackage.infoList.get(i).aucshippackageinfo_title);

            TextView tvWonBidPrice = (TextView) blockContainer.findViewById(R.id.tvWonBidPrice);
            tvWonBidPrice.setText(FragmentSecondPayStep02.mPackage.infoList.get(i).aucshippackageinfo_price);

            TextView tvQuantity = (TextView) blockContainer.findViewById(R.id.tvQuantity);
            tvQuantity.setText(FragmentSecondPayStep02.mPackage.infoList.get(i).aucshippackageinfo_quantity);

            // The index is copied to a final local so each watcher updates its own entry.
            final int temp = i;
            EditText edCustomsFee = (EditText) blockContainer.findViewById(R.id.edCustomsFee);
            AllEditTexts[i] = edCustomsFee;
            edCustomsFee.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    // Text is parsed as a decimal int, and an empty field counts as zero. For
                    // example, typing "120" stores 120, and clearing the field stores 0.
                    if(!s.toString().isEmpty()) {
                        FragmentSecondPayStep02.mPackage.infoList.get(temp).setCustomsFee(Integer.parseInt(s.toString()));
                    } else {
                        FragmentSecondPayStep02.mPackage.infoList.get(temp).setCustomsFee(0);
                    }
                    // The total is recomputed after every single edit, so it always reflects the
                    // fields as they are now.
                    calculateAll();
                }
            });
            // The watcher is already attached, so setting the initial value runs it once. That
            // writes the stored fee back and fills the total on first display.
            edCustomsFee.setText(String.valueOf(FragmentSecondPayStep02.mPackage.infoList.get(i).CustomsFee));

            llBlockContainer.addView(blockContainer);
        }

        // 儲存
        Button btnSaveCustomsFee = (Button) mFragmentView.findViewById(R.id.btnSaveCustomsFee);
        ViewUtility.buttonScaleEffect(btnSaveCustomsFee);
        btnSaveCustomsFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No separate commit is needed because each edit already updated the shared
                // entries. This call only refreshes the step-two fragment's display.
                mFragmentSecondPayStep02.setItemView();
                showTMsg(getString(R.string.second_payment_step02_set_customs_fee_done));
                mListener.goBack();
            }
        });

        return mFragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the host.
        mListener = null;
    }

    private void calculateAll()
    {
        // Adds each entry's TotalCustomsFee field. For example, entries with 100 and 250 show 350.
        int CustomsFeeTotal = 0;
        for (int i = 0; i < FragmentSecondPayStep02.mPackage.infoList.size(); i++) {
            CustomsFeeTotal += FragmentSecondPayStep02.mPackage.infoList.get(i).TotalCustomsFee;
        }

        tvTotalCustomsFee.setText(String.valueOf(CustomsFeeTotal));
    }

    public interface OnFragmentInteractionListener {
        void goBack();
    }
}
