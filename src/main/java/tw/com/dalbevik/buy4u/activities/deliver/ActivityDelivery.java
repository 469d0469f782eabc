/*
 * Hosts the delivery-stage screens in one fragment container and acts as their navigation hub.
 * onCreate picks the first list screen from the "type" extra and shows it without a back stack
 * entry. The fragments then call the listener methods, which push detail, payment and form screens
 * through goFragment, so Back returns to the previous screen. A background thread loads shared
 * description text into mEntityDescription, which the declare and service dialogs read on the UI
 * thread. finishInformDeliver and toDeliverReady empty the back stack and install a new root list
 * screen.
 */
package tw.com.dalbevik.buy4u.activities.deliver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityCaseClosed;
import tw.com.dalbevik.buy4u.api.EntityDeliverReadyList;
import tw.com.dalbevik.buy4u.api.EntityDescription;
import tw.com.dalbevik.buy4u.api.EntityNoticedShipList;
import tw.com.dalbevik.buy4u.api.EntityOverSeaDeliveredList;
import tw.com.dalbevik.buy4u.api.EntityProductContentList;
import tw.com.dalbevik.buy4u.api.EntityProductContentList2;
import tw.com.dalbevik.buy4u.api.EntitySecondPayStep01;
import tw.com.dalbevik.buy4u.api.EntitySecondPaymentList;
import tw.com.dalbevik.buy4u.api.EntityShipOrderList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.fragment.FragmentAuctionWebview;
import tw.com.dalbevik.buy4u.fragment.FragmentBidingWonInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentCaseClosed;
import tw.com.dalbevik.buy4u.fragment.FragmentDeliverReady;
import tw.com.dalbevik.buy4u.fragment.FragmentDeliverReadyInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentImagePager;
import tw.com.dalbevik.buy4u.fragment.FragmentInformDeliverStep01;
import tw.com.dalbevik.buy4u.fragment.FragmentInformDeliverStep02;
import tw.com.dalbevik.buy4u.fragment.FragmentItemInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentModifyCustomsFee;
import tw.com.dalbevik.buy4u.fragment.FragmentNoticedShip;
import tw.com.dalbevik.buy4u.fragment.FragmentNoticedShipInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentOverSeaDelivered;
import tw.com.dalbevik.buy4u.fragment.FragmentOverSeaReceived;
import tw.com.dalbevik.buy4u.fragment.FragmentProductContent;
import tw.com.dalbevik.buy4u.fragment.FragmentProductContent2;
import tw.com.dalbevik.buy4u.fragment.FragmentSecondPayStep01;
import tw.com.dalbevik.buy4u.fragment.FragmentSecondPayStep02;
import tw.com.dalbevik.buy4u.fragment.FragmentSecondPayStep03;
import tw.com.dalbevik.buy4u.fragment.FragmentSecondPaymentList;
import tw.com.dalbevik.buy4u.fragment.FragmentShipOrderInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentShopItemDescription;
import tw.com.dalbevik.buy4u.fragment.FragmentShowBoxItems;
import tw.com.dalbevik.buy4u.fragment.FragmentShowBoxItems2;

/**
 * 待出貨
 */
public class ActivityDelivery extends BaseActivity
    implements FragmentCaseClosed.OnFragmentInteractionListener
        , FragmentModifyCustomsFee.OnFragmentInteractionListener
        , FragmentShowBoxItems.OnFragmentInteractionListener
        , FragmentSecondPaymentList.OnFragmentInteractionListener
        , FragmentSecondPayStep01.OnFragmentInteractionListener
        , FragmentSecondPayStep02.OnFragmentInteractionListener
        , FragmentSecondPayStep03.OnFragmentInteractionListener
        , FragmentInformDeliverStep01.OnFragmentInteractionListener
        , FragmentInformDeliverStep02.OnFragmentInteractionListener
        , FragmentItemInfo.OnFragmentInteractionListener
        , FragmentShipOrderInfo.OnFragmentInteractionListener
        , FragmentBidingWonInfo.OnFragmentInteractionListener
        , FragmentOverSeaReceived.OnFragmentInteractionListener
        , FragmentNoticedShip.OnFragmentInteractionListener
        , FragmentNoticedShipInfo.OnFragmentInteractionListener
        , FragmentDeliverReady.OnFragmentInteractionListener
        , FragmentDeliverReadyInfo.OnFragmentInteractionListener
        , FragmentProductContent.OnFragmentInteractionListener
        , FragmentProductContent2.OnFragmentInteractionListener
        , FragmentOverSeaDelivered.OnFragmentInteractionListener
        , FragmentShowBoxItems2.OnFragmentInteractionListener {


	/**
	 * Values accepted in the "type" intent extra; setFragment maps each one to its starting list
	 * screen.
	 */
	public static final int TYPE_OVER_SEA_RECEIVED = 0;
	public static final int TYPE_NOTICED_SHIP = 1;
	public static final int TYPE_SECOND_PAYMENT = 2;
	public static final int TYPE_DELIVER_READY = 3;
	public static final int TYPE_OVER_SEA_DELIVERED = 4;
	public static final int TYPE_BIDING_DONE = 5;

	/**
	 * Written by the loader thread and read on the UI thread, hence volatile. It stays null until
	 * a load succeeds.
	 */
	private volatile EntityDescription mEntityDescription;
	/**
	 * True while a load thread runs, so repeated requests do not start a second fetch.
	 */
	private volatile boolean mDescriptionLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);

	    // Starts the description fetch at once; the dialogs show nothing until it has finished.
	    getDescription();

	    // If extras exist but have no "type" key, getInt returns 0, which opens the over-sea
	    // received list. Without any extras the container stays empty.
	    if(getIntent().getExtras() != null) {
		    int type = getIntent().getExtras().getInt("type");
		    setFragment(type);
	    }
    }


	/**
	 * Fetches and parses the description on a new thread, which keeps the network call off the UI
	 * thread. A JSONException leaves mEntityDescription unchanged and is only printed. The finally
	 * block clears the loading flag in every case, so a later dialog request can retry.
	 */
	private void getDescription(){
		if (mDescriptionLoading) {
			return;
		}
		mDescriptionLoading = true;
		new Thread() {
			@Override
			public void run() {
				super.run();
				JSONObject result  = null;
				try {
					result = new JSONObject(UtilityAPI.GetDescription());
					mEntityDescription = new EntityDescription(result);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					mDescriptionLoading = false;
				}

			}
		}.start();
	}

	/**
	 * Replaces the container content without a back stack entry, so the chosen list becomes the
	 * root screen. A type outside the six constants leaves fragment null and changes nothing.
	 */
	private void setFragment(int type) {
		Fragment fragment = null;
		switch (type){
			case TYPE_OVER_SEA_RECEIVED: // 海外已收貨
				fragment = FragmentOverSeaReceived.newInstance();
				break;

			case TYPE_NOTICED_SHIP: // 海外出貨通知單
				fragment = FragmentNoticedShip.newInstance();
				break;

			case TYPE_SECOND_PAYMENT: // 到貨通知（二次付款）
				fragment = FragmentSecondPaymentList.newInstance();
				break;

			case TYPE_DELIVER_READY:
				fragment = FragmentDeliverReady.newInstance();
				break;

			case TYPE_OVER_SEA_DELIVERED: // 海外已出貨
				fragment = FragmentOverSeaDelivered.newInstance();
				break;

			case TYPE_BIDING_DONE:
				fragment = FragmentCaseClosed.newInstance();
				break;
		}

		if(fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.container, fragment)
					.commit();
		}

	}

	/**
	 * Pushes a screen: the replace is recorded on the back stack without a name, so Back or goBack
	 * restores the previous fragment.
	 */
	private void goFragment(Fragment fragment){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Opens the in-app web view screen, passing the URL and title as its arguments.
	 */
	private void showWeb(String url, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("WEB_URL", url);
		bundle.putString("VIEW_TITLE", title);
		FragmentAuctionWebview fragment = FragmentAuctionWebview.newInstance(bundle);
		goFragment(fragment);
	}

	private void toTranslateFragment(String itemId, String description, String url){
		Bundle bundle = new Bundle();
		bundle.putString("AUCTION_ID", itemId);
		bundle.putString("DESCRIPTION_JAPAN", description);
		bundle.putString("DESCRIPTION_URL_JAPAN", url);

		FragmentShopItemDescription fragment = FragmentShopItemDescription.newInstance(bundle, true);
		goFragment(fragment);
	}

	/**
	 * Hands the start position and the image list to the pager screen; the list is passed on as an
	 * unparsed JSON string.
	 */
	private void toImageFragment(int position, String imageListJsonStr){
		Bundle bundle = new Bundle();
		bundle.putInt("CURRENT_POSITION", position);
		bundle.putString("IMAGE_LIST", imageListJsonStr);

		FragmentImagePager fragment = FragmentImagePager.newInstance(bundle, true);
		goFragment(fragment);
	}

	/**
	 * popBackStack is asynchronous and only queues a pop, so the entry count stays the same during
	 * the loop and one pop is queued per entry. For 3 entries, i runs 0, 1 and 2 and queues three
	 * pops. These pops run before any transaction committed afterwards.
	 */
	private void clearFragments(){
		FragmentManager fm = getSupportFragmentManager();
		for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}
	}


	/**
	 * The overload is chosen by the item type the calling list passes; a won item opens the
	 * bidding-won detail screen.
	 */
	@Override
	public void toShipInfo(EntityShipOrderList.ListItem obj) {
		Fragment fragment = FragmentBidingWonInfo.newInstance(obj);
		goFragment(fragment);
	}

	@Override
	public void toShipInfo(EntityNoticedShipList.ListItem obj) {
		Fragment fragment = FragmentNoticedShipInfo.newInstance(obj);
		goFragment(fragment);
	}

	@Override
	public void toShipInfo(EntityDeliverReadyList.ListItem obj) {
		Fragment fragment = FragmentDeliverReadyInfo.newInstance(obj);
		goFragment(fragment);
	}

	/**
	 * Over-sea delivered items reuse the deliver-ready detail screen.
	 */
	@Override
	public void toShipInfo(EntityOverSeaDeliveredList.ListItem obj) {
		Fragment fragment = FragmentDeliverReadyInfo.newInstance(obj);
		goFragment(fragment);
	}

	@Override
	public void gotoBidingDone() {
		Fragment fragment = FragmentCaseClosed.newInstance();
		goFragment(fragment);
	}



	/**
	 * Runs when the inform-deliver steps finish. It queues pops for the whole back stack, then
	 * installs the noticed-ship list as the new root, so Back does not lead into the finished
	 * form.
	 */
	@Override
	public void finishInformDeliver() {
		clearFragments();
		setFragment(TYPE_NOTICED_SHIP);
	}

	/**
	 * Steps 01 and 02 of informing delivery are pushed in turn, so Back moves from step 02 to step
	 * 01.
	 */
	@Override
	public void toStep01(EntityShipOrderList item) {
		FragmentInformDeliverStep01 fragment = FragmentInformDeliverStep01.newInstance(item);
		goFragment(fragment);
	}

	@Override
	public void toStep02(ArrayList<String> checklist, EntityShipOrderList mEntityShipOrderList) {
		FragmentInformDeliverStep02 fragment = FragmentInformDeliverStep02.newInstance(checklist, mEntityShipOrderList);
		goFragment(fragment);
	}

	/**
	 * Delegates to onBackPressed, so fragments leave the same way a Back press does.
	 */
	@Override
	public void goBack() {
		onBackPressed();
	}

	/**
	 * If the description is not loaded yet, this only starts a fetch and shows nothing, and the
	 * user must request the dialog again. Otherwise it shows the important-notice title and HTML
	 * content, with scrolling for long text. The dismiss button closes the dialog.
	 */
	@Override
	public void showDeclareDialog() {
		if(mEntityDescription == null){
			getDescription();
		}else {

			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDelivery.this);
			View dialogView = View.inflate(ActivityDelivery.this, R.layout.dialog_declare, null);

			TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
			tvTitle.setText(mEntityDescription.impontant_title);

			TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);
			tvContent.setText(Html.fromHtml(mEntityDescription.impontant_content));
			tvContent.setMovementMethod(new ScrollingMovementMethod());

			builder.setView(dialogView);
			final AlertDialog dialog = builder.create();

			Button btnDismiss = (Button) dialogView.findViewById(R.id.btnDismiss);
			btnDismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Follows the same loading rule as showDeclareDialog. Each service in the description list
	 * adds one row with its name, fee and description, each rendered from HTML. The fee is first
	 * formatted into the special_service_fee string.
	 */
	@Override
	public void showServiceDialog() {

		if(mEntityDescription == null){
			getDescription();
		}else {

			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDelivery.this);
			View dialogView = View.inflate(ActivityDelivery.this, R.layout.dialog_service_description, null);

			LinearLayout llServices = (LinearLayout) dialogView.findViewById(R.id.llServices);
			for(int i = 0; i < mEntityDescription.mServiceList.size(); i++){

				View view = View.inflate(ActivityDelivery.this, R.layout.item_service_description, null);
				TextView tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
				tvServiceName.setText(Html.fromHtml(mEntityDescription.mServiceList.get(i).service_name));
				TextView tvServiceFee = (TextView) view.findViewById(R.id.tvServiceFee);
				tvServiceFee.setText(Html.fromHtml(String.format(getString(R.string.special_service_fee), mEntityDescription.mServiceList.get(i).fee)));
				TextView tvServiceDes = (TextView) view.findViewById(R.id.tvServiceDes);
				tvServiceDes.setText(Html.fromHtml( mEntityDescription.mServiceList.get(i).desc));

				llServices.addView(view);
			}

			builder.setView(dialogView);
			final AlertDialog dialog = builder.create();

			Button btnDismiss = (Button) dialogView.findViewById(R.id.btnDismiss);
			btnDismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	@Override
	public void toWeb(String url, String title) {
		showWeb(url, title);
	}

	@Override
	public void toTranslate(String itemId, String description, String url) {
		toTranslateFragment(itemId, description, url);
	}

	@Override
	public void showImages(int position, String imageListJsonStr) {
		toImageFragment(position, imageListJsonStr);
	}




	/**
	 * Second payment runs as three pushed screens: step 01 for the chosen list item, step 02 with
	 * step 01's result, and step 03 with the oocid string.
	 */
	@Override
	public void toSecondPayStep01(EntitySecondPaymentList.ListItem mListItem) {
		FragmentSecondPayStep01 fragment = FragmentSecondPayStep01.newInstance(mListItem);
		goFragment(fragment);
	}

	@Override
	public void toSecondPayStep02(EntitySecondPayStep01 mEntitySecondPayStep01) {
		FragmentSecondPayStep02 fragment = FragmentSecondPayStep02.newInstance(mEntitySecondPayStep01);
		goFragment(fragment);
	}

	@Override
	public void toSecondPayStep03(String oocid) {
		FragmentSecondPayStep03 fragment = FragmentSecondPayStep03.newInstance(oocid);
		goFragment(fragment);
	}

	@Override
	public void toShowItemList(ArrayList<EntitySecondPayStep01.Info> infoArrayList) {
		FragmentShowBoxItems fragment = FragmentShowBoxItems.newInstance(infoArrayList);
		goFragment(fragment);
	}

	@Override
	public void toShowItemList2(ArrayList<EntityProductContentList2.Info> infoArrayList) {
		FragmentShowBoxItems2 fragment = FragmentShowBoxItems2.newInstance(infoArrayList);
		goFragment(fragment);
	}

	/**
	 * All three showShipOrder variants open the bidding-won detail screen, each for a different
	 * source type.
	 */
	@Override
	public void showShipOrder(EntitySecondPayStep01.Info info) {
		Fragment fragment = FragmentBidingWonInfo.newInstance(info);
		goFragment(fragment);
	}

	@Override
	public void showShipOrder(EntityProductContentList.ListItem item) {
		Fragment fragment = FragmentBidingWonInfo.newInstance(item);
		goFragment(fragment);
	}

	@Override
	public void showShipOrder2(EntityProductContentList2.Info info) {
		Fragment fragment = FragmentBidingWonInfo.newInstance(info);
		goFragment(fragment);
	}



	/**
	 * Passes the step 02 fragment instance itself to the customs fee screen.
	 */
	@Override
	public void toModifyCustomsFeeFragment(FragmentSecondPayStep02 fragmentSecondPayStep02) {
		FragmentModifyCustomsFee fragment = FragmentModifyCustomsFee.newInstance(fragmentSecondPayStep02);
		goFragment(fragment);
	}

	/**
	 * Does the same reset as finishInformDeliver, but the new root is the deliver-ready list.
	 */
	@Override
	public void toDeliverReady() {
		clearFragments();
		setFragment(TYPE_DELIVER_READY);
	}

	/**
	 * A closed-case item also opens the deliver-ready detail screen.
	 */
	@Override
	public void toDeliverReadyInfo(EntityCaseClosed.ListItem mListItem) {
		Fragment fragment = FragmentDeliverReadyInfo.newInstance(mListItem);
		goFragment(fragment);
	}
}
