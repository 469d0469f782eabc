/*
 * Shows the member's orders that are ready to ship, in a pull-to-refresh list. The list is fetched
 * when the view is built and again on each swipe. A worker thread calls the shipping-order API,
 * parses the reply into shared fields and posts a result code to a Handler. On the Handler's
 * thread it stops the spinner and then refills the list, shows the server's message or shows a
 * retry notice. The host activity must implement OnFragmentInteractionListener, which is checked
 * on attach.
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

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.DeliverReadyRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityDeliverReadyList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentDeliverReady extends BaseFragment {

    private RecyclerView rvNoticedShipList;
    private RelativeLayout iv_empty_view;

    /**
     * Public, set in onAttach and cleared in onDetach, so it is non-null only while the fragment
     * is attached.
     */
    public OnFragmentInteractionListener mListener;

    private SwipeRefreshLayout mSwipe;

    /**
     * Created in onCreate, before onCreateView passes it to the adapter. The adapter and this
     * fragment share this one list object, so setView changes it in place instead of replacing it.
     */
    private ArrayList<EntityDeliverReadyList.ListItem> mList;
    private DeliverReadyRecyclerViewAdapter mDeliverReadyRecyclerViewAdapter;

    /**
     * Written by the worker thread and read by the handler. The handler's case 0 reads the message
     * array from the last reply parsed here.
     */
    private JSONObject JsonResponse;
    /**
     * Replaced only when the reply's result is 1, so setView, reached only for code 1, reads the
     * entity built from that successful reply.
     */
    private EntityDeliverReadyList mEntityDeliverReadyList;

    public static FragmentDeliverReady newInstance() {
        FragmentDeliverReady fragment = new FragmentDeliverReady();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noticed_ship, container, false);
        TextView tvDeliverTitle = (TextView) view.findViewById(R.id.tvDeliverTitle);
        tvDeliverTitle.setText(ViewUtility.SetCombinedTextColor(getContext(), getString(R.string.deliver_management), getString(R.string.gavel_v2_deliver_ready), R.color.color_f13800));
        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        iv_empty_view.setVisibility(View.GONE);

        RelativeLayout rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);

        // Each pull starts a fresh fetch, and the handler turns the spinner off when the reply
        // arrives.
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override public void onRefresh() {
                                            doGetNoticesShipList();
                                        }
                                    }
        );
        rvNoticedShipList = (RecyclerView) view.findViewById(R.id.rvNoticedShipList);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvNoticedShipList.setLayoutManager(linearLayoutManager);
        // 產生 Adapter
        mDeliverReadyRecyclerViewAdapter = new DeliverReadyRecyclerViewAdapter(getContext(), mList, this);
        rvNoticedShipList.setAdapter(mDeliverReadyRecyclerViewAdapter);

        doGetNoticesShipList();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive toShipInfo calls.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 取得待出貨接口
     */
    private void doGetNoticesShipList() {
        // The spinner stays on and the list stays hidden until the handler receives the reply.
        // The handler makes the list visible again on any reply. A result of 1 also refills it through setView.
        mSwipe.setRefreshing(true);
        rvNoticedShipList.setVisibility(View.GONE);
        new Thread() {
            public void run() {
                super.run();
                Message Msg = FragmentDeliverReadyHandler.obtainMessage();
                try {
                    // Sends the member id from preferences, a fixed "9", the sort "packingid_DESC"
                    // and the current UTC time. A null reply makes isEmpty throw, which lands in
                    // the catch and gives code 9.
                    String result = UtilityAPI.GetMyShipOrderList(MySharedPreferences.getMemberId(),
                            "9", "packingid_DESC",
                            Utility.getCurrentUTC());
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // getInt throws JSONException if "result" is missing or not numeric, and
                        // the catch turns that into code 9.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityDeliverReadyList = new EntityDeliverReadyList(JsonResponse);
                        }
                        // The server's code becomes the message code directly. 0 and 1 are
                        // handled, and 9 is also set locally for an empty reply or any exception.
                        // Any other value only stops the spinner and shows the list.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }

                FragmentDeliverReadyHandler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs it and
     * handles replies there. The worker thread only posts messages to it.
     */
    private Handler FragmentDeliverReadyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The request can outlive the fragment. If the fragment is no longer added, the reply
            // is dropped, so no views or resources are touched.
            if (isAdded()) {

                mSwipe.setRefreshing(false);
                rvNoticedShipList.setVisibility(View.VISIBLE);

                switch (msg.what) {
                    case 0:
                        try {
                            showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        setView();
                        break;
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, and the base
            // Handler's version does nothing.
            return false;
        }
    });

    private void setView() {
        // Clearing and then adding keeps the adapter's list reference valid. For example, a reply
        // with 3 items leaves mList at 3 and hides the empty view, while a reply with 0 items
        // shows it.
        mList.clear();
        mList.addAll(mEntityDeliverReadyList.listItems);
        mDeliverReadyRecyclerViewAdapter.notifyDataSetChanged();
        rvNoticedShipList.setVisibility(View.VISIBLE);
        if (mList.size() <= 0) {
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.setVisibility(View.GONE);
        }
    }

    public interface OnFragmentInteractionListener {
        void toShipInfo(EntityDeliverReadyList.ListItem listItem);
    }
}
