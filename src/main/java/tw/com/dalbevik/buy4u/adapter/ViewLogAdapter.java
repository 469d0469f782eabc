/*
 * Shows the products in a viewing log as list rows that carry only a thumbnail, and opens a
 * product's detail when its row is tapped. getView inflates a row once, keeps its image view in a
 * ViewHolder tag and stores the bound position there. The click listener reads that position back
 * to find which product ID to send in a GotoShopItemDetailEvent.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class ViewLogAdapter extends ArrayAdapter<ProtocolData.HomeWebPageData.ViewlogResult> {
	private Context mContext;

	public ViewLogAdapter(Context context, List<ProtocolData.HomeWebPageData.ViewlogResult> viewLogList) {
		super(context, R.layout.list_viewlog, viewLogList);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflation and the listener happen once per new row, and recycled rows keep their tag and
		// listener.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_viewlog, parent, false);
			convertView.setOnClickListener(onOneClick);
			holder = new ViewHolder();
			holder.iv_viewlog_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_viewlog_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProtocolData.HomeWebPageData.ViewlogResult itemData = getItem(position);
		// The thumbnail is the only data bound to a row.
		ViewUtility.ShowThumb(Uri.parse(itemData.getViewLogProductImage()), holder.iv_viewlog_image);

		// Updated on each bind because the click listener resolves the item from this index.
		holder.mPosition = position;
		return convertView;
	}

	/**
	 * Colors a text view with one of two color resources depending on the wishlist flag.
	 */
	private void updateFavoriteIcon(TextView tvIcon, boolean inWishlist) {
		tvIcon.setTextColor(mContext.getResources().getColor(
				inWishlist ? R.color.color_f1673d : R.color.color_989898));
	}

	OnOneClickListener onOneClick = new OnOneClickListener() {
		@Override
		public void onOneClick(View v) {
			// The row's tag is its ViewHolder, set at inflation, which holds the last bound
			// position.
			ViewHolder holder = (ViewHolder) v.getTag();
			ProtocolData.HomeWebPageData.ViewlogResult itemData = getItem(holder.mPosition);
			BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder().setAuctionID(itemData.getViewLogProductId()).build());
		}
	};

	public static class ViewHolder {
		SimpleDraweeView iv_viewlog_image;
		public int mPosition;
	}
}
