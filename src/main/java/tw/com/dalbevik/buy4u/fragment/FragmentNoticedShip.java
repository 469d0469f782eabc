/*
 * Lists the member's shipping orders in a pull-to-refresh list, using one network call per load.
 * doGetNoticesShipList shows the spinner, then a worker thread calls UtilityAPI and stores the
 * parsed reply in fields. It then posts a result code to FragmentNoticedShipHandler on the thread
 * that built the fragment. The handler shows a server or retry message, or calls setView to refill
 * the list the adapter already holds. onCreate must run before onCreateView, because the adapter
 * is handed mList.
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
import tw.com.dalbevik.buy4u.adapter.NoticedShipRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityNoticedShipList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentNoticedShip extends BaseFragment {

    private RelativeLayout iv_empty_view;
    private SwipeRefreshLayout mSwipe;
    private EntityNoticedShipList mEntityNoticedShipList;
    /**
     * Created once in onCreate and shared with the adapter, so setView refills this same instance
     * rather than replacing it.
     */
    private ArrayList<EntityNoticedShipList.ListItem> mList;
    private NoticedShipRecyclerViewAdapter mNoticedShipRecyclerViewAdapter;
    private RecyclerView rvNoticedShipList;

    public interface OnFragmentInteractionListener {
        void toShipInfo(EntityNoticedShipList.ListItem item);
    }

    /**
     * Set from the host in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    public OnFragmentInteractionListener mListener;

    public static FragmentNoticedShip newInstance() {
        FragmentNoticedShip fragment = new FragmentNoticedShip();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<EntityNoticedShipList.ListItem>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noticed_ship, container, false);

        TextView tvDeliverTitle = (TextView) view.findViewById(R.id.tvDeliverTitle);
        // The title is built by ViewUtility from two string resources and a colour resource.
        tvDeliverTitle.setText(
                ViewUtility.SetCombinedTextColor(getContext(), getString(R.string.deliver_management),
                        getString(R.string.gavel_v2_deliver_notified), R.color.color_f13800)
        );

        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        // Stays hidden until setView knows whether the reply holds any items.
        iv_empty_view.setVisibility(View.GONE);
        RelativeLayout rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);
        // The footer progress row is hidden here and not touched again in this class.
        rl_footer_progress.setVisibility(View.GONE);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        // A pull runs the same full reload as the first load; no paging state is kept.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doGetNoticesShipList();
            }
        });

        rvNoticedShipList = (RecyclerView) view.findViewById(R.id.rvNoticedShipList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvNoticedShipList.setLayoutManager(linearLayoutManager);
        // The adapter gets mList itself plus this fragment, so changes made in setView show after
        // notifyDataSetChanged.
        mNoticedShipRecyclerViewAdapter = new NoticedShipRecyclerViewAdapter(getContext(), mList, this);
        rvNoticedShipList.setAdapter(mNoticedShipRecyclerViewAdapter);
        // Each time the view is created, for example when returning from the back stack, a fresh
        // load starts.
        doGetNoticesShipList();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, otherwise attaching fails at once with a
        // RuntimeException.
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
     * Written by the worker thread and read by the handler's case 0; the message send hands it
     * from one thread to the other.
     */
    private JSONObject JsonResponse;
    /**
     * Built as a field initializer with no Looper given, so callbacks run on the looper of the
     * thread that constructs the fragment.
     */
    private Handler FragmentNoticedShipHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The reply can arrive after the fragment has left its activity; the guard then skips
            // view work and getString.
            if (isAdded()) {
                // Whatever the outcome, this undoes the spinner and hidden list set by
                // doGetNoticesShipList.
                mSwipe.setRefreshing(false);
                rvNoticedShipList.setVisibility(View.VISIBLE);
                // msg.what is the server's "result" value, or 9 for an empty reply or any
                // exception. For example, result 0 shows the first entry of the "message" array. A
                // code other than 0, 1 or 9 only restores the list.
                switch (msg.what) {
                    case 0:
                        try {
                            showTMsg(JsonResponse
                                    .getJSONArray("message")
                                    .get(0).toString());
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
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing by default.
            return false;
        }
    });

    /**
     * Network work is kept off the calling thread, and all view changes go back through the
     * handler.
     */
    private void doGetNoticesShipList() {
        mSwipe.setRefreshing(true);
        rvNoticedShipList.setVisibility(View.GONE);
        new Thread() {
            public void run() {
                super.run();
                Message Msg = FragmentNoticedShipHandler.obtainMessage();
                try {
                    // Blocks this worker thread; it sends the stored member id, fixed list options
                    // and the current UTC time.
                    String result = UtilityAPI.GetMyShipOrderList(
                            MySharedPreferences.getMemberId(), "7", "packingid_DESC",
                            Utility.getCurrentUTC());
                    // An empty body is treated like a failure (code 9) and is not parsed.
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // The entity is rebuilt only for result 1, so case 1 in the handler always
                        // reads data from this reply. Other codes leave the previous entity
                        // untouched.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityNoticedShipList = new EntityNoticedShipList(JsonResponse);
                        }
                        // If "result" is missing, getInt throws and the catch below turns it into
                        // code 9.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentNoticedShipHandler.sendMessage(Msg);
            }
        }.start();
    }


    private void setView() {
        // Clearing first means a reload replaces the rows instead of appending duplicates.
        mList.clear();
        mList.addAll(mEntityNoticedShipList.listItems);
        mNoticedShipRecyclerViewAdapter.notifyDataSetChanged();

        rvNoticedShipList.setVisibility(View.VISIBLE);
        // An empty reply shows the empty view over the list; any item hides it again.
        if (mList.size() <= 0) {
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.setVisibility(View.GONE);
        }
    }


}
