/*
 * Fills grid cells with related auction items, showing the title, a formatted price, the remaining
 * time, a favorite icon colored by wishlist state and a thumbnail. getView inflates a cell once,
 * caches its subviews in a ViewHolder kept as the view's tag, and rebinds the data on every call,
 * storing the bound position in the holder. One shared click listener serves both the cell and its
 * favorite icon. It reads the holder from the tapped view, fetches the item by the stored
 * position, and then either toggles the wishlist state (item, SnappyDBHelper, an
 * UpdateItemWishEvent and the icon color) or posts an event that opens the item detail.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateItemWishEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class ShopItemRelatedAdapter extends ArrayAdapter<ProtocolData.AuctionRelatedData> {
	/**
	 * Kept so updateFavoriteIcon can resolve color resources.
	 */
	private Context mContext;

	public ShopItemRelatedAdapter(Context context, List<ProtocolData.AuctionRelatedData> shopItemList) {
		super(context, R.layout.grid_related_shopitem, shopItemList);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Listeners and tags are attached only when a cell is first inflated, so a recycled cell
		// keeps them and they are not added again.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.grid_related_shopitem, parent, false);
			convertView.setOnClickListener(onOneClick);
			holder = new ViewHolder();
			holder.iv_shopitem_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_shopitem_image);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_day_value = (TextView) convertView.findViewById(R.id.tv_day_value);
			holder.tv_favorite_icon = (TextView) convertView.findViewById(R.id.tv_favorite_icon);
			holder.tv_favorite_icon.setOnClickListener(onOneClick);
			// The icon carries the same holder as the cell, which lets the shared click listener
			// get the holder from whichever of the two views was tapped.
			holder.tv_favorite_icon.setTag(holder);
			ViewUtility.buttonScaleEffect(holder.tv_favorite_icon);

			holder.mImageViewWidth = 0;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProtocolData.AuctionRelatedData itemData = getItem(position);
		Utility.setTextSafety(holder.tv_title, itemData.getTitle());

		String currPrice = itemData.getCurrentPrice();
		// A null or empty price is shown as the literal "0" without formatting, and any other
		// string goes through formatCurrency.
		currPrice = TextUtils.isEmpty(currPrice) ? "0" : Utility.formatCurrency(currPrice);
		Utility.setTextSafety(holder.tv_price, currPrice);

		// The end time is first turned into milliseconds left, and those milliseconds are then
		// formatted into one display string.
		String remainTime = Utility.formatRemainingTimeOne(Utility.getRemainMillis(itemData.getEndTime()));
		Utility.setTextSafety(holder.tv_day_value, remainTime);

		// Only a stored value of 1 counts as in the wishlist, and any other value paints the icon
		// as off.
		updateFavoriteIcon(holder.tv_favorite_icon, itemData.getInWishlist() == 1);
		ViewUtility.ShowThumb(Uri.parse(itemData.getImageUrl()), holder.iv_shopitem_image);

		// Set on every bind, not only on inflation, because a recycled cell shows a different
		// position each time and the click listener looks up the item by this index.
		holder.mPosition = position;
		return convertView;
	}

	/**
	 * Waits for a layout pass of the holder's image view, records its measured width, loads the
	 * image of the item at the holder's current position, then removes itself so it runs only
	 * once.
	 */
	private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private ViewHolder mHolder;

		MyOnGlobalLayoutListener(ViewHolder holder) {
			mHolder = holder;
		}

		@Override
		public void onGlobalLayout () {
			mHolder.mImageViewWidth = mHolder.iv_shopitem_image.getWidth();

			ProtocolData.AuctionRelatedData itemData = getItem(mHolder.mPosition);
			mHolder.iv_shopitem_image.setImageURI(itemData.getImageUrl());

			ViewTreeObserver obs = mHolder.iv_shopitem_image.getViewTreeObserver();
			// removeOnGlobalLayoutListener exists from API 16, and older releases only offer
			// removeGlobalOnLayoutListener.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				obs.removeOnGlobalLayoutListener(this);
			}
			else {
				obs.removeGlobalOnLayoutListener(this);
			}
		}
	}

	private void updateFavoriteIcon(TextView tvIcon, boolean inWishlist) {
		tvIcon.setTextColor(ContextCompat.getColor(mContext, inWishlist ? R.color.color_f1673d : R.color.color_989898));
	}

	OnOneClickListener onOneClick = new OnOneClickListener() {
		@Override
		public void onOneClick(View v) {
			// Both the cell and its favorite icon carry the ViewHolder as their tag, so this cast
			// holds for either view.
			ViewHolder holder = (ViewHolder) v.getTag();
			ProtocolData.AuctionRelatedData itemData = getItem(holder.mPosition);

			switch (v.getId()) {
				case R.id.tv_favorite_icon:
					// A stored 1 becomes 0 (removed), and any other stored value, for example 0 or
					// 2, becomes 1 (added).
					boolean inWishlist = itemData.getInWishlist() != 1;         // Toggle status
					itemData.setInWishlist(inWishlist ? 1 : 0);
					// The item object is already updated above, so a later rebind shows the same
					// color that the icon gets below.
					SnappyDBHelper.updateFavoriteInWishlist(itemData.getAuctionID(), inWishlist);
					BusProvider.postOnMain(new UpdateItemWishEvent.EventBuilder()
							.setPID(itemData.getAuctionID())
							.setWishlistStatus(inWishlist).build());
					updateFavoriteIcon(holder.tv_favorite_icon, inWishlist);
					break;
				// Any tap other than on the favorite icon, which here means the cell itself, opens
				// the item detail.
				default:
					BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder().setAuctionID(itemData.getAuctionID()).build());
			}
		}
	};

	/**
	 * Caches a cell's subviews and its bound position so rebinding and clicks avoid repeated
	 * findViewById lookups.
	 */
	public static class ViewHolder {
		SimpleDraweeView iv_shopitem_image;
		TextView tv_title;
		TextView tv_price;
		TextView tv_day_value;
		TextView tv_favorite_icon;
		private int mImageViewWidth;            // set by the global layout listener for the image
		public int mPosition;
	}
}
