/*
 * RecyclerView adapter that renders notification log entries. Each row is inflated from
 * list_user_notification, and binding copies an entry's title, formatted creation time, content
 * and image into the row. The adapter keeps the caller's list by reference, so the row count
 * follows that list, and changes appear only after the usual notify calls.
 */
package tw.com.dalbevik.buy4u.activities.setup.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.Utility;

public class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.NormalTextViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private List<ProtocolData.NotificationLogData> mNotificationDataList;

    public BaseRecyclerViewAdapter(Context context, List<ProtocolData.NotificationLogData> mNotificationDataList) {
        this.mNotificationDataList = mNotificationDataList;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.list_user_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(final NormalTextViewHolder holder, final int position) {
        final ProtocolData.NotificationLogData item = mNotificationDataList.get(position);
        holder.tv_notification_title.setText(item.getTitle());
        holder.tv_notification_time.setText(Utility.formatDateTimeAfter(item.getCreateDate()));
        holder.tv_shopitem_name.setText(item.getContent());
        // The image is center-cropped into a square, with both width and height taken from the
        // user_item_square dimension.
        MyGlide.loadCenterCropDimen(MyGlide.TYPE.RECT, item.getImageUrl(), holder.iv_shopitem_image, R.dimen.user_item_square, R.dimen.user_item_square);
    }

    @Override
    public int getItemCount() {
        return mNotificationDataList.size();
    }

    /**
     * Keeps the four views found once for each inflated row, so binding does not search the view
     * tree again.
     */
    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        TextView tv_notification_title, tv_notification_time, tv_shopitem_name;
        ImageView iv_shopitem_image;


        NormalTextViewHolder(View view) {
            super(view);
            tv_notification_title = (TextView) view.findViewById(R.id.tv_notification_title);
            tv_notification_time = (TextView) view.findViewById(R.id.tv_notification_time);
            tv_shopitem_name = (TextView) view.findViewById(R.id.tv_shopitem_name);
            iv_shopitem_image = (ImageView) view.findViewById(R.id.iv_shopitem_image);
            // A row click only logs the holder's position and takes no other action.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("NormalTextViewHolder", "onClick--> position = " + getPosition());
                }
            });
        }
    }
}
