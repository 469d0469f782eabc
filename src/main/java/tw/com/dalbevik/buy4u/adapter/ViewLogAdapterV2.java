/*
 * Shows viewing-log product thumbnails in a RecyclerView, and a tap opens the product's detail.
 * The adapter reads the list it was given directly for its count, for binding and for clicks. Each
 * holder inflates list_viewlog and attaches its click listener once, and the listener resolves the
 * current item through getAdapterPosition instead of a stored index.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class ViewLogAdapterV2 extends RecyclerView.Adapter<ViewLogAdapterV2.ViewHolder> {
	private Context mContext;
	private List<ProtocolData.HomeWebPageData.ViewlogResult> viewLogList;

	public ViewLogAdapterV2(Context context, List<ProtocolData.HomeWebPageData.ViewlogResult> viewLogList) {
		mContext = context;
		// The list is held by reference, so any change to it needs one of the adapter's notify
		// calls before the RecyclerView shows it.
		this.viewLogList = viewLogList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_viewlog, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Only the thumbnail is bound, and the position is not stored because clicks query
		// getAdapterPosition.
		ViewUtility.ShowThumb(Uri.parse(viewLogList.get(position).getViewLogProductImage()), holder.iv_viewlog_image);

	}

	@Override
	public int getItemCount() {
		return viewLogList.size();
	}

	/**
	 * Not static, so its click listener can read the adapter's viewLogList.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView iv_viewlog_image;
		public int mPosition;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_viewlog_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_viewlog_image);

			// Attached once per holder, and it stays valid across rebinds because the position is
			// looked up at click time.
			itemView.setOnClickListener(new OnOneClickListener() {
				@Override
				public void onOneClick(View v) {
					int adapterPosition = getAdapterPosition();
					// NO_POSITION is returned when the item was removed or the data changed before
					// the next layout, and returning here avoids calling get(-1).
					if (adapterPosition == RecyclerView.NO_POSITION) {
						return;
					}
					ProtocolData.HomeWebPageData.ViewlogResult itemData = viewLogList.get(adapterPosition);
					BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder().setAuctionID(itemData.getViewLogProductId()).build());
				}
			});
		}
	}
}
