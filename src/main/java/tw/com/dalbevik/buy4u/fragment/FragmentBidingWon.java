/*
 * Shows the member's won auctions in a RecyclerView. It fetches on a worker thread and posts the
 * result code to a main-thread Handler, which calls setView on success. mStatus ("21" or "22")
 * chooses the title and tells the adapter whether a ship order exists. IsDeliver chooses which
 * item list from the reply is displayed. The host activity must implement
 * OnFragmentInteractionListener.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.BidingWonRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

// 已得標
public class FragmentBidingWon extends BaseFragment {

    private String mStatus = "";
    /**
     * Set from mStatus in onCreateView before the adapter is built, and handed to the adapter's
     * constructor.
     */
    private boolean HasCreateShipOrder=false;
    /**
     * Selects the title wording for status "22" and whether setView shows deliverListItems or
     * listItems.
     */
    private boolean IsDeliver=false;


    private EntityAuctionDetail mEntityAuctionDetail;
    private ArrayList<EntityAuctionDetail.ListItem> mList;
    private View mFragmentView;
    private BidingWonRecyclerViewAdapter mBidingWonRecyclerViewAdapter;
    private SwipeRefreshLayout mSwipe;
    private RelativeLayout iv_empty_view;
    /**
     * Public, and set only between onAttach and onDetach, so it is null outside that span.
     */
    public OnFragmentInteractionListener mListener;
    private RecyclerView rvWonList;
    private JSONObject JsonResponse;

    public static FragmentBidingWon newInstance(String status,boolean isDeliver) {
        FragmentBidingWon fragment = new FragmentBidingWon();
        fragment.mStatus = status;
        fragment.IsDeliver=isDeliver;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // check for view reference

        if (mFragmentView != null) {
            // A cached view is returned as is, so status handling and the first fetch happen once
            // per instance.
            return mFragmentView;
        }
        mFragmentView = inflater.inflate(R.layout.fragment_biding_won, container, false);

        iv_empty_view = (RelativeLayout) mFragmentView.findViewById(R.id.iv_empty_view);
        iv_empty_view.setVisibility(View.GONE);

        RelativeLayout rl_footer_progress = (RelativeLayout) mFragmentView.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);

        this.mSwipe = (SwipeRefreshLayout) mFragmentView.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipe.setRefreshing(true);
                getAuctions();

            }
        });

        TextView tvStatusTitle = (TextView) mFragmentView.findViewById(R.id.tvStatusTitle);
        // Statuses other than "21" and "22" keep the layout's title and leave HasCreateShipOrder
        // false.
        switch (mStatus){
            case "21"://得標者未建立出貨單
                tvStatusTitle.setText(R.string.gavel_v2_create_ship_order);
                HasCreateShipOrder=false;
                break;
            case "22"://得標者已建立出貨單
                if(IsDeliver)
                tvStatusTitle.setText(ViewUtility.SetCombinedTextColor(getContext(),getString(R.string.gavel_v2_won_title),getString(R.string.gavel_v2_seller_delivered), R.color.color_f13701));
                else
                    tvStatusTitle.setText(ViewUtility.SetCombinedTextColor(getContext(),getString(R.string.gavel_v2_won_title),getString(R.string.gavel_v2_seller_contacted), R.color.color_f13701));

                // For "22" the ship-order flag is true whichever delivered or contacted title was
                // chosen.
                HasCreateShipOrder=true;
                break;
        }

        mList= new ArrayList();
        rvWonList = (RecyclerView) mFragmentView.findViewById(R.id.rvWonList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvWonList.setLayoutManager(linearLayoutManager);

        // The adapter gets the list, this fragment and the ship-order flag, so the status must be
        // resolved before this line.
        mBidingWonRecyclerViewAdapter = new BidingWonRecyclerViewAdapter(getContext(), mList, FragmentBidingWon.this,HasCreateShipOrder);
        rvWonList.setAdapter(mBidingWonRecyclerViewAdapter);

        // The reply is handled on the main thread only after this method returns, when the adapter
        // is already attached.
        getAuctions();

        return mFragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    public interface OnFragmentInteractionListener {
        /**
         * Receives the chosen item together with this fragment's delivery flag.
         */
        void toShipInfo(EntityAuctionDetail.ListItem listItem,boolean IsDeliver);
    }


    /**
     * Code 1 renders the list and code 9 shows a retry message; any other code only stops the
     * spinner.
     */
    private Handler FragmentBidingWonHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Handling is skipped once the fragment is detached, since getString and the views
            // need it attached.
            if (isAdded() == false) {
                return false;
            }
            mSwipe.setRefreshing(false);
            switch (msg.what) {
                case 1: {
                    setView();
                    break;
                }
                case 9: {
                    showTMsg(getString(R.string.try_later));
                    break;
                }
            }
            return false;
        }
    });

    private void getAuctions() {

        // The list is hidden until setView finds items to show.
        rvWonList.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message Msg = FragmentBidingWonHandler.obtainMessage();
                try {
                    // The type "3" and the order "endtime_DESC" are fixed here, so the saved sort
                    // preference has no effect on this screen.
                    String result = UtilityAPI.GetMyAuctionDetail(MySharedPreferences.getMemberId(), "3", "endtime_DESC",
                        Utility.getCurrentUTC()
                    );
                    if (!result.isEmpty()) {
                        JSONObject JsonResponse = new JSONObject(result);
                        // The entity is rebuilt only on result 1, which is also the only code that
                        // leads to setView.
                        if (JsonResponse.getInt("result") == 1)
                            mEntityAuctionDetail = new EntityAuctionDetail(JsonResponse, mStatus);
                        // The server's result code becomes the message code; a non-empty reply
                        // that fails to parse is reported as 9.
                        Msg.what = JsonResponse.getInt("result");
                    } else
                        Msg.what = 9;
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentBidingWonHandler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * The list is cleared and refilled before the emptiness check, so an empty reply leaves mList
     * empty and shows the empty view.
     */
    private void setView(){
        mList.clear();
        // IsDeliver picks deliverListItems; otherwise listItems is used.
        if(IsDeliver)
            mList.addAll(mEntityAuctionDetail.deliverListItems);
        else
            mList.addAll(mEntityAuctionDetail.listItems);

        // When the list is empty, the RecyclerView stays hidden from getAuctions and only the
        // empty view appears.
        if (mList.isEmpty()) {
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            mBidingWonRecyclerViewAdapter.notifyDataSetChanged();
            iv_empty_view.setVisibility(View.GONE);
            rvWonList.setVisibility(View.VISIBLE);
        }
    }

}
