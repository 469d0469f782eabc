/*
 * Lists shipment blocks, one per received id in the EntityShipOrderList, each holding rows for its
 * items, and lets the user select whole blocks before the second step. onCreateView builds all
 * blocks once and caches the view; the per-block click handlers and the select-all and clear
 * buttons share the selected-id list and the item and weight counters that setSelectionText shows.
 * The step-2 button runs doCheck, which looks for items whose special service is unfinished and,
 * if any, asks for confirmation before handing the selected ids and the list to the host's
 * OnFragmentInteractionListener. onAttach throws if the host does not implement it.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.EntityShipOrderList;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

//送件通知 First Fragment

public class FragmentInformDeliverStep01 extends BaseFragment implements View.OnClickListener {

	/**
	 * Implemented by the host activity: toShipInfo opens one item's details, toStep02 receives the
	 * selected received ids with the whole list.
	 */
	public interface OnFragmentInteractionListener {
		void toShipInfo(EntityShipOrderList.ListItem element);
		void toStep02(ArrayList<String> mSelectedReceivedIds,EntityShipOrderList mEntityShipOrderList);
	}

	private View mFragmentView;
	private OnFragmentInteractionListener mListener;
	private EntityShipOrderList mEntityShipOrderList;
	private ArrayList<TextView> tvSelections;
	private ArrayList<String> mSelectedReceivedIds;
	private ArrayList<String> mAllReceivedIds;
	private TextView tvSelectStatus;
	private Button btnToStep02;
	private int iItemCount = 0;	//選擇的item個數
	/**
	 * Totals over all blocks, summed while building the view; select-all copies them into the
	 * selected counters.
	 */
	private int iAllItemCount = 0;
	private float dWeightCount = 0;		//選擇的item重量
	private float dAllWeight = 0;
	/**
	 * Result of the last doCheck; decides whether the confirmation dialog appears.
	 */
	private boolean mHasSpecialServiceFinished = true;

	/**
	 * The list is also kept in the arguments, as JSON, for a fragment the framework re-creates.
	 */
	public static FragmentInformDeliverStep01 newInstance(EntityShipOrderList entityShipOrderList) {

		FragmentInformDeliverStep01 fragment = new FragmentInformDeliverStep01();
		fragment.mEntityShipOrderList = entityShipOrderList;
		Bundle args = new Bundle();
		args.putString("list", ProtocolData.getGson().toJson(entityShipOrderList));
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parsing only when the field is unset keeps the instance newInstance passed in.
		if (mEntityShipOrderList == null && getArguments() != null) {
			mEntityShipOrderList = ProtocolData.getGson().fromJson(getArguments().getString("list"), EntityShipOrderList.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if(mFragmentView != null){

			// Returning the cached view keeps every block's selection and the counters as they
			// were.
			return mFragmentView;

		}

		mFragmentView = inflater.inflate(R.layout.fragment_inform_deliver_step01,container,false);
		LinearLayout llBlockContainer = (LinearLayout) mFragmentView.findViewById(R.id.llBlockContainer);
		mFragmentView.findViewById(R.id.tvSelectAll).setOnClickListener(this);
		mFragmentView.findViewById(R.id.tvClearSelect).setOnClickListener(this);
		btnToStep02 = (Button) mFragmentView.findViewById(R.id.btnToStep02);
		btnToStep02.setOnClickListener(this);
		// Starts disabled since nothing is selected; setSelectionText enables it once a block is
		// chosen.
		btnToStep02.setEnabled(false);
		ViewUtility.buttonScaleEffect(btnToStep02);

		tvSelectStatus = (TextView) mFragmentView.findViewById(R.id.tvSelectStatus);
		tvSelectStatus.setText(String.format(getString(R.string.deliver_noticed_select_msg), 0, iItemCount, String.format(Locale.getDefault(), "%.2f", dWeightCount)));
		tvSelections = new ArrayList<>();

		mSelectedReceivedIds = new ArrayList<>();
		mAllReceivedIds = new ArrayList<>();


		for (int i = 0; i < mEntityShipOrderList.ReceivedIds.length; i++) {

			mAllReceivedIds.add(mEntityShipOrderList.ReceivedIds[i]);


			final ArrayList<EntityShipOrderList.ListItem> items = mEntityShipOrderList.GetItemByReceivedId(mEntityShipOrderList.ReceivedIds[i]);


			final View blockView = View.inflate(getContext(), R.layout.item_deliver_block, null);
			final LinearLayout llItemContainer = (LinearLayout) blockView.findViewById(R.id.llItemContainer);
			llItemContainer.setTag(i);
			String tempstr = "";
			float tempWeight = 0;
			for (int j = 0; j < items.size(); j++) {
				iAllItemCount++;
				final View itemView = View.inflate(getContext(), R.layout.item_oversea_received, null);
				final EntityShipOrderList.ListItem item  = items.get(j);

				LinearLayout llContainer = (LinearLayout)itemView.findViewById(R.id.llContainer);
				llContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.toShipInfo(item);

					}
				});

				LinearLayout llReceivedDate = (LinearLayout) itemView.findViewById(R.id.llReceivedDate);
				llReceivedDate.setVisibility(View.GONE);

				// 特殊服務狀態 隱藏
				itemView.findViewById(R.id.tvSpecialServiceStatus).setVisibility(View.GONE);

				SimpleDraweeView sdvItem = (SimpleDraweeView) itemView.findViewById(R.id.sdvItem);
				TextView tvOrderItem = (TextView) itemView.findViewById(R.id.tvOrderItem);
				TextView tvPlatform = (TextView) itemView.findViewById(R.id.tvPlatform);
				TextView tvWonBidPrice = (TextView) itemView.findViewById(R.id.tvWonBidPrice);
				TextView tvReceivedDate = (TextView) itemView.findViewById(R.id.tvReceivedDate);
				TextView tvShipOrderNum = (TextView) itemView.findViewById(R.id.tvShipOrderNum);
				TextView tvCurrency = (TextView) itemView.findViewById(R.id.tvCurrency);


				tvOrderItem.setText(items.get(j).aucorder_title);
				// Only the first item's weight string is read, so a block's weight is that single
				// value, not a sum: two items of "1.5" count as 2 items and 1.5 kg. It is added
				// once to dAllWeight.
				if(tempstr.isEmpty()){
					tempstr = items.get(j).aucshiporder_weight;
					tempWeight = Float.parseFloat(tempstr);
					dAllWeight += tempWeight;
				}

				sdvItem.setImageURI(items.get(j).Image1);

				tvPlatform.setText(items.get(j).aucshiporder_platform);
				tvCurrency.setText(items.get(j).aucshiporder_currency);
				Utility.setTextSafety(tvWonBidPrice,getContext(),R.string.text_yen_value, items.get(j).aucshiporder_wonprice);
				tvReceivedDate.setText(Utility.UTCToLocalTime(items.get(j).aucshiporder_receivetimeLocal));
				tvShipOrderNum.setText(items.get(j).aucshiporder_id);

				llItemContainer.addView(itemView);

			}

			final TextView tvShow = (TextView) blockView.findViewById(R.id.tvShow);
			final TextView tvItemSelect = (TextView) blockView.findViewById(R.id.tvItemSelect);

			tvSelections.add(tvItemSelect);

			final String receivedId = mEntityShipOrderList.ReceivedIds[i];
			// Copied into final locals so the handlers below capture this block's id and weight.
			final float finalTempWeight = tempWeight;


			//集運單點任何位置，選單被選擇
			RelativeLayout rvDeliverBlock = (RelativeLayout) blockView.findViewById(R.id.rvDeliverBlock);
			rvDeliverBlock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The circle's selected state records whether the block is chosen; each toggle
					// moves the block's item count and weight into or out of the counters, then
					// refreshes the status and button.
					if (tvItemSelect.isSelected()) {
						mSelectedReceivedIds.remove(receivedId);
						iItemCount -= items.size();
						dWeightCount -= finalTempWeight;
						tvItemSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
						tvItemSelect.setText(R.string.ic_circle_thin);
						tvItemSelect.setSelected(!tvItemSelect.isSelected());
					} else {
						mSelectedReceivedIds.add(receivedId);
						iItemCount += items.size();
						dWeightCount += finalTempWeight;
						tvItemSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
						tvItemSelect.setText(R.string.ic_checked);
						tvItemSelect.setSelected(!tvItemSelect.isSelected());
					}
					setSelectionText();
				}
			});


			//集運單總攬中的"+" && "-" 點選的顯示/隱藏效果
			tvShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap flips the item rows between shown and gone and swaps the plus and
					// minus icons to match.
					if(llItemContainer.getVisibility() == View.GONE){
						tvShow.setText(R.string.ic_minus_square_o);
						llItemContainer.setVisibility(View.VISIBLE);
					}else{
						llItemContainer.setVisibility(View.GONE);
						tvShow.setText(R.string.ic_plus_square_o);
					}
				}
			});


			//圈圈符號在集運單總攬中，是否可以被選擇中
			tvItemSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle as a tap on the block area, so both keep one state.
					if (tvItemSelect.isSelected()) {
						mSelectedReceivedIds.remove(receivedId);
						iItemCount -= items.size();
						dWeightCount -= finalTempWeight;
						tvItemSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
						tvItemSelect.setText(R.string.ic_circle_thin);
						tvItemSelect.setSelected(!tvItemSelect.isSelected());
					} else {
						mSelectedReceivedIds.add(receivedId);
						iItemCount += items.size();
						dWeightCount += finalTempWeight;
						tvItemSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
						tvItemSelect.setText(R.string.ic_checked);
						tvItemSelect.setSelected(!tvItemSelect.isSelected());
					}
					setSelectionText();
				}
			});


			//重量
			TextView tvTotalWeight = (TextView) blockView.findViewById(R.id.tvTotalWeight);
			// Shows the first item's weight string unformatted; a block without items shows an
			// empty weight.
			tvTotalWeight.setText(String.format(getString(R.string.deliver_noticed_kg), tempstr));

			//目前總件數 (共計 1 件)(同一張集運單有的件數)
			TextView tvItemTotal = (TextView) blockView.findViewById(R.id.tvItemTotal);
			tvItemTotal.setText(String.format(getString(R.string.deliver_noticed_product), String.valueOf(items.size())));
			llBlockContainer.addView(blockView);

		}

		return mFragmentView;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Without the interface, attaching fails with a RuntimeException naming the context.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tvSelectAll:
				makeSelection(true);
				break;

			case R.id.tvClearSelect:
				makeSelection(false);
				break;

			case R.id.btnToStep02:
				doCheck();
				break;
		}
	}


	/**
	 * 點選集運單，符合我們的條件所以出現的正確狀態
	 *
	 * @param isSelect 代表集運單被選取與否
	 */
	private void makeSelection(boolean isSelect) {
		// Every circle gets the same state; the id list and counters are reset on each pass,
		// ending as a full copy of all ids with the totals, or empty and zero. With no blocks the
		// loop never runs and nothing changes.
		for (TextView aTvSelection : tvSelections) {
			if (!isSelect) {
				aTvSelection.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
				aTvSelection.setText(R.string.ic_circle_thin);
				aTvSelection.setSelected(false);
				mSelectedReceivedIds.clear();

				iItemCount = 0;
				dWeightCount = 0;
				setSelectionText();
			} else {
				aTvSelection.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
				aTvSelection.setText(R.string.ic_checked);
				aTvSelection.setSelected(true);
				mSelectedReceivedIds.clear();
				mSelectedReceivedIds.addAll(mAllReceivedIds);

				iItemCount = iAllItemCount;
				dWeightCount = dAllWeight;
				setSelectionText();
			}
		}
	}


	/**
	 * Fills the message with selected-block count, item count and weight to two decimals: 2
	 * blocks, 3 items and 2.5 kg give 2, 3 and "2.50". The step-2 button is enabled only for a
	 * non-empty selection.
	 */
	private void setSelectionText() {
		tvSelectStatus.setText(String.format(getString(R.string.deliver_noticed_select_msg), mSelectedReceivedIds.size(), iItemCount, String.format(Locale.getDefault(), "%.2f", dWeightCount)));
		if (mSelectedReceivedIds.size() > 0) {
			btnToStep02.setEnabled(true);
		} else {
			btnToStep02.setEnabled(false);
		}

	}


	private void doCheck(){
		// Sorting then reversing orders the ids by descending string comparison, in place on the
		// same list later handed to toStep02.
		Collections.sort(mSelectedReceivedIds);
		Collections.reverse(mSelectedReceivedIds);
		Log.v("mSelectedReceivedIds", String.valueOf(mSelectedReceivedIds.size()));

		loop:
		for(int i = 0; i < mSelectedReceivedIds.size(); i++){
            Log.v("mSelectedReceivedIds", mSelectedReceivedIds.get(i));
			ArrayList<EntityShipOrderList.ListItem> items = mEntityShipOrderList.GetItemByReceivedId(mSelectedReceivedIds.get(i));
            for (EntityShipOrderList.ListItem item : items) {
            	Log.v("item", String.valueOf(item.hasSpecialServiceFinished));
                if (!item.hasSpecialServiceFinished) {
                	mHasSpecialServiceFinished = false;
                	break  loop;
				} else mHasSpecialServiceFinished = true;
            }
        }

		// An unfinished item needs the user's confirmation; otherwise step 2 opens directly.
		if (!mHasSpecialServiceFinished) showConfirmDialog();
		else goStep02();
	}


	/**
	 * The positive button dismisses and proceeds to step 2; the negative one only cancels, keeping
	 * the selection.
	 */
	private void showConfirmDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.deliver_noticed_special_service_not_ready_alert);
		builder.setPositiveButton(R.string.deliver_noticed_special_service_positive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goStep02();
					}
				});
		builder.setNegativeButton(R.string.page_search_condition_3, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();

	}

	/**
	 * Passes the fragment's own selected-id list, not a copy, with the full order list.
	 */
	private void goStep02(){
		mListener.toStep02(mSelectedReceivedIds, mEntityShipOrderList);
	}


}
