/*
 * ArrayAdapter for a bid history list. Each row shows an entry's bid date in local time, plus its
 * currency, platform, item title, bid status and maximum bid. Rows are recycled through
 * convertView, with a ViewHolder kept in the view's tag so the view lookups happen once per
 * inflated row.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityBidLog;
import tw.com.dalbevik.buy4u.utility.Utility;

public class BidLogListAdapter extends ArrayAdapter<EntityBidLog.ListItem> {
    private ArrayList<EntityBidLog.ListItem> mList;

    public BidLogListAdapter(Context context, ArrayList<EntityBidLog.ListItem> list) {
        // The same list is handed to the superclass, which reports the row count from it.
        super(context, R.layout.item_bid_log, list);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are cached. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bid_log, parent, false);
            holder = new ViewHolder();
            holder.tvBidLogDate = (TextView) convertView.findViewById(R.id.tvBidLogDate);
            holder.tvBidLogCurrency = (TextView) convertView.findViewById(R.id.tvBidLogCurrency);
            holder.tvBidLogPlatform = (TextView) convertView.findViewById(R.id.tvBidLogPlatform);
            holder.tvBidLogStatus = (TextView) convertView.findViewById(R.id.tvBidLogStatus);
            holder.tvBidLogMaxBid = (TextView) convertView.findViewById(R.id.tvBidLogMaxBid);
            holder.tvBidLogItemName = (TextView) convertView.findViewById(R.id.tvBidLogItemName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mList != null) {
            // The stored creation date is converted from UTC to local time before it is shown.
            holder.tvBidLogDate.setText(Utility.UTCToLocalTime(mList.get(position).aucbidhistory_createdate));
            holder.tvBidLogCurrency.setText(mList.get(position).aucorder_currency);
            holder.tvBidLogPlatform.setText(mList.get(position).aucorder_platform);
            holder.tvBidLogItemName.setText(mList.get(position).aucbidhistory_title);
            holder.tvBidLogStatus.setText(mList.get(position).aucbidhistory_bidstatus);
            holder.tvBidLogMaxBid.setText(mList.get(position).maxbid);
        }
        return convertView;
    }

    /**
     * Caches a row's six text views; it lives in the row view's tag so a recycled row reuses it.
     */
    private static class ViewHolder {
        TextView tvBidLogDate;
        TextView tvBidLogCurrency;
        TextView tvBidLogPlatform;
        TextView tvBidLogStatus;
        TextView tvBidLogMaxBid;
        TextView tvBidLogItemName;
        public int mPosition;
    }
}
