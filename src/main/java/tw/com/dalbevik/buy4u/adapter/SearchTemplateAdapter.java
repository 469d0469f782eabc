/*
 * Lists saved search conditions and routes taps according to each item's mode. Every row has a
 * main area and an edit area. Both are tagged with the row's ViewHolder, whose mPosition getView
 * refreshes on each bind, and the listener finds the item through it. The edit area opens the
 * advanced search screen with the condition. A tap on the main area toggles the item's selection
 * in add mode, redraws the list and posts SearchTemplateListModifyEvent; outside add mode it
 * starts a search with the condition wrapped in DataPack.SearchYProduct.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoSearchAdvanceFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.SearchTemplateListModifyEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class SearchTemplateAdapter extends ArrayAdapter<ProtocolData.SearchConditionData> {

    private Context mContext;

    public SearchTemplateAdapter(Context context, List<ProtocolData.SearchConditionData> searchCon) {

        super(context, R.layout.list_search_template, searchCon);
        mContext = context;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {

        @Override
        public void onOneClick(View v) {

            // Guards the cast; the main and edit areas are the views tagged with a ViewHolder.
            if (v.getTag() instanceof ViewHolder) {

                ViewHolder holder = (ViewHolder) v.getTag();

                ProtocolData.SearchConditionData item = getItem(holder.mPosition);

                // Any tapped view other than the edit area, here the main area, falls to the
                // default branch.
                switch (v.getId()) {
                case R.id.rl_edit:
                    BusProvider.postOnMain(new GotoSearchAdvanceFragmentEvent.EventBuilder().setSearchQuery(item).build());
                    break;
                default:
                    if (item.isInAddMode()) { // 在加入模板模式

                        // The selection lives on the data item, not the view, so
                        // notifyDataSetChanged is needed before getView redraws the circle as
                        // checked.
                        item.setAddSelect(!item.isAddSelect());
                        notifyDataSetChanged();
                        BusProvider.postOnMain(new SearchTemplateListModifyEvent.EventBuilder().build());

                    } else { // 在搜尋模板模式

                        BusProvider.postOnMain(new GotoSearchResultFragmentEvent.EventBuilder().setSearchQuery(new DataPack.SearchYProduct(item)).build());
                    }
                    break;
                }
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_search_template, parent, false);

            holder = new ViewHolder();
            holder.tv_history_icon = (TextView) convertView.findViewById(R.id.tv_history_icon);
            holder.tv_template_title = (TextView) convertView.findViewById(R.id.tv_template_title);
            holder.real_area = convertView.findViewById(R.id.real_area);
            holder.real_area.setOnClickListener(onOneClick);

            holder.rl_edit = convertView.findViewById(R.id.rl_edit);
            holder.rl_edit.setOnClickListener(onOneClick);
            holder.iv_line = convertView.findViewById(R.id.iv_line);

            holder.real_area.setTag(holder);
            holder.rl_edit.setTag(holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProtocolData.SearchConditionData item = getItem(position);

        holder.tv_history_icon.setVisibility(item.isInAddMode() ? View.VISIBLE : View.INVISIBLE);
        // Starts from the empty circle and switches to the check only for a selected item in add
        // mode.
        holder.tv_history_icon.setText(mContext.getResources().getString(R.string.ic_circle_thin));

        // 是否有顯示方塊
        if (item.isInAddMode()) {
            holder.tv_history_icon.setText(mContext.getResources().getString(item.isAddSelect() ? R.string.ic_check_circle : R.string.ic_circle_thin));
        }

        // Grey by default; only a selected item in add mode gets the highlight colour.
        int iHistoryIconColor = mContext.getResources().getColor(R.color.color_b0b0b0);
        if (item.isInAddMode())
            iHistoryIconColor = mContext.getResources().getColor(item.isAddSelect() ? R.color.color_f13701 : R.color.color_b0b0b0);
        holder.tv_history_icon.setTextColor(iHistoryIconColor);

        // This sets the icon's final visibility for the bind: VISIBLE in add mode, GONE otherwise,
        // so outside add mode the icon takes no space.
        if (item.isInAddMode()) {
            holder.tv_history_icon.setVisibility(View.VISIBLE);
        } else {
            holder.tv_history_icon.setVisibility(View.GONE);
        }

        Utility.setTextSafety(holder.tv_template_title, item.getName());

        // The divider shows under every row but the last. With 3 items, positions 0 and 1 show it
        // and position 2 hides it.
        holder.iv_line.setVisibility(position + 1 < getCount() ? View.VISIBLE : View.GONE);
        // Refreshed on each bind, because a recycled row's holder still holds the position of its
        // previous item.
        holder.mPosition = position;

        return convertView;
    }

    private static class ViewHolder {

        TextView tv_history_icon;
        TextView tv_template_title;
        View real_area;
        View rl_edit;
        View iv_line;

        public int mPosition;
    }
}
