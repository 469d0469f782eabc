/*
 * Lists the member's shipping orders fetched with GetMyShipOrderList in a RecyclerView with
 * pull-to-refresh. onCreateView sets up the list and calls doGetOverSeaDeliveredList, which
 * fetches on a worker thread, stores the parsed entity in a field and posts a result code to the
 * handler. The handler stops the refresh spinner and, on success, refills the list given to the
 * adapter. The hosting activity must implement OnFragmentInteractionListener, which onAttach
 * checks and which is passed to the adapter.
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
import tw.com.dalbevik.buy4u.adapter.OverSeaDeliveredRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityOverSeaDeliveredList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment must implement
 * the {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class FragmentOverSeaDelivered extends BaseFragment {

    /**
     * Set in onAttach, before onCreateView passes it to the adapter; cleared in onDetach.
     */
    public OnFragmentInteractionListener mListener;
    private RecyclerView rvOverSeaDeliveredList;
    private OverSeaDeliveredRecyclerViewAdapter mOverSeaDeliveredRecyclerViewAdapter;
    /**
     * Created in onCreate and passed to the adapter; setView refills this same list object in
     * place before notifyDataSetChanged.
     */
    private ArrayList<EntityOverSeaDeliveredList.ListItem> mList;
    private RelativeLayout iv_empty_view;
    private SwipeRefreshLayout mSwipe;
    private JSONObject JsonResponse;
    private EntityOverSeaDeliveredList mEntityOverSeaDeliveredList;

    /**
     * Result codes: 0 shows the server's first message, 1 fills the list, and 9 asks the user to
     * try later. Any other code only stops the spinner.
     */
    private Handler FragmentOverSeaDeliveredHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(!FragmentOverSeaDelivered.this.isAdded()){
                return false;
            }

            // The spinner stops for every code, including failures, so the user can pull to retry.
            mSwipe.setRefreshing(false);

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
            return false;
        }
    });

    public FragmentOverSeaDelivered () {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FragmentOverSeaDelivered.
     */
    public static FragmentOverSeaDelivered newInstance() {
        FragmentOverSeaDelivered fragment = new FragmentOverSeaDelivered();
        Bundle args = new Bundle();
        // The argument Bundle is empty; this fragment needs no parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate rather than onCreateView, so the same list object outlives view
        // recreation and is handed to each new adapter.
        mList = new ArrayList<>();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_over_sea_delivered, container, false);
        TextView tvDeliverTitle = (TextView) view.findViewById(R.id.tvDeliverTitle);
        tvDeliverTitle.setText(ViewUtility.SetCombinedTextColor(getContext(), getString(R.string.deliver_management),
                getString(R.string.gavel_v2_oversea_delivered), R.color.color_f13800));
        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        // Hidden until setView knows whether the reply is empty.
        iv_empty_view.setVisibility(View.GONE);
        RelativeLayout rl_footer_progress = (RelativeLayout)view.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        mSwipe.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Each pull starts another request. mList is cleared only when a successful
                    // reply arrives, so the earlier items stay in the list until then.
                    doGetOverSeaDeliveredList();
                }
            }
        );
        rvOverSeaDeliveredList = (RecyclerView) view.findViewById(R.id.rvNoticedShipList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvOverSeaDeliveredList.setLayoutManager(linearLayoutManager);

        // mListener is already set here, because onAttach runs before onCreateView.
        mOverSeaDeliveredRecyclerViewAdapter = new OverSeaDeliveredRecyclerViewAdapter(
                getContext(),
                mList,
                this,
                mListener
        );
        rvOverSeaDeliveredList.setAdapter(mOverSeaDeliveredRecyclerViewAdapter);

        doGetOverSeaDeliveredList();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time, before any view or adapter is
        // created.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void gotoBidingDone();
        void toShipInfo(EntityOverSeaDeliveredList.ListItem item);
    }

    private void doGetOverSeaDeliveredList() {
        mSwipe.setRefreshing(true);
        // The list stays hidden for the whole request, and only setView shows it again. After code
        // 0 or 9, neither the list nor the empty view is visible.
        rvOverSeaDeliveredList.setVisibility(View.GONE);

        new Thread() {
            public void run() {
                super.run();
                Message Msg = FragmentOverSeaDeliveredHandler.obtainMessage();
                try {
                    // Requests the member's list with "10" and the sort key "packingid_DESC",
                    // stamped with the current UTC time.
                    String result = UtilityAPI.GetMyShipOrderList(
                            MySharedPreferences.getMemberId(),
                            "10",
                            "packingid_DESC",
                            Utility.getCurrentUTC()
                    );

                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // The entity is replaced only on success; otherwise it keeps its earlier
                        // value, which the handler does not read.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityOverSeaDeliveredList = new EntityOverSeaDeliveredList(JsonResponse);
                        }

                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the call or the parsing becomes code 9, which the handler
                    // turns into the try-later message.
                    Msg.what = 9;
                }
                FragmentOverSeaDeliveredHandler.sendMessage(Msg);
            }
        }.start();
    }

    private void setView() {
        // Replaces the contents rather than appending, so a refresh does not duplicate entries.
        mList.clear();
        mList.addAll(mEntityOverSeaDeliveredList.listItems);
        mOverSeaDeliveredRecyclerViewAdapter.notifyDataSetChanged();
        rvOverSeaDeliveredList.setVisibility(View.VISIBLE);

        // An empty reply shows the empty view over the now-visible list, which has no rows.
        if (mList.size() <= 0) {
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.setVisibility(View.GONE);
        }
    }


}
