/*
 * Shows a list of announcements loaded from the notice API, with pull-to-refresh and a dialog that
 * filters by month and type. Each load goes through getAnnounces, which hides the list, tags the
 * request with a new sequence number and calls the API on a worker thread. The result returns as a
 * Message to a handler on the main thread. The handler drops replies that arrive late or after the
 * activity is finishing, then either shows an error or hands the parsed EntityNotice to setView,
 * which refills the list shared with the adapter. The month choices are built once in onCreate,
 * before the first unfiltered load.
 */
package tw.com.dalbevik.buy4u.activities.announce;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.NoticeListRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityNotice;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.Utility;

public class AnnounceActivity extends BaseActivity
{
    private SwipeRefreshLayout mSwipe;

    /**
     * This is the same list object handed to the adapter in findViews. setView clears and refills
     * it in place rather than replacing it, then notifies the adapter.
     */
    private ArrayList<EntityNotice.ListItem> mList;
    private RecyclerView rvAnnounceList;
    private NoticeListRecyclerViewAdapter mNoticeListRecyclerViewAdapter;
    private RelativeLayout iv_empty_view;

    private JSONObject JsonResponse;
    private EntityNotice mEntityNotice;
    /**
     * Sequence number of the latest request; each getAnnounces call increments it and stamps its
     * message. Example: a refresh starts request 1, then a filter starts request 2. Reply 1
     * arrives later carrying arg1 1, fails the check and is dropped, and the spinner keeps turning
     * until reply 2 arrives.
     */
    private int mRequestSeq;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its callback runs there, where views may be touched.
     */
    private Handler BalanceRecordActivityHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Skips view updates once the activity is finishing, because the worker thread may
            // report after the user has left. Replies from superseded requests are ignored.
            if (!isFinishing() && msg.arg1 == mRequestSeq) {
                mSwipe.setRefreshing(false);
                // msg.what is the server's result code, or 9 for an empty response or an
                // exception. Any other code matches no case, so it only stops the spinner and
                // leaves the list hidden.
                switch (msg.what) {
                    case 0: // 失敗
                        try {
                            // msg.obj holds the response the worker thread parsed for this
                            // message.
                            JsonResponse = (JSONObject) msg.obj;
                            // Shows the first entry of the response's message array. A missing or
                            // non-array field throws JSONException, which is only logged.
                            showAlertToast(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1: // 成功
                        mEntityNotice = (EntityNotice) msg.obj;
                        setView();
                        break;
                    case 9: // 載入失敗
                        showTMsg(getString(R.string.try_later));
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well. Since the Handler
            // is not subclassed, that method does nothing.
            return false;
        }
    });

    /**
     * Index 0 is the all-time entry and indexes 1 to 12 are months, hence the size of 13.
     */
    private String[] mMonths = new String[13];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce);
        mMonths[0] = getString(R.string.announce_time_all);
        Calendar c = Calendar.getInstance();
        // Starts at the current month and steps back one month per pass, so mMonths[1] is this
        // month and mMonths[12] is eleven months earlier. The first pass adds zero so that the
        // current month is included.
        for (int i = 0; i < 12; i++) {
            if (i == 0) c.add(Calendar.MONTH, 0);
            else c.add(Calendar.MONTH, -1);
            mMonths[i + 1] = Utility.getMonthYearString(c.getTime());
        }
        findViews();
        // Initial load with no month and no type filter.
        getAnnounces("", "");
    }

    private void findViews() {
        mSwipe = findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.colorPrimary);
        // A pull always reloads unfiltered, so any filter chosen in the dialog is dropped.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipe.setRefreshing(true);
                getAnnounces("", "");
            }
        });
        mList = new ArrayList<>();
        rvAnnounceList = (RecyclerView) findViewById(R.id.rvAnnounceList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAnnounceList.setLayoutManager(linearLayoutManager);
        mNoticeListRecyclerViewAdapter = new NoticeListRecyclerViewAdapter(this, mList);
        rvAnnounceList.setAdapter(mNoticeListRecyclerViewAdapter);
        iv_empty_view = (RelativeLayout) findViewById(R.id.iv_empty_view);
        // Hidden until setView finds an empty result.
        iv_empty_view.setVisibility(View.GONE);
        RelativeLayout rl_footer_progress = (RelativeLayout)findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);
        findViewById(R.id.tvAnnounceFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
    }

    /**
     * When the passed view is the filter view, this opens the same dialog as the listener set in
     * findViews. Other ids do nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tvAnnounceFilter:
                showFilterDialog();
                break;
        }
    }

    /**
     * A new dialog and new adapters are built on each call, so both spinners open at their first
     * entry rather than the previous choice.
     */
    private void showFilterDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_announce_filter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Spinner spnTime = dialogView.findViewById(R.id.spnTime);
        // 設定選項必須與API相同。
        ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mMonths) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Centers the text of both the closed spinner and its drop-down rows. The item
                // layout must hold a TextView with id text1 for setGravity to have a target.
                return setCentered(super.getView(position, convertView, parent));
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                return setCentered(super.getDropDownView(position, convertView, parent));
            }

            private View setCentered(View view) {
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setGravity(Gravity.CENTER);
                return view;
            }
        };
        spnTime.setAdapter(adapterMonth);
        final Spinner spnType = dialogView.findViewById(R.id.spnType);
        // 設定選項必須與API相同。
        String[] type = {
                getString(R.string.announce_type_all),
                getString(R.string.announce_type_importance),
                getString(R.string.announce_type_normal),
                getString(R.string.announce_type_promotion)};
        ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, type) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return setCentered(super.getView(position, convertView, parent));
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                return setCentered(super.getDropDownView(position, convertView, parent));
            }

            private View setCentered(View view) {
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setGravity(Gravity.CENTER);
                return view;
            }
        };
        spnType.setAdapter(adapterType);
        builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String month;
                // Position 0 is the all-time entry and becomes an empty month. Any other choice
                // sends its displayed label as the month.
                if (spnTime.getSelectedItemPosition() == 0) month = "";
                else month = spnTime.getSelectedItem().toString();
                String type;
                // Maps type positions 1 to 3 to the codes "1" to "3", and the all-types entry to
                // an empty string. With four items, the default branch is not reached.
                switch (spnType.getSelectedItemPosition()) {
                    case 0:
                        type = "";
                        break;
                    case 1:
                        type = "1";
                        break;
                    case 2:
                        type = "2";
                        break;
                    case 3:
                        type = "3";
                        break;
                    default:
                        type = "";
                        break;
                }
                getAnnounces(month, type);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.str_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(dialogView);
        builder.show();
    }

    private void getAnnounces(final String month, final String type) {
        // Shows the spinner and hides the list until the matching reply arrives. Only setView, on
        // success, makes the list visible again.
        mSwipe.setRefreshing(true);
        rvAnnounceList.setVisibility(View.GONE);
        // Taken on the main thread before the worker starts and copied into a final local, so the
        // worker stamps its own request number even if later calls increment the field.
        final int requestSeq = ++mRequestSeq;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // obtainMessage ties the message to this handler. arg1 lets the handler tell which
                // request the message answers.
                Message Msg = BalanceRecordActivityHandler.obtainMessage();
                Msg.arg1 = requestSeq;
                try {
                    // This is a blocking network call, hence the worker thread. Month and type are
                    // passed as the caller built them, empty for the all entries.
                    String result = UtilityAPI.GETNotice(month,
                            type,
                            "50000",
                            Utility.getCurrentUTC());
                    if (!result.isEmpty()) {
                        JSONObject response = new JSONObject(result);
                        // An EntityNotice is built only on result 1, which is also the only code
                        // that makes the handler call setView.
                        if (response.getInt("result") == 1) {
                            Msg.obj = new EntityNotice(response);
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
                BalanceRecordActivityHandler.sendMessage(Msg);
            }
        }.start();

    }

    private void setView() {
        mList.clear();
        mList.addAll(mEntityNotice.noticeList);
        mNoticeListRecyclerViewAdapter.notifyDataSetChanged();

        rvAnnounceList.setVisibility(View.VISIBLE);
        // The empty view appears only when the reply held no notices.
        if (mList.size() <= 0) {
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.setVisibility(View.GONE);
        }
    }

}
