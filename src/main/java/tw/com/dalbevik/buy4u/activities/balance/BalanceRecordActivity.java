/*
 * Shows the member's balance records in a pull-to-refresh list, loading the year up to today by
 * default. Each load goes through getBalanceList, which hides the list, calls UtilityAPI on a
 * background thread and posts the outcome to BalanceRecordActivityHandler on the main thread. Only
 * the success branch refills mList through setView and shows the list again. The search button
 * opens a dialog whose two date pickers supply a custom range. mRequestSeq tags each load so that
 * a reply from an older, overlapped load is discarded.
 */
package tw.com.dalbevik.buy4u.activities.balance;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.BalanceRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityBalanceList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;

public class BalanceRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every load turns this spinner on, and only the handler for the latest request turns it off.
     */
    private SwipeRefreshLayout mSwipe;
    private RecyclerView mBalanceRecyclerView;
    /**
     * Backing list shared with the adapter; setView changes it in place, so the adapter keeps the
     * same instance.
     */
    private ArrayList<EntityBalanceList.ListItem> mList;
    private BalanceRecyclerViewAdapter mBalanceRecyclerViewAdapter;

    private JSONObject JsonResponse;
    private EntityBalanceList mEntityBalanceList;
    /**
     * Count of loads started, incremented on the main thread and compared with msg.arg1 in the
     * handler.
     */
    private int mRequestSeq;

    private RelativeLayout iv_empty_view;
    /**
     * Default query range as yyyy/MM/dd strings, set once in onCreate and reused by
     * pull-to-refresh.
     */
    private String mToday = "", mLastYearDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_record);
        findViews();

        // The range ends today and starts one year earlier; Calendar.add clamps the day, so a 29
        // February start becomes 28 February.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        mToday = df.format(cal.getTime());
        cal.add(Calendar.YEAR, -1);
        mLastYearDate = df.format(cal.getTime());

        // The views must already exist, because getBalanceList touches mSwipe and the RecyclerView
        // straight away.
        getBalanceList(mLastYearDate, mToday);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reply:
                onBackPressed();
                break;
            case R.id.btnSearch:
                showDateDialog();
                break;
        }
    }

    private void findViews() {
        RelativeLayout rl_footer_progress;

        findViewById(R.id.btn_reply).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);

        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        // A pull always reloads the default year range, not a range picked in the search dialog.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipe.setRefreshing(true);
                getBalanceList(mLastYearDate, mToday);
            }
        });

        iv_empty_view = (RelativeLayout) findViewById(R.id.iv_empty_view);
        iv_empty_view.setVisibility(View.GONE);

        rl_footer_progress = (RelativeLayout) findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);

        // The adapter gets mList once here; later loads update it through setView rather than
        // through a new adapter.
        mList = new ArrayList<>();
        mBalanceRecyclerView = (RecyclerView) findViewById(R.id.balanceRecyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mBalanceRecyclerView.setLayoutManager(linearLayoutManager);
        mBalanceRecyclerViewAdapter = new BalanceRecyclerViewAdapter(this, mList);
        mBalanceRecyclerView.setAdapter(mBalanceRecyclerViewAdapter);
    }

    private void showDateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_calendar, null);
        builder.setView(dialogView);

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

        // The dialog is created before the search listener is set, so the listener can dismiss it.
        final AlertDialog dialog = builder.create();

        btnSearchBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two field texts are sent as they are, in the yyyy/MM/dd form that
                // showDatePicker writes.
                getBalanceList(tvStartDate.getText().toString(), tvEndDate.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showDatePicker(final TextView textView) {
        // 產生的Calendar給DatePickerDialog
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // 起始時間為今天的時間
        DatePickerDialog picker = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Month is zero-based, as DatePickerDialog reports it, and Calendar.set
                        // takes it that way; formatting gives the same pattern as the default
                        // range.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        textView.setText(format.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    private void setView() {
        // Replaces the list rather than appending to it, so each load shows only its own result.
        mList.clear();
        mList.addAll(mEntityBalanceList.listItems);
        mBalanceRecyclerViewAdapter.notifyDataSetChanged();
        mBalanceRecyclerView.setVisibility(View.VISIBLE);

        // The empty view appears only after a successful load with no items.
        if (mList.size() <= 0) {
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.setVisibility(View.GONE);
        }
    }

    private void getBalanceList(final String sDate, final String eDate) {
        // The list stays hidden from here until a successful reply reaches setView; an error reply
        // leaves it hidden.
        mSwipe.setRefreshing(true);
        mBalanceRecyclerView.setVisibility(View.GONE);
        // Taken before the thread starts, so the reply carries this request's number even if
        // another load begins meanwhile.
        final int seq = ++mRequestSeq;

        new Thread() {
            @Override
            public void run() {
                super.run();
                // arg1 is the request number. what is the server's result code, or 9 for an empty
                // body or any exception. obj is an EntityBalanceList when result is 1 and the raw
                // JSONObject otherwise.
                Message Msg = BalanceRecordActivityHandler.obtainMessage();
                Msg.arg1 = seq;
                try {
                    String result = UtilityAPI.GetBalanceList(MySharedPreferences.getMemberId(), sDate, eDate,
                            "1", "0", Utility.getCurrentUTC());

                    if (!result.isEmpty()) {
                        JSONObject response = new JSONObject(result);

                        // A reply without a result key makes getInt throw JSONException, which the
                        // catch below turns into code 9.
                        if (response.getInt("result") == 1) {
                            Msg.obj = new EntityBalanceList(response);
                        } else {
                            Msg.obj = response;
                        }

                        Msg.what = response.getInt("result");
                    } else {
                        Msg.what = 9;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }


                // sendMessage runs on every path, so the handler can clear the spinner even after
                // a failure.
                BalanceRecordActivityHandler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * Built during field initialisation on the main thread, so Handler(Callback) binds to the main
     * looper and this callback may touch views.
     */
    private Handler BalanceRecordActivityHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Ignores replies once the activity is finishing or a newer load has begun. For
            // example, if loads 1 and 2 overlap, only the message with arg1 2 stops the spinner
            // and updates the screen.
            if (!isFinishing() && msg.arg1 == mRequestSeq) {
                mSwipe.setRefreshing(false);

                switch (msg.what) {
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                    case 1:
                        mEntityBalanceList = (EntityBalanceList) msg.obj;
                        setView();
                        break;
                    case 0:
                        try {
                            JsonResponse = (JSONObject) msg.obj;
                            // For code 0, the first element of the reply's message array is shown;
                            // if the array is missing, the JSONException is only logged.
                            showAlertToast(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Any other result code only stops the spinner.
                    default:
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
}
