/*
 * Shows a pull-to-refresh list of second-payment items fetched for the stored member id.
 * doGetMyShipOrderList runs the request on a new thread. That thread keeps the parsed JSON in
 * JsonResponse and, on success, the built entity in mEntitySecondPaymentList. It then posts a code
 * to FragmentSecondPaymentListHandler: the server's result value, or 9 on failure. The handler
 * stops the spinner and either shows a message or calls setView, which refills mList, the same
 * list the adapter was given. The host activity must implement OnFragmentInteractionListener.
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
import tw.com.dalbevik.buy4u.adapter.SecondPaymentRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntitySecondPaymentList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentSecondPaymentList extends BaseFragment {


    private RecyclerView rvSecondPaymentList;
    private SecondPaymentRecyclerViewAdapter mSecondPaymentRecyclerViewAdapter;
    /**
     * Shared with the adapter; setView refills it in place so the adapter sees new items after
     * notifyDataSetChanged.
     */
    private ArrayList<EntitySecondPaymentList.ListItem> mList;
    private RelativeLayout iv_empty_view;
    private SwipeRefreshLayout mSwipe;
    public OnFragmentInteractionListener mListener;

    private EntitySecondPaymentList mEntitySecondPaymentList;
    /**
     * Written by the worker thread and read by the handler when code 0 arrives, to show the
     * server's first message.
     */
    private JSONObject JsonResponse;


    public static FragmentSecondPaymentList newInstance() {
        FragmentSecondPaymentList fragment = new FragmentSecondPaymentList();
        return fragment;
    }
    public FragmentSecondPaymentList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mFragmentView = inflater.inflate(R.layout.fragment_second_payment_list, container, false);

        mList = new ArrayList<>();
        TextView tvSecondPaymentTitle = (TextView)mFragmentView.findViewById(R.id.tvSecondPaymentTitle);
        tvSecondPaymentTitle.setText(ViewUtility.SetCombinedTextColor(this.getContext(),
                this.getString(R.string.deliver_management),
                this.getString(R.string.gavel_v2_second_payment),
                R.color.color_f13800));

        iv_empty_view = (RelativeLayout) mFragmentView.findViewById(R.id.iv_empty_view);
        // Both the empty view and the footer progress start hidden; setView decides the empty view
        // once data arrives.
        iv_empty_view.setVisibility(View.GONE);
        RelativeLayout rl_footer_progress=(RelativeLayout)mFragmentView.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);

        mSwipe = mFragmentView.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same full request; there is no paging here.
                doGetMyShipOrderList();
            }
        });

        rvSecondPaymentList = (RecyclerView)mFragmentView.findViewById(R.id.rvSecondPaymentList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvSecondPaymentList.setLayoutManager(linearLayoutManager);
        mSecondPaymentRecyclerViewAdapter = new SecondPaymentRecyclerViewAdapter(getContext(),mList,this);
        rvSecondPaymentList.setAdapter(mSecondPaymentRecyclerViewAdapter);

        // The first load starts as soon as the view exists; doGetMyShipOrderList turns the spinner
        // on itself.
        doGetMyShipOrderList();

        return mFragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener throws RuntimeException; onDetach clears the
        // reference, so it is null while detached.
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
        public void toSecondPayStep01(EntitySecondPaymentList.ListItem item);
    }



    //region API ##################################################################################

    private void doGetMyShipOrderList(){
        // Spinner on and list hidden until the handler runs; only code 1 makes the list visible
        // again, so after 0, 9 or any other code the list stays hidden.
        mSwipe.setRefreshing(true);
        rvSecondPaymentList.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message Msg = FragmentSecondPaymentListHandler.obtainMessage();
                try {
                    // The stored member id is sent with the fixed arguments "8" and
                    // "receivetime_DESC" and the current UTC time.
                    String result = UtilityAPI.GetMyShipOrderList(MySharedPreferences.getMemberId(), "8",
                            "receivetime_DESC", Utility.getCurrentUTC());
                    // An empty reply and any exception (network, JSON parse, missing "result" key)
                    // both end as code 9.
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // The entity is rebuilt only on result 1; for other codes the previous
                        // mEntitySecondPaymentList stays as it was.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntitySecondPaymentList = new EntitySecondPaymentList(JsonResponse);
                        }
                        // The server's result value becomes the message code directly, so values
                        // other than 0, 1 and 9 reach the handler's default branch.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentSecondPaymentListHandler.sendMessage(Msg);
            }
        }.start();
    }
    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment instance, so
     * handleMessage runs there rather than on the worker thread.
     */
    private Handler FragmentSecondPaymentListHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Drops results arriving after the fragment was removed, since getString and showTMsg
            // need it attached.
            if(!isAdded()) return false;
            mSwipe.setRefreshing(false);

            switch (msg.what) {
                case 0: // something error
                    try {
                        // Shows only the first entry of the "message" array; a missing array or
                        // key is caught and printed.
                        showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    setView();
                    break;
                case 9: // api fail
                    showTMsg(getString(R.string.try_later));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    //endregion

    //region Other ################################################################################

    private void setView() {
        // Clear then addAll keeps the adapter's list instance; assigning a new list to mList would
        // leave the adapter showing the old one.
        mList.clear();
        mList.addAll(mEntitySecondPaymentList.listItems);
        mSecondPaymentRecyclerViewAdapter.notifyDataSetChanged();

        rvSecondPaymentList.setVisibility(View.VISIBLE);
        // An empty result shows iv_empty_view over the now visible but empty list.
        if(mList.size()<=0){
            iv_empty_view.setVisibility(View.VISIBLE);
        }else{
            iv_empty_view.setVisibility(View.GONE);
        }
    }

    //endregion

}
