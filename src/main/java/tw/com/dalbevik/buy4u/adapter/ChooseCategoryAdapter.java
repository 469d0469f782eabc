/*
 * Fills a ListView with ProtocolData.YahooCategory names in list_choose_category rows. When a row
 * is tapped, a GotoInnerCategoryListEvent carrying that category's ID is posted through
 * BusProvider.postOnMain. getView reuses convertView together with its ViewHolder tag. One
 * listener shared by all rows finds the tapped category from the position last written into that
 * holder.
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
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoInnerCategoryListEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class ChooseCategoryAdapter extends ArrayAdapter<ProtocolData.YahooCategory> {

    public ChooseCategoryAdapter(Context context, List<ProtocolData.YahooCategory> shopItemList) {
        super(context, R.layout.list_choose_category, shopItemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if ( convertView == null ) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_choose_category, parent, false);
            // The listener is attached only when a row is first inflated; recycled rows keep it,
            // and the holder tag set below tells it which row was tapped.
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ProtocolData.YahooCategory categoryData = getItem(position);
        Utility.setTextSafety(holder.tv_category_name, categoryData.getUIName());
        // Updated on every getView, so a recycled row's holder always names the position it
        // currently shows.
        holder.mPosition = position;
        return convertView;
    }

    private static class ViewHolder
    {
        TextView tv_category_name;
        public int mPosition;
    }


    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // This works because the listener sits on convertView itself, whose tag is the holder.
            ViewHolder holder = (ViewHolder) v.getTag();
            ProtocolData.YahooCategory categoryData = getItem(holder.mPosition);
            BusProvider.postOnMain(new GotoInnerCategoryListEvent.EventBuilder()
                    .setID(categoryData.getCategoryID()).build());
        }
    };


}
