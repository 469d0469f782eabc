/*
 * Lists closed cases (finished shipments) for the current member in a pull-to-refresh
 * RecyclerView. Each fetch runs on a plain background thread that calls the ship-order list API
 * and parses the JSON. It stores the parsed result in fields and posts the JSON "result" code (0,
 * 1, or 9 for empty reply or failure) to FragmentCaseClosedHandler. The handler stops the spinners
 * and either shows a message or calls setView. setView copies the entries into the list shared
 * with the adapter and toggles the empty-state view. Item taps are meant to reach the host through
 * OnFragmentInteractionListener.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.ProgressDialog;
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
import tw.com.dalbevik.buy4u.adapter.CaseClosedRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityCaseClosed;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/*結案*/
public class FragmentCaseClosed extends BaseFragment {
    public OnFragmentInteractionListener mListener;
    private RecyclerView rvCaseClosedList;
    private SwipeRefreshLayout mSwipe;
    private RelativeLayout iv_empty_view;
    /**
     * The adapter holds this same list instance, so setView refills it in place instead of
     * replacing it.
     */
    private ArrayList<EntityCaseClosed.ListItem> mList;
    private CaseClosedRecyclerViewAdapter mCaseClosedRecyclerViewAdapter;
    private EntityCaseClosed mEntityCaseClosed;
    /**
     * The worker thread writes this and mEntityCaseClosed; the handler reads them after the
     * message arrives.
     */
    private JSONObject JsonResponse;
    private ProgressDialog mProgressDialog;

    public FragmentCaseClosed() {
    }

    public static FragmentCaseClosed newInstance() {
        FragmentCaseClosed fragment = new FragmentCaseClosed();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog cannot be cancelled; the handler dismisses it whenever a reply
        // arrives while the fragment is added.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_closed, container, false);
        // A fresh list is made on each onCreateView and handed to a new adapter just below.
        mList = new ArrayList<>();

        TextView tvCaseClosedTitle = (TextView) view.findViewById(R.id.tvCaseClosedTitle);
        tvCaseClosedTitle.setText(ViewUtility.SetCombinedTextColor(getContext(),
                getString(R.string.deliver_management),
                getString(R.string.gavel_v2_biding_done),
                R.color.color_f13800));

        //無資料時顯示的頁面，建立時不顯示
        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        iv_empty_view.setVisibility(View.GONE);

        RelativeLayout rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);

        //下拉重整列表
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same fetch used on first load.
                doGetCaseClosedList();
            }
        });

        //list的view
        rvCaseClosedList = (RecyclerView) view.findViewById(R.id.rvCaseClosedList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvCaseClosedList.setLayoutManager(linearLayoutManager);
        //要顯示的list
        mCaseClosedRecyclerViewAdapter = new CaseClosedRecyclerViewAdapter(getContext(), mList, this);
        rvCaseClosedList.setAdapter(mCaseClosedRecyclerViewAdapter);

        //取得list資料
        doGetCaseClosedList();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * This Handler uses the looper of the thread that constructed the fragment, so setView and the
     * toasts run there, not on the worker thread.
     */
    private Handler FragmentCaseClosedHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // If the fragment was detached while the request ran, the reply is dropped so that no
            // views are touched.
            if (isAdded()) {
                mProgressDialog.dismiss();
                mSwipe.setRefreshing(false);

                // 0 shows the first entry of the server's "message" array, 1 renders the list, and
                // 9 shows a retry hint; any other code only stops the spinners.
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
            return false;
        }
    });

    //取得結案資料
    private void doGetCaseClosedList() {
        mSwipe.setRefreshing(true);
        // The list stays hidden until setView runs, so on code 0 or 9 it remains hidden.
        rvCaseClosedList.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                super.run();

                Message Msg = FragmentCaseClosedHandler.obtainMessage();
                try {
                    // The status code "11" and the "receivetime_DESC" sort are sent exactly as
                    // written, together with the member id and the current UTC time.
                    String result = UtilityAPI.GetMyShipOrderList(MySharedPreferences.getMemberId(),
                            "11",
                            "receivetime_DESC",
                            Utility.getCurrentUTC());
                    // An empty reply is treated as a failure and mapped to code 9.
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityCaseClosed = new EntityCaseClosed(JsonResponse);
                        }
                        // The server's result value is used directly as the message code, so only
                        // 0, 1 and 9 produce a visible response.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentCaseClosedHandler.sendMessage(Msg);
            }
        }.start();
    }

    //顯示資料
    private void setView() {
        mList.clear();
        mList.addAll(mEntityCaseClosed.listItems);
        mCaseClosedRecyclerViewAdapter.notifyDataSetChanged();
        rvCaseClosedList.setVisibility(View.VISIBLE);

        // When the list is empty the empty-state view is shown; otherwise it is hidden again,
        // which undoes an earlier empty result.
        if (mList.size() <= 0) {
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.setVisibility(View.GONE);
        }
    }

    /*
    * 和親Activity互動用的 Interface
    * */
    public interface OnFragmentInteractionListener {
        //去查看結案資訊頁面
        void toDeliverReadyInfo(EntityCaseClosed.ListItem Item);
    }
}
