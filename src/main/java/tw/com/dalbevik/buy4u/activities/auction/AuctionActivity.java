/*
 * Hosts the auction screens in one container: a first screen for bids waiting or won, chosen from
 * the launching intent, and further screens that fragments open through the listener callbacks.
 * Every later screen goes through goFragment, which adds it to the back stack and saves the back
 * button's previous visibility on mBackButtonStates; onBackPressed restores that visibility on
 * each pop. A service description is fetched on a worker thread at creation and kept for the
 * service and declaration dialogs, which retry the fetch instead of showing when it has not
 * arrived. Otto BackFragmentEvents pop several screens at once through the same back path.
 */
package tw.com.dalbevik.buy4u.activities.auction;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail;
import tw.com.dalbevik.buy4u.api.EntityDescription;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.fragment.FragmentAuctionWebview;
import tw.com.dalbevik.buy4u.fragment.FragmentBidingWait;
import tw.com.dalbevik.buy4u.fragment.FragmentBidingWon;
import tw.com.dalbevik.buy4u.fragment.FragmentBidingWonInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentCreateShipOrder;
import tw.com.dalbevik.buy4u.fragment.FragmentImagePager;
import tw.com.dalbevik.buy4u.fragment.FragmentItemInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentShipOrderInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentShopItemDescription;
import tw.com.dalbevik.buy4u.fragment.FragmentSortSelect;

public class AuctionActivity extends BaseActivity implements FragmentShipOrderInfo.OnFragmentInteractionListener,
        FragmentCreateShipOrder.OnFragmentInteractionListener, FragmentItemInfo.OnFragmentInteractionListener,
        FragmentBidingWon.OnFragmentInteractionListener, FragmentBidingWonInfo.OnFragmentInteractionListener,
        View.OnClickListener , FragmentSortSelect.FragmentSortSelectListener
{
    private RelativeLayout mBackButton;
    /**
     * Holds one saved visibility per screen pushed by goFragment, newest on top. Example: starting
     * from visibility V, opening ship info pushes V and hides the button, then opening a web page
     * pushes GONE and shows the button. The first back restores GONE and the second restores V.
     */
    private final Deque<Integer> mBackButtonStates = new ArrayDeque<>();

    /**
     * Values of the intent's type extra that setFragment recognises.
     */
    private static final int TYPE_BIDING = 0;
    private static final int TYPE_BID_WON = 1;
    private static final int TYPE_DELIVERY = 2;

    /**
     * Written by the worker thread in getDescription and read by the dialog methods, hence
     * volatile. It stays null until a fetch parses successfully.
     */
    private volatile EntityDescription mEntityDescription;
    /**
     * Blocks a second fetch while one is running. The flag is reset in finally, so a failed fetch
     * can be retried.
     */
    private volatile boolean mDescriptionLoading;

    private String mAucorderStatus;
    private boolean IsDeliver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction);
        // The fetch touches no views, so it can start before findViews.
        getDescription();
        findViews();

        if(getIntent().getExtras() != null){
            // A missing isDeliver extra counts as false.
            IsDeliver = getIntent().getExtras().containsKey("isDeliver") && getIntent().getExtras().getBoolean("isDeliver");
            // A missing type extra reads as 0, which is TYPE_BIDING, so extras without a type open
            // the bid-waiting screen. With no extras at all, no first screen is set.
            int type = getIntent().getExtras().getInt("type");
            mAucorderStatus = getIntent().getExtras().getString("aucorder_status");
            setFragment(type);
        }
    }

    private void findViews(){
        mBackButton = (RelativeLayout) findViewById(R.id.btn_reply);
        mBackButton.setOnClickListener(this);
    }

    /**
     * The first screen replaces the container without a back-stack entry and without pushing a
     * button state, which keeps the state stack aligned with the back stack. A type with no case
     * leaves fragment null, so nothing is committed.
     */
    private void setFragment(int type){
        Fragment fragment = null;
        switch (type){
            case TYPE_BIDING:
                fragment = FragmentBidingWait.newInstance(mAucorderStatus, "2");
                break;
            case TYPE_BID_WON:
                fragment = FragmentBidingWon.newInstance(mAucorderStatus ,IsDeliver);
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reply:
                // Routed through onBackPressed so the saved back button state is restored as well.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super pops one back-stack entry, or finishes the activity when the stack is empty. The
        // back button state saved when the popped screen was pushed is restored below.
        super.onBackPressed();
        // The stack is empty when only the first screen remained, and in that case super has
        // already finished the activity.
        if(!mBackButtonStates.isEmpty()){
            mBackButton.setVisibility(mBackButtonStates.pop());
        }
    }

    private void getDescription() {
        // Checked and set on the calling thread before the worker starts, so a call made while a
        // fetch runs returns at once.
        if (mDescriptionLoading) {
            return;
        }
        mDescriptionLoading = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // A JSONException is logged and leaves mEntityDescription as it was.
                    JSONObject result = new JSONObject(UtilityAPI.GetDescription());
                    mEntityDescription = new EntityDescription(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    mDescriptionLoading = false;
                }
            }
        }.start();
    }
    @Override
    public void toShipInfo(EntityAuctionDetail.ListItem item , boolean isCreateShipOrder) {
        toShipInfoFragment(item , isCreateShipOrder);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void showImages(int position, String imageListJsonStr) {
        toImageFragment(position, imageListJsonStr);
    }

    @Override
    public void toWeb(String url, String title) {
        showWeb(url, title);
    }

    @Override
    public void toTranslate(String itemId, String description, String url) {
        toTranslateFragment(itemId , description , url);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private void toShipInfoFragment(EntityAuctionDetail.ListItem item , boolean isCreateShipOrder){
        // This screen opens with the back button hidden. Going back from it restores the
        // visibility that goFragment saved.
        Fragment fragment = FragmentBidingWonInfo.newInstance(item , isCreateShipOrder);
        goFragment(fragment, View.GONE);
    }

    private void showWeb(String url, String title) {
        Bundle bundle = new Bundle();
        // The URL and title reach the fragment under fixed keys in the Bundle given to its
        // factory.
        bundle.putString("WEB_URL", url);
        bundle.putString("VIEW_TITLE", title);
        FragmentAuctionWebview fragment = FragmentAuctionWebview.newInstance(bundle);
        goFragment(fragment, View.VISIBLE);
    }

    private void toTranslateFragment(String itemId , String description , String url) {
        Bundle bundle = new Bundle();
        bundle.putString("AUCTION_ID", itemId);
        bundle.putString("DESCRIPTION_JAPAN", description);
        bundle.putString("DESCRIPTION_URL_JAPAN", url);
        FragmentShopItemDescription fragment = FragmentShopItemDescription.newInstance(bundle,true);
        goFragment(fragment, View.VISIBLE);
    }

    private void toImageFragment(int position, String imageListJsonStr) {
        Bundle bundle = new Bundle();
        bundle.putInt("CURRENT_POSITION", position);
        bundle.putString("IMAGE_LIST", imageListJsonStr);
        FragmentImagePager fragment = FragmentImagePager.newInstance(bundle, true);
        goFragment(fragment, View.VISIBLE);
    }

    /**
     * Every screen opened here is pushed on the back stack. The visibility argument is the back
     * button state for the new screen, and onBackPressed restores the previous state when that
     * screen is popped.
     */
    private void goFragment(Fragment fragment, int visibility) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // The current visibility is saved before it is changed, so popping this screen restores
        // the state of the screen underneath.
        mBackButtonStates.push(mBackButton.getVisibility());
        mBackButton.setVisibility(visibility);
    }

    @Override
    public void showServiceDialog() {
        // While the description has not arrived, this starts another fetch unless one is running,
        // and shows nothing.
        // The dialog appears on a later call once loading has finished.
        if (mEntityDescription == null) {
            getDescription();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = View.inflate(this, R.layout.dialog_service_description, null);

            LinearLayout llServices = dialogView.findViewById(R.id.llServices);

            // Adds one inflated row per service, in list order. Name, fee and description are
            // rendered as HTML, with the fee first inserted into the special_service_fee format
            // string.
            for (int i = 0; i < mEntityDescription.mServiceList.size(); i++) {
                View view = View.inflate(this, R.layout.item_service_description, null);
                TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                tvServiceName.setText(Html.fromHtml(mEntityDescription.mServiceList.get(i).service_name));
                TextView tvServiceFee = view.findViewById(R.id.tvServiceFee);
                tvServiceFee.setText(Html.fromHtml(String.format(getString(R.string.special_service_fee), mEntityDescription.mServiceList.get(i).fee)));
                TextView tvServiceDes = view.findViewById(R.id.tvServiceDes);
                tvServiceDes.setText(Html.fromHtml(mEntityDescription.mServiceList.get(i).desc));
                llServices.addView(view);
            }
            builder.setView(dialogView);
            // The dialog is created before the button is wired, because the click listener needs
            // its reference. Dismissal uses the layout's own button rather than builder buttons.
            final AlertDialog dialog = builder.create();
            Button btnDismiss = dialogView.findViewById(R.id.btnDismiss);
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
    public void showDeclareDialog() {
        // Same rule as showServiceDialog: with no description yet, only a fetch is started and
        // nothing is shown.
        if (mEntityDescription == null) {
            getDescription();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = View.inflate(this, R.layout.dialog_declare, null);

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            tvTitle.setText(mEntityDescription.impontant_title);
            TextView tvContent = dialogView.findViewById(R.id.tvContent);
            tvContent.setText(Html.fromHtml(mEntityDescription.impontant_content));
            // Lets long declaration text scroll inside the TextView.
            tvContent.setMovementMethod(new ScrollingMovementMethod());

            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            Button btnDismiss = dialogView.findViewById(R.id.btnDismiss);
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
     * Otto calls this for each posted BackFragmentEvent while this activity is registered with the
     * bus.
     */
    @Subscribe
    public void recvBackFragmentEvent(BackFragmentEvent event) {
        int backStackCount = event.getBackStackCount();

        // Each pass pops one screen and restores the back button state from before that screen.
        // Example: a count of 2 pops two screens and restores the state from before both. A count
        // larger than the stack depth finishes the activity.
        while (backStackCount > 0) {
            backStackCount--;
            onBackPressed();
        }
    }

}
