/*
 * Loads the member's ship orders on a background thread and shows them in a pull-to-refresh list,
 * with a button that passes the loaded order list to the host. Each new view calls
 * doGetMyShipOrderList, and so does every swipe-refresh. That method runs the API call on a new
 * thread and stores the parsed response in JsonResponse and mEntityShipOrderList. It then posts a
 * Message whose what is the server's "result" value, or 9 on failure. The handler runs on the
 * thread that built the fragment, stops the spinner, and shows a message or calls setView. The
 * host context must implement OnFragmentInteractionListener, or onAttach throws.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.OverSeaReceivedRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityShipOrderList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentOverSeaReceived extends BaseFragment {


    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is null while the
     * fragment is detached.
     */
    public OnFragmentInteractionListener mListener;

    private RelativeLayout iv_empty_view;
    private RecyclerView rvOverSeaReceivedList;
    private OverSeaReceivedRecyclerViewAdapter mOverSeaReceivedRecyclerViewAdapter;

    /**
     * This is the same list instance given to the adapter, so setView changes it in place;
     * replacing the reference would leave the adapter showing the old list.
     */
    private ArrayList<EntityShipOrderList.ListItem> mList;
    /**
     * Written by the worker thread and read on the handler's thread after the message arrives; it
     * is replaced only when the result is 1.
     */
    private EntityShipOrderList mEntityShipOrderList;
    private JSONObject JsonResponse;
    private SwipeRefreshLayout mSwipe;

    private Button btnToStep01;

    public static FragmentOverSeaReceived newInstance() {
        FragmentOverSeaReceived fragment = new FragmentOverSeaReceived();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when onCreateView hands it to the adapter.
        mList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_sea_received, container, false);

        TextView tvDeliverTitle = (TextView) view.findViewById(R.id.tvDeliverTitle);
        tvDeliverTitle.setText(ViewUtility.SetCombinedTextColor(getContext(),
                getString(R.string.deliver_management),
                getString(R.string.gavel_v2_oversea_received),
                R.color.color_f13800));

        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        // Stays hidden until setView decides from the item count.
        iv_empty_view.setVisibility(View.GONE);

        // progressbar
        RelativeLayout rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);

        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doGetMyShipOrderList();
            }
        });

        // RecyclerView 設定
        rvOverSeaReceivedList = (RecyclerView) view.findViewById(R.id.rvOverSeaReceivedList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvOverSeaReceivedList.setLayoutManager(linearLayoutManager);
        mOverSeaReceivedRecyclerViewAdapter = new OverSeaReceivedRecyclerViewAdapter(getContext(), mList, this);
        rvOverSeaReceivedList.setAdapter(mOverSeaReceivedRecyclerViewAdapter);

        // 下一步 Button
        btnToStep01 = (Button) view.findViewById(R.id.btnToStep01);
        ViewUtility.buttonScaleEffect(btnToStep01);
        btnToStep01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over whatever order list the last successful load stored.
                mListener.toStep01(mEntityShipOrderList);
            }
        });

        // Every view creation starts a fresh load, including when the view is rebuilt after
        // returning from the back stack.
        doGetMyShipOrderList();

        return view;
    }


    public interface OnFragmentInteractionListener {
        void toShipInfo(EntityShipOrderList.ListItem mListIem);
        void toStep01(EntityShipOrderList mEntityShipOrderList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callback interface; any other context is rejected at once
        // with a RuntimeException.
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

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and messages sent from the worker thread are handled there.
     */
    private Handler FragmentOverSeaReceivedHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The worker thread can finish after the fragment is detached; without this check,
            // getString and the view updates would run against a fragment with no host.
            if (!isAdded()) return false;

            mSwipe.setRefreshing(false);
            // what 0 shows the first entry of the server's "message" array, 1 refreshes the list,
            // and 9 means no usable response. Any other result only stops the spinner.
            switch (msg.what) {
                case 0: // message 提示訊息
                    try {
                        showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: // 成功, 更新列表
                    setView();
                    break;
                case 9: // 無回應或發生錯誤, 請稍後再試
                    showTMsg(getString(R.string.try_later));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void doGetMyShipOrderList() {
        mSwipe.setRefreshing(true);
        // Only setView makes the list visible again, so it stays hidden after any result other
        // than 1.
        rvOverSeaReceivedList.setVisibility(View.GONE);

        new Thread() {
            @Override
            public void run() {
                super.run();
                Message Msg = FragmentOverSeaReceivedHandler.obtainMessage();

                try {
                    // Passes the stored member id, the current UTC time, and the fixed arguments
                    // "6" and "receivetime_DESC" exactly as written.
                    String result = UtilityAPI.GetMyShipOrderList(MySharedPreferences.getMemberId(), "6", "receivetime_DESC", Utility.getCurrentUTC());
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);

                        // A new entity is built only on success, so a failed load keeps the
                        // previous one.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityShipOrderList = new EntityShipOrderList(JsonResponse);
                        }

                        // For example, a response with result 1 becomes what 1, and the handler
                        // then calls setView.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception here, such as unparsable JSON or a missing "result" key, is
                    // reported as 9.
                    Msg.what = 9;
                }
                FragmentOverSeaReceivedHandler.sendMessage(Msg);
            }
        }.start();
    }

    private void setView() {
        // Clearing and refilling the shared list, then notifying the adapter, keeps the adapter
        // and mList in step.
        mList.clear();
        mList.addAll(mEntityShipOrderList.listItems);
        mOverSeaReceivedRecyclerViewAdapter.notifyDataSetChanged();

        rvOverSeaReceivedList.setVisibility(View.VISIBLE);
        // With no items, the next-step button is hidden and the empty view is shown instead.
        if (mList.size() <= 0) {
            btnToStep01.setVisibility(View.GONE);
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            btnToStep01.setVisibility(View.VISIBLE);
            iv_empty_view.setVisibility(View.GONE);
        }
    }
}
