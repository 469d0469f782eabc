/*
 * Shows ProtocolData.CategoryResult items in list_custom_category rows, each with a select icon
 * toggled by tapping real_area and a trash area that asks for confirmation before deletion.
 * Selection is a 0/1 flag on each item, capped at 10 using a count the owner supplies through
 * updateTotalSelected. Changes leave the adapter as events posted with BusProvider.postOnMain.
 * CustomCategoryListModifyEvent is posted after any toggle attempt or confirmed delete, and
 * DeleteCustomCategoryEvent carries the list position to remove. The adapter never removes an item
 * from its list itself.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CustomCategoryListModifyEvent;
import tw.com.dalbevik.buy4u.busevent.DeleteCustomCategoryEvent;
import tw.com.dalbevik.buy4u.fragment.DialogDeleteConfirm;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class CustomCategoryAdapter extends ArrayAdapter<ProtocolData.CategoryResult> {
    /**
     * Used as the fragment tag when the delete confirmation dialog is shown.
     */
    private static final String TAG = CustomCategoryAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Changed only by updateTotalSelected, never by the toggles here, so the owner must push the
     * current selected count after each change for the cap of 10 to hold.
     */
    private int mTotalSelected;
    public CustomCategoryAdapter(Context context, List<ProtocolData.CategoryResult> customCategoryList) {
        super(context, R.layout.list_custom_category, customCategoryList);
        mContext = context;
        mTotalSelected = 0;
    }

    public void updateTotalSelected(int totalSelected) {
        mTotalSelected = totalSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if ( convertView == null ) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_custom_category, parent, false);
            holder = new ViewHolder();
            holder.tv_select_icon = (TextView)convertView.findViewById(R.id.tv_select_icon);
            holder.tv_category_title = (TextView)convertView.findViewById(R.id.tv_category_title);
            holder.rl_trash = convertView.findViewById(R.id.rl_trash);
            holder.real_area = convertView.findViewById(R.id.real_area);

            // Both tap areas share one listener and carry the holder as their tag; the listener
            // tells them apart by view ID.
            holder.real_area.setOnClickListener(onOneClick);
            holder.rl_trash.setOnClickListener(onOneClick);
            holder.real_area.setTag(holder);
            holder.rl_trash.setTag(holder);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ProtocolData.CategoryResult categoryResult = getItem(position);
        Utility.setTextSafety(holder.tv_category_title, categoryResult.getUITitle());
        updateSelectedIcon(holder.tv_select_icon, categoryResult.getCustomCategorySelected());
        // Rewritten on each getView, so the shared listener acts on the item currently shown
        // rather than the one the view was first built for.
        holder.mPosition = position;

        return convertView;
    }

    private static class ViewHolder
    {
        TextView tv_category_title;
        TextView tv_select_icon;
        View rl_trash;
        View real_area;
        public int mPosition;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            ViewHolder holder = (ViewHolder)v.getTag();
            ProtocolData.CategoryResult categoryResult = getItem(holder.mPosition);

            switch (v.getId()) {
                case R.id.rl_trash:
                    doDeleteConfirmDialog(holder.mPosition);
                    break;
                case R.id.real_area:
                    onSelectedClick(holder.tv_select_icon, categoryResult);
                    break;
            }
        }
    };

    /**
     * A flag of 1 gives the check-circle glyph in color_f13701; any other value gives the thin
     * circle in color_b0b0b0.
     */
    private void updateSelectedIcon(TextView icon, int isSelected) {
        icon.setTextColor(mContext.getResources().getColor(isSelected == 1 ? R.color.color_f13701:R.color.color_b0b0b0));
        icon.setText(isSelected == 1? R.string.ic_check_circle: R.string.ic_circle_thin);
    }

    private void onSelectedClick(TextView iconView, ProtocolData.CategoryResult categoryResult ) {
        // The cap blocks only selecting. With mTotalSelected at 10, tapping an unselected item
        // shows the page_custom_category_6 message filled with 10 and changes nothing. Tapping a
        // selected item still clears it.
        if ( categoryResult.getCustomCategorySelected() == 0 && mTotalSelected >= 10) {
            String msg = String.format(mContext.getResources().getString(R.string.page_custom_category_6), 10);
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }else{
            if ( categoryResult.getCustomCategorySelected() == 1 ) {
                categoryResult.setCustomCategorySelected(0);
            }else{
                categoryResult.setCustomCategorySelected(1);
            }
            updateSelectedIcon(iconView, categoryResult.getCustomCategorySelected());
        }
        // Runs in both branches, so the list refreshes and the modify event is posted even when
        // the cap blocked the toggle.
        notifyDataSetChanged();
        BusProvider.postOnMain(new CustomCategoryListModifyEvent.EventBuilder().build());
    }

    /**
     * position is captured when the dialog opens and sent unchanged if the user confirms;
     * cancelling only dismisses.
     */
    private void doDeleteConfirmDialog(final int position) {
        final DialogDeleteConfirm dialogFragment = DialogDeleteConfirm.newInstance();
        dialogFragment.setDialogListener(new DialogDeleteConfirm.OnDialogDeleteConfirmListener() {
            @Override
            public void onOK() {
                BusProvider.postOnMain(new DeleteCustomCategoryEvent.EventBuilder().setListPosition(position).build());
                BusProvider.postOnMain(new CustomCategoryListModifyEvent.EventBuilder().build());
                dialogFragment.dismiss();
            }
            @Override
            public void onCancel() {
                dialogFragment.dismiss();
            }
        });
        // mContext must be a MainActivity, since its support fragment manager hosts the dialog;
        // any other Context makes this cast throw ClassCastException.
        dialogFragment.show(((MainActivity)mContext).getSupportFragmentManager(), TAG);
    }
}
