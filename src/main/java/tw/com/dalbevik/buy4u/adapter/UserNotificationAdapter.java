/*
 * Binds notification log entries to list rows, showing the title, the content, a formatted
 * creation time and a square thumbnail, and turns a row tap into a navigation event. getView
 * inflates a row once, caches its views in a ViewHolder stored as the row's tag, and records the
 * bound position on every bind. The click listener reads that position back, fetches the entry and
 * picks the event from the entry's numeric type code.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.GotoTabGavelEvent;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class UserNotificationAdapter extends ArrayAdapter<ProtocolData.NotificationLogData> {
	public UserNotificationAdapter(Context context, List<ProtocolData.NotificationLogData> shopItemList) {
		super(context, R.layout.list_user_notification, shopItemList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// The click listener and tag are set only on inflation, and recycled rows reuse both.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_user_notification, parent, false);
			// The row is the only view with this listener, and its tag is the ViewHolder that the
			// click handler casts.
			convertView.setOnClickListener(onOneClick);
			holder = new ViewHolder();
			holder.tv_notification_title = (TextView) convertView.findViewById(R.id.tv_notification_title);
			holder.tv_notification_time = (TextView) convertView.findViewById(R.id.tv_notification_time);
			holder.tv_shopitem_name = (TextView) convertView.findViewById(R.id.tv_shopitem_name);
			holder.iv_shopitem_image = (ImageView) convertView.findViewById(R.id.iv_shopitem_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProtocolData.NotificationLogData notificationData = getItem(position);

		Utility.setTextSafety(holder.tv_notification_title, notificationData.getTitle());
		Utility.setTextSafety(holder.tv_shopitem_name, notificationData.getContent());
		// The creation date is passed through formatDateTimeAfter before display.
		Utility.setTextSafety(holder.tv_notification_time, Utility.formatDateTimeAfter(notificationData.getCreateDate()));

		// The thumbnail is center-cropped, and both its width and height come from the
		// user_item_square dimension.
		MyGlide.loadCenterCropDimen(MyGlide.TYPE.RECT, notificationData.getImageUrl(),
				holder.iv_shopitem_image, R.dimen.user_item_square, R.dimen.user_item_square);

		// Refreshed on every bind so a recycled row points the click handler at the entry it now
		// shows.
		holder.mPosition = position;
		return convertView;
	}

	OnOneClickListener onOneClick = new OnOneClickListener() {
		@Override
		public void onOneClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			ProtocolData.NotificationLogData notificationData = getItem(holder.mPosition);

			// Type 1 opens the item detail for getItemId. Types 2, 3 and 4 select the BID, WIN and
			// SHIP gavel tabs, type 5 also selects SHIP, and any other code does nothing.
			switch (notificationData.getType()) {
				case 1:     // Go to Shopitem Detail
					BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder().setAuctionID(notificationData.getItemId()).build());
					break;
				case 2:       // Go to 競標中
					BusProvider.postOnMain(new GotoTabGavelEvent.EventBuilder().setGavelTab(ConstAPI.GAVEL_TAB.BID).build());
					break;
				case 3:       // Go to 得標區
					BusProvider.postOnMain(new GotoTabGavelEvent.EventBuilder().setGavelTab(ConstAPI.GAVEL_TAB.WIN).build());
					break;
				case 4:      // Go to 待出貨
					BusProvider.postOnMain(new GotoTabGavelEvent.EventBuilder().setGavelTab(ConstAPI.GAVEL_TAB.SHIP).build());
					break;
				case 5:       // Go to 待出貨
					BusProvider.postOnMain(new GotoTabGavelEvent.EventBuilder().setGavelTab(ConstAPI.GAVEL_TAB.SHIP).build());
				default:
			}
		}
	};

	private static class ViewHolder {
		TextView tv_notification_title;
		TextView tv_notification_time;
		TextView tv_shopitem_name;
		ImageView iv_shopitem_image;
		public int mPosition;
	}
}
