/*
 * List adapter over cards that are already built: each position returns the MailAddressItem stored
 * in the list, and remove and insert change that same list in place.
 */
package tw.com.dalbevik.buy4u.activities.mailaddress.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class MailAddressListAdapter extends BaseAdapter {
    private List<MailAddressItem> MailAddressList;
    private Context mContext;
    public MailAddressListAdapter(Context context, List<MailAddressItem> MailaddressCon){
        this.MailAddressList = MailaddressCon;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return this.MailAddressList.size();
    }

    @Override
    public MailAddressItem getItem(int position) {
        return this.MailAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The list view sees the change only after the adapter is notified, as with any BaseAdapter.
     */
    public void remove(MailAddressItem entity){
        MailAddressList.remove(entity);
    }
    public void insert(MailAddressItem entity, int index) {
        MailAddressList.add(index, entity);
    }

    /**
     * The stored card itself becomes the row, so convertView is not used and each entry keeps its
     * own view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.MailAddressList.get(position);
    }
    private static class ViewHolder{
        public MailAddressItem item;
    }
}
