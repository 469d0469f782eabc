/*
 * Shows the signed-in member's auction bid history in a pull-to-refresh list, loading the past
 * year by default or a date range the user picks in a dialog. Each load runs the API call on a new
 * background thread and posts the outcome as a Message to a Handler, which updates the list only
 * when the reply belongs to the newest request. A scroll listener forwards list scrolling to two
 * quick-return footers, the host's tab bar and the back button. Tapping a row posts an event
 * carrying that bid's item id, and the back button posts a back-navigation event.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.BidLogListAdapter;
import tw.com.dalbevik.buy4u.api.EntityBidLog;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;

public class FragmentBidLog extends BaseFragment {

    private SwipeRefreshLayout mSwipe;
    private LoadMoreListView lvBidLogList;

    private View mFragmentView;

    /**
     * Holds the last non-success reply, kept only so the handler can read its message array.
     */
    private JSONObject JsonResponse;
    private EntityBidLog mEntityBidLog;
    private BidLogListAdapter mBidLogListAdapter;
    /**
     * Backing list shared by the adapter and the item-click handler, which maps a row position to
     * an item id through it.
     */
    private ArrayList<EntityBidLog.ListItem> mList;
    private OnFragmentInteractionListener mListener;
    /**
     * Default range, one year back to today, used by the first load and by every pull-to-refresh;
     * a search from the date dialog does not change it.
     */
    private String mToday = "";
    private String mLastYearDate = "";
    private RelativeLayout iv_empty_view;
    /**
     * Raised once per request and stamped into that request's reply, so the handler can drop
     * replies from earlier requests.
     */
    private int mRequestSeq;

    /**
     * The arguments Bundle is empty; the fragment reads nothing from it.
     */
    public static FragmentBidLog newInstance() {
        FragmentBidLog fragment = new FragmentBidLog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<>();
        // Both dates are formatted as yyyy-MM-dd, the same pattern the date picker writes, so
        // default and picked ranges reach the API in one format. Calendar.add clamps an invalid
        // day, so a leap day moves back to the 28th of February.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        mToday = df.format(cal.getTime());
        cal.add(Calendar.YEAR, -1);
        mLastYearDate = df.format(cal.getTime());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the view is recreated, so the
        // listeners are set up and the first load runs only once per fragment instance.
        if (mFragmentView != null) {
            return mFragmentView;
        } else {
            mFragmentView = inflater.inflate(R.layout.fragment_bid_log, container, false);

            final int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
            // The host must also implement OnCommonInteractionListener, because mListener is cast
            // to it to get the tab view. Only the tab footer snaps into place when scrolling
            // stops; the back button footer does not.
            mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                    .footer(((OnCommonInteractionListener)mListener).getTabView())
                    .minFooterTranslation(footerHeight)
                    .isSnappable(true)
                    .build();
            //另一個footer
            mScrollListenerBottom = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                    .footer(mFragmentView.findViewById(R.id.btn_reply))
                    .minFooterTranslation(footerHeight)
                    .build();

            iv_empty_view = (RelativeLayout) mFragmentView.findViewById(R.id.iv_empty_view);
            iv_empty_view.setVisibility(View.GONE);
            RelativeLayout rl_footer_progress = (RelativeLayout) mFragmentView.findViewById(R.id.rl_footer_progress);
            rl_footer_progress.setVisibility(View.GONE);
            TextView tvBidLogTitle = (TextView) mFragmentView.findViewById(R.id.tvBidLogTitle);
            tvBidLogTitle.setText(ViewUtility.SetCombinedTextColor(
                    getContext(),
                    getString(R.string.gavel_v2_biding),
                    getString(R.string.gavel_v2_biding_record),
                    R.color.color_f13701));
            TextView tvBidLogSearch = (TextView) mFragmentView.findViewById(R.id.tvBidLogSearch);
            tvBidLogSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDateDialog();
                }
            });

            //回上一頁
            mFragmentView.findViewById(R.id.btn_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                }
            });

            mSwipe = (SwipeRefreshLayout) mFragmentView.findViewById(R.id.swipe);
            mSwipe.setColorSchemeResources(R.color.colorPrimary);
            mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh always reloads the default one-year range, even after a
                    // custom date search.
                    getBidLogs(mLastYearDate, mToday);
                }
            });

            mBidLogListAdapter = new BidLogListAdapter(getContext(), mList);

            lvBidLogList = (LoadMoreListView) mFragmentView.findViewById(R.id.lvBidLogList);
            lvBidLogList.setDivider(null);
            lvBidLogList.setAdapter(mBidLogListAdapter);

            //監聽slide list view
            lvBidLogList.setOnListScrollListener(onListScrollListener);

            lvBidLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mList directly, which assumes the list has no header
                    // rows before the data.
                    BusProvider.postOnMain(new GotoShopItemDetailEvent.EventBuilder()
                            .setAuctionID(mList.get(position).aucbidhistory_itemid)
                            .build());
                }
            });

            getBidLogs(mLastYearDate, mToday);
            return mFragmentView;
        }
    }

    QuickReturnListViewOnScrollListener mScrollListenerBottom;
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    /**
     * Created at construction but only called once the list scrolls, by which time onCreateView
     * has built both quick-return listeners it calls.
     */
    LoadMoreListView.OnListScrollListener onListScrollListener = new LoadMoreListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // mListener is cleared in onDetach, so the tab view is read only while the host is
            // attached.
            if (mListener != null) {
                saveFooterTranslationY(((OnCommonInteractionListener)mListener).getTabView());
            }
        }
    };

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment. Returning
     * false lets the Handler's own handleMessage run after this callback.
     */
    private Handler FragmentBidLogHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stale replies and replies that arrive after the fragment is removed are ignored
            // entirely, and the spinner is left untouched. For example, a refresh sends seq 3 and
            // then a search sends seq 4; when reply 3 arrives, 3 != 4, so it is dropped and only
            // reply 4 updates the screen.
            if (isAdded() && msg.arg1 == mRequestSeq) {
                mSwipe.setRefreshing(false);
                // On success, visibility is left to setView, which keeps the list hidden when
                // there are no rows so the empty view shows instead.
                if (msg.what != 1) {
                    lvBidLogList.setVisibility(View.VISIBLE);
                }
                switch (msg.what) {
                    case 1:
                        mEntityBidLog = (EntityBidLog) msg.obj;
                        setView();
                        break;
                    // Result 0 carries server text, and the first entry of its message array is
                    // shown as a toast. Any result value other than 0, 1 or 9 only stops the
                    // spinner and shows the list again.
                    case 0:
                        JsonResponse = (JSONObject) msg.obj;
                        try {
                            showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });

    /**
     * The list stays hidden until setView shows it, or until the handler shows it again when the
     * reload does not return a list.
     */
    private void getBidLogs(final String sDate, final String eDate) {
        mSwipe.setRefreshing(true);
        lvBidLogList.setVisibility(View.GONE);
        // The sequence is raised on the calling thread before the worker starts, so any later
        // request always receives a higher number.
        final int seq = ++mRequestSeq;
        new Thread() {
            public void run() {
                super.run();
                Message Msg = FragmentBidLogHandler.obtainMessage();
                Msg.arg1 = seq;
                try {
                    // A null result throws inside the try and, like any network, JSON or
                    // missing-key failure, is reported as 9.
                    String result = UtilityAPI.GetMyAuctionPrice(MySharedPreferences.getMemberId(), "1", sDate, eDate, Utility.getCurrentUTC());
                    if (!result.isEmpty()) {
                        // The reply travels in the message and is stored by the handler, which
                        // ignores replies from requests older than the latest one.
                        JSONObject response = new JSONObject(result);
                        Msg.obj = response;
                        if (response.getInt("result") == 1) {
                            // The raw JSONObject stays in Msg.obj unless result is 1, so the
                            // handler's case 0 can read the message array from it.
                            Msg.obj = new EntityBidLog(response, getContext());
                        }
                        Msg.what = response.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentBidLogHandler.sendMessage(Msg);
            }
        }.start();
    }

    private void setView() {
        // The list is refilled in place instead of replaced, because the adapter and the click
        // handler both use this same mList.
        mList.clear();
        mList.addAll(mEntityBidLog.listItems);
        mBidLogListAdapter.notifyDataSetChanged();
        if(mList.isEmpty()){
            iv_empty_view.setVisibility(View.VISIBLE);
        }else{
            iv_empty_view.setVisibility(View.GONE);
            lvBidLogList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment refuses any host that does not implement the listener, so mListener is
        // non-null from attach to detach.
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

    private void showDateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = View.inflate(getContext(), R.layout.dialog_calendar, null);
        builder.setView(dialogView);

        TextView tvDateTitle = ((TextView) dialogView.findViewById(R.id.tvDateTitle));
        tvDateTitle.setText(R.string.bid_log_search);

        final TextView tvStartDate = (TextView) dialogView.findViewById(R.id.tvStartDate);
        MyCustomTextView tvSearchSDate = (MyCustomTextView) dialogView.findViewById(R.id.tvSearchSDate);
        tvSearchSDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvStartDate);
            }
        });
        final TextView tvEndDate = (TextView) dialogView.findViewById(R.id.tvEndDate);
        MyCustomTextView tvSearchEDate = (MyCustomTextView) dialogView.findViewById(R.id.tvSearchEDate);
        tvSearchEDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvEndDate);
            }
        });

        Button btnSearchBalance = (Button) dialogView.findViewById(R.id.btnSearchBalance);
        // The dialog is created before the search button's listener is set, so the listener can
        // dismiss it.
        final AlertDialog dialog = builder.create();
        btnSearchBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be picked; if either is missing the dialog stays open and a
                // toast explains why. The order of the two dates is passed to the API as chosen.
                if (!tvStartDate.getText().toString().isEmpty() && !tvEndDate.getText().toString().isEmpty()) {
                    getBidLogs(tvStartDate.getText().toString(), tvEndDate.getText().toString());
                    dialog.dismiss();
                } else {
                    showTMsg(getContext().getString(R.string.bid_log_date_empty));
                }
            }
        });
        dialog.show();
    }

    private void showDatePicker(final TextView textView) {
        // The picker always opens on today's date, not on a date picked earlier.
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DatePickerDialog picker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePickerDialog gives a zero-based month, the same as Calendar, so it can be
                // set directly before formatting as yyyy-MM-dd.
                calendar.set(year, monthOfYear, dayOfMonth);
                textView.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        picker.show();
    }

    /**
     * Has no methods; the only use is the type check in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }
}
