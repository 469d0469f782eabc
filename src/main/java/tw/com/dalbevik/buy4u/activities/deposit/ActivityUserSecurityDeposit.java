/*
 * Builds a screen that lists deposit options fetched from the server, one row per option, and lets
 * the user pick one. Subclasses decide which list is fetched, where the current choice is read
 * from and how a new choice is saved. After onCreate inflates the layout and binds the views,
 * getDepositList requests the options asynchronously, adds a row for each through addDeposit, then
 * marks the stored choice with setCurrentDeposit(getCurrentDeposit()). Rows share DepositList,
 * whose checked state drives updateSelected, updateTip, updateMsg and getNewDeposit.
 */
package tw.com.dalbevik.buy4u.activities.deposit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.deposit.widgets.UserSecurityDepositItem;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;

public abstract class ActivityUserSecurityDeposit extends BaseActivity {
    private static final String TAG = ActivityUserSecurityDeposit.class.getSimpleName();
    /**
     * Intent extra key that init reads to set TYPE.
     */
    public static final String DEPOSIT_TYPE = "DEPOSIT_TYPE";
    /**
     * TYPE values that initType maps to a title string; any other value leaves the title
     * unchanged.
     */
    public final static int NORMAL = 1;
    public final static int SPECIAL = 2;
    protected TextView tv_deposit_title;
    protected TextView tv_deposit_guide;
    protected LinearLayout ll_deposit_select;
    protected TextView tv_deposit_tip;
    protected FrameLayout dummy_save_button;
    protected RelativeLayout rl_bottom_save;
    protected MyCustomTextView btn_save;
    /**
     * Starts at 0, which matches neither NORMAL nor SPECIAL; set from the intent extra in init and
     * again by initType.
     */
    protected int TYPE = 0;
    /**
     * Replaced by the description URL of a successful option list response; the guide link opens
     * whatever value it holds at click time, which is empty before that.
     */
    protected String GUIDE_URL = "";

    /**
     * One entry per option row, in the order the server returns them; addDeposit appends to it and
     * nothing here clears it.
     */
    protected List<DepositItem> DepositList = new ArrayList<DepositItem>();

    protected OnOneClickListener back = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            finish();
        }
    };

    protected OnOneClickListener gotoGuide = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            gotoWeb(GUIDE_URL, true);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_security_deposit);
        init();
    }

    protected void init() {
        initLayout();

        // getInt returns 0 when the key is absent, so TYPE stays 0 without the extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            TYPE = bundle.getInt(DEPOSIT_TYPE);
        }
    }

    private void initLayout() {
        tv_deposit_title = (TextView) findViewById(R.id.tv_deposit_title);
        tv_deposit_guide = (TextView) findViewById(R.id.tv_deposit_guide);
        ll_deposit_select = (LinearLayout) findViewById(R.id.ll_deposit_select);
        tv_deposit_tip = (TextView) findViewById(R.id.tv_deposit_tip);

        dummy_save_button = (FrameLayout) findViewById(R.id.dummy_save_button);
        rl_bottom_save = (RelativeLayout) findViewById(R.id.rl_bottom_save);
        btn_save = (MyCustomTextView) findViewById(R.id.btn_save);

        // The bottom bar closes the screen rather than saving; subclasses wire saving to btn_save.
        rl_bottom_save.setOnClickListener(back);
        tv_deposit_guide.setOnClickListener(gotoGuide);
    }


    /**
     * Must run after onCreate has bound tv_deposit_title; for example SPECIAL (2) shows the
     * special title string.
     */
    public void initType(int TYPE) {
        this.TYPE = TYPE;

        Resources Res = getResources();
        switch (TYPE) {
            case NORMAL:
                tv_deposit_title.setText(Res.getString(R.string.view_item_deposit_title_normal));
                break;
            case SPECIAL:
                tv_deposit_title.setText(Res.getString(R.string.view_item_deposit_title_special));
                break;
        }
    }

    /**
     * Creates one selectable row: content is shown in it, tip is kept for the tip area, and
     * deposit is the option id stored as an Integer tag. A click checks only the rows whose tag
     * equals deposit, then shows the checked row's tip; the message marker does not move here.
     */
    protected void addDeposit(String content, String tip, final int deposit) {
        DepositItem item = new DepositItem(this);
        // the tag holds the deposit id of this option
        item.view.widget.Selected.setTag(deposit);
        item.view.setContent(content);
        item.view.widget.Selected.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                updateSelected(deposit);
                updateTip();
            }
        });
        item.tip = tip;
        DepositList.add(item);
        ll_deposit_select.addView(item.view);
    }

    /**
     * Compares each row's tag with the given id, so each matching row is checked and every other
     * row unchecked; an id with no matching row leaves all rows unchecked.
     */
    private void updateSelected(int deposit) {
        for(DepositItem item : DepositList) {
            int i = (int)item.view.widget.Selected.getTag();
            item.view.select(i == deposit);
        }
    }

    /**
     * Shows the tip of the last checked row; if no row is checked, the tip text keeps its previous
     * value.
     */
    private void updateTip() {
        for(DepositItem item : DepositList) {
            if(item.view.widget.Selected.isChecked()) {
                tv_deposit_tip.setText(item.tip);
            }
        }
    }

    /**
     * INVISIBLE hides the message on unchecked rows but keeps its space in the row layout.
     */
    protected void updateMsg() {
        for(DepositItem item : DepositList) {
            if(item.view.widget.Selected.isChecked()) {
                item.view.widget.Msg.setVisibility(View.VISIBLE);
            }
            else {
                item.view.widget.Msg.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void getDepositList(String type) {
        // When the network check fails, nothing is requested and no dialog is shown.
        if(isNetworkAvailable(true, TAG + "getDepositList")) {
            showProgressDialog("", getResources().getString(R.string.requesting));

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<ProtocolData.DepositList>> call = buy4uService.depositList(new DataPack.depositList(type));
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.DepositList>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.DepositList>> call, Response<ProtocolData.Message<ProtocolData.DepositList>> response) {
                    if (!response.isSuccessful()) {
                        // Every response path dismisses the progress dialog before showing any
                        // message.
                        dismissProgressDialog(0);

                        try {
                            toastErrorMessage(ActivityUserSecurityDeposit.this, response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dismissProgressDialog(0);
                        if (response.body().isSuccess()) {
                            ProtocolData.DepositList options = response.body().getBody();
                            for(ProtocolData.DepositList.Option o : options.getOption()) {
                                // Option ids arrive as strings and are parsed to int tags, so
                                // options with ids "1", "2", "3" get tags 1, 2, 3; a non-numeric
                                // id makes parseInt throw NumberFormatException.
                                addDeposit(o.getValue(), o.getDescription(), Integer.parseInt(o.getId()));
                            }
                            GUIDE_URL = options.getDescriptionUrl();

                            // Runs only after the rows exist so the stored choice can be matched:
                            // with a current deposit of 2, row 2 is checked, its message shown and
                            // its tip displayed.
                            setCurrentDeposit(getCurrentDeposit());
                        }
                        else {
                            // The server rejected the request; each returned message is shown
                            // separately.
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList ) {
                                showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.DepositList>> call, Throwable t) {
                    toastErrorMessage(ActivityUserSecurityDeposit.this, t, getResources().getString(R.string.api_fail));
                    dismissProgressDialog(0);
                }
            });
        }
    }

    /**
     * Selection must come first, because updateMsg and updateTip read the checked state that
     * updateSelected sets.
     */
    protected void setCurrentDeposit(int deposit) {
        updateSelected(deposit);
        updateMsg();
        updateTip();
    }

    /**
     * Subclasses send this value when saving; it is the tag of the last checked row, or 0 when no
     * row is checked.
     */
    protected int getNewDeposit() {
        int NewDeposit = 0;
        for(DepositItem item : DepositList) {
            if(item.view.widget.Selected.isChecked()) {
                NewDeposit = (int)item.view.widget.Selected.getTag();
            }
        }
        return NewDeposit;
    }

    protected abstract void doSaveDepositLevel();
    protected abstract int getCurrentDeposit();

    /**
     * Pairs a row view with its tip text; the tip stays empty until addDeposit sets it.
     */
    class DepositItem {
        UserSecurityDepositItem view;
        String tip;
        DepositItem (Context context) {
            view = new UserSecurityDepositItem(context);
            tip = "";
        }
    }
}
