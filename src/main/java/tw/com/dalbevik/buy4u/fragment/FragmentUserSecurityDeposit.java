/*
 * Lets the user choose one of seven deposit levels and save it to the server. When the view is
 * created, the member level stored in SnappyDBHelper is matched against mRealLevel to find the
 * current index, and one DepositSelectView is built per row. Tapping a row records a pending
 * index, updates the tip, and shows the save bar if the choice differs from the current one.
 * Saving sends the pending amount; on success that index becomes current and cancelModify repaints
 * the rows. The fragment receives bus events only between onAttach and onDetach, and the host
 * context must implement the listener plus the interfaces that mListener is cast to.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetMemberDetailEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.SlienceUpdateUserDetailEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class FragmentUserSecurityDeposit extends BaseFragment {
    /**
     * Bounds checks in setDepositTip use this value, so it must equal the length of mTipResIdList,
     * which has seven entries, one per deposit row.
     */
    public static final int MAX_TIP_SELECT = 7;

    private static final String TAG = FragmentUserSecurityDeposit.class.getSimpleName();

    public interface FragmentUserSecurityDepositListener {

    }


    public static FragmentUserSecurityDeposit newInstance(Bundle bundle) {
        FragmentUserSecurityDeposit frag = new FragmentUserSecurityDeposit();
        frag.setArguments(bundle);
        return frag;
    }

    private FragmentUserV2 fragmentLink;
    public void setFragmentLink(FragmentUserV2 fragUser) {
        fragmentLink = fragUser;
    }

    private FragmentUserSecurityDepositListener mListener;

    /**
     * Tip text for each deposit index, parallel to mRealLevel and to the row order in
     * onCreateView, so entry i describes level mRealLevel[i].
     */
    private final int[] mTipResIdList = new int[]{
            R.string.page_user_20,
            R.string.page_user_21,
            R.string.page_user_22,
            R.string.page_user_23,
            R.string.page_user_24,
            R.string.page_user_28,
            R.string.page_user_29,
    };


    /**
     * Amounts sent to the server and compared with the stored member level, in the same order as
     * the click switch; for example, a stored level of 388 gives index 2, and tapping
     * rl_deposit_988 gives index 4, which sends 988.
     */
    private final int[] mRealLevel = {0, 88, 388, 688, 988, 1988, 2988};

    /**
     * Index of the level the server holds; it stays 0 when the stored level matches no entry in
     * mRealLevel.
     */
    private int mCurrentSelectIndex;
    private int mNewSelectIndex; // -1 means not select.

    private TextView tv_deposit_tip;
    private View rl_bubble;
    private View rl_bottom_save;

    private ArrayList<DepositSelectView> mDepositSelectViewList;

    /**
     * Holds one row's check icon and its server marker. A pending choice changes only the icon,
     * while the server's level also shows the marker.
     */
    private static class DepositSelectView {
        Context mContext;
        TextView tv_deposit_icon;
        View tv_deposit_selected;
        boolean mIsSelected;

        DepositSelectView(Context context, View parent, int iconResID, int selectedResID) {
            mContext = context;
            tv_deposit_icon = (TextView) parent.findViewById(iconResID);
            tv_deposit_selected = parent.findViewById(selectedResID);
            mIsSelected = false;
        }

        /**
         * Leaves tv_deposit_selected untouched, so the marker stays on the server's level while
         * the user previews another row.
         */
        void setModifySelected(boolean isSelected) {
            int color = mContext.getResources().getColor(isSelected ? R.color.color_f13701 : R.color.color_b0b0b0);

            mIsSelected = isSelected;
            tv_deposit_icon.setText(mIsSelected ? R.string.ic_check_circle : R.string.ic_circle_thin);
            tv_deposit_icon.setTextColor(color);
        }

        /**
         * Also toggles the marker; INVISIBLE rather than GONE keeps the row layout from shifting.
         */
        void updateServerSelected(boolean isSelected) {
            int color = mContext.getResources().getColor(isSelected ? R.color.color_f13701 : R.color.color_b0b0b0);

            mIsSelected = isSelected;
            tv_deposit_icon.setText(mIsSelected ? R.string.ic_check_circle : R.string.ic_circle_thin);
            tv_deposit_icon.setTextColor(color);
            tv_deposit_selected.setVisibility(mIsSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public FragmentUserSecurityDeposit() {
        // Required empty public constructor
    }

    /**
     * Restores both indices after recreation; onCreateView later recomputes them from the stored
     * member detail when the view is rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mNewSelectIndex = savedInstanceState.getInt("mNewSelectIndex", -1);
            mCurrentSelectIndex = savedInstanceState.getInt("mCurrentSelectIndex", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mNewSelectIndex", mNewSelectIndex);
            outState.putInt("mCurrentSelectIndex", mCurrentSelectIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Each new view starts with no pending choice, and the current index comes from an exact
        // match on the stored level.
        mNewSelectIndex = -1;
        mCurrentSelectIndex = 0;
        for (int i = 0; i < mRealLevel.length; i++) {
            if (mRealLevel[i] == SnappyDBHelper.getMemberDetail().getLevel()) {
                mCurrentSelectIndex = i;
                break;
            }
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_security_deposit, container, false);
        // List position is used as the level index by updateView and updateModifyView, so these
        // rows must stay in mRealLevel order.
        mDepositSelectViewList = new ArrayList<>();
        mDepositSelectViewList.add(new DepositSelectView(getContext(), view, R.id.tv_deposit_0_icon, R.id.tv_deposit_0_selected));
        mDepositSelectViewList.add(new DepositSelectView(getContext(), view, R.id.tv_deposit_88_icon, R.id.tv_deposit_88_selected));
        mDepositSelectViewList.add(new DepositSelectView(getContext(), view, R.id.tv_deposit_388_icon, R.id.tv_deposit_388_selected));
        mDepositSelectViewList.add(new DepositSelectView(getContext(), view, R.id.tv_deposit_688_icon, R.id.tv_deposit_688_selected));
        mDepositSelectViewList.add(new DepositSelectView(getContext(), view, R.id.tv_deposit_988_icon, R.id.tv_deposit_988_selected));
        mDepositSelectViewList.add(new DepositSelectView(getContext(), view, R.id.tv_deposit_1988_icon, R.id.tv_deposit_1988_selected));
        mDepositSelectViewList.add(new DepositSelectView(getContext(), view, R.id.tv_deposit_2988_icon, R.id.tv_deposit_2988_selected));

        tv_deposit_tip = (TextView) view.findViewById(R.id.tv_deposit_tip);
        rl_bubble = view.findViewById(R.id.rl_bubble);
        rl_bottom_save = view.findViewById(R.id.rl_bottom_save);

        view.findViewById(R.id.rl_deposit_0).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_deposit_88).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_deposit_388).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_deposit_688).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_deposit_988).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_deposit_1988).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_deposit_2988).setOnClickListener(onOneClick);
        view.findViewById(R.id.btn_reply).setOnClickListener(onOneClick);
        view.findViewById(R.id.btn_save).setOnClickListener(onOneClick);

        // Needs the views found above; it sets the tip to the current level, hides the bubble and
        // save bar, and paints the server selection.
        cancelModify();

        return view;
    }


    /**
     * Passes the event on to the FragmentUserV2 given through setFragmentLink, if one was set.
     */
    @Override
    public void onFragmentUncover() {
        if (fragmentLink != null) {
            fragmentLink.onFragmentUncover();
        }
    }

    /**
     * Posts to the UI thread because it is also reached from bus handlers and the network
     * callback. It returns when the fragment is detached. Every row is repainted, which also
     * clears any icon left by a pending choice.
     */
    private void updateView() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < mDepositSelectViewList.size(); i++) {
                    DepositSelectView view = mDepositSelectViewList.get(i);
                    view.updateServerSelected(i == mCurrentSelectIndex);
                }

            }
        });
    }

    /**
     * Runs directly on the calling thread, which is the click path. With mNewSelectIndex at -1, no
     * row gets the check icon.
     */
    private void updateModifyView() {
        for (int i = 0; i < mDepositSelectViewList.size(); i++) {
            DepositSelectView view = mDepositSelectViewList.get(i);
            view.setModifySelected(i == mNewSelectIndex);
        }
    }

    /**
     * A ClassCastException is thrown if the host does not implement the listener. Registering on
     * the bus here and unregistering in onDetach limits the subscribe methods to the attached
     * period.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentUserSecurityDepositListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentUserSecurityDepositListener.class.getSimpleName());
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Asks for a silent refresh of the member detail every time the page is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        BusProvider.postOnMain(new SlienceUpdateUserDetailEvent.EventBuilder().build());
    }

    /**
     * Repeats the level lookup from onCreateView after a login change and repaints the server
     * selection; mNewSelectIndex is left as it is.
     */
    @Subscribe
    public void recvLoginEvent(UpdateLoginEvent event) {
        mCurrentSelectIndex = 0;
        for (int i = 0; i < mRealLevel.length; i++) {
            if (mRealLevel[i] == SnappyDBHelper.getMemberDetail().getLevel()) {
                mCurrentSelectIndex = i;
                break;
            }
        }
        updateView();
    }

    /**
     * The save bar appears only when the choice differs from the current index. For example, with
     * a current index of 2, tapping the 388 row hides it, while tapping 988 (index 4) shows it.
     */
    private void setSecurityDeposit(int newSelected) {
        mNewSelectIndex = newSelected;
        rl_bottom_save.setVisibility(mCurrentSelectIndex == newSelected ? View.GONE : View.VISIBLE);

        setDepositTip(newSelected);
        updateModifyView();
    }

    /**
     * Discards the pending choice and returns every row, the tip and the bars to the server's
     * state.
     */
    private void cancelModify() {
        mNewSelectIndex = -1;
        setDepositTip(mCurrentSelectIndex);
        rl_bubble.setVisibility(View.INVISIBLE);
        rl_bottom_save.setVisibility(View.INVISIBLE);
        updateView();
    }

    /**
     * Out-of-range indices are ignored, so -1 leaves the tip text unchanged.
     */
    private void setDepositTip(int idx) {
        if (idx >= 0 && idx < MAX_TIP_SELECT) {
            tv_deposit_tip.setText(mTipResIdList[idx]);
        }
    }

    /**
     * Maps each row id to its index from 0 to 6; btn_reply discards the pending choice and
     * btn_save sends it.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save:
                    doSaveDepositLevel();
                    break;
                case R.id.btn_reply:
                    cancelModify();
                    break;
                case R.id.rl_deposit_0:
                    setSecurityDeposit(0);
                    break;
                case R.id.rl_deposit_88:
                    setSecurityDeposit(1);
                    break;
                case R.id.rl_deposit_388:
                    setSecurityDeposit(2);
                    break;
                case R.id.rl_deposit_688:
                    setSecurityDeposit(3);
                    break;
                case R.id.rl_deposit_988:
                    setSecurityDeposit(4);
                    break;
                case R.id.rl_deposit_1988:
                    setSecurityDeposit(5);
                    break;
                case R.id.rl_deposit_2988:
                    setSecurityDeposit(6);
                    break;
            }
        }
    };

    /**
     * The key must equal the one that doSaveDepositLevel passes to isNetworkAvailable, so that
     * only a retry of this save reruns it.
     */
    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        String funcName = TAG + "doSaveDepositLevel";
        if (funcName.equals(event.getCallbackFuncName())) {
            doSaveDepositLevel();
        }
    }

    /**
     * Relies on mNewSelectIndex being a row index, which a row tap sets before the save bar
     * becomes visible.
     */
    private void doSaveDepositLevel() {

        // With no network nothing is sent, and the retry key lets a later RefreshNoNetworkEvent
        // call this method again.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true,
                TAG + "doSaveDepositLevel", null, null)) {
            ((BusyInterface) mListener).showProgressDialog("",
                    getResources().getString(R.string.requesting));

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            // Sends the amount rather than the index, so index 5 is sent as 1988.
            Call<ProtocolData.Message> call = buy4uService.updateMemberLevel(new DataPack.UpdateMemberLevel(mRealLevel[mNewSelectIndex]));

            call.enqueue(new RestCallback<ProtocolData.Message>() {
                @Override
                public void onResponse(Call<ProtocolData.Message> call, Response<ProtocolData.Message> response) {
                    // The dialog is dismissed before the isAdded check so it closes even when the
                    // fragment is detached. Reading the error body as a string can throw
                    // IOException.
                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        // A successful HTTP response can still carry a failure flag, in which case
                        // each server message is shown. On success, the current index is updated
                        // before cancelModify so that it repaints the marker and tip at the new
                        // level.
                        if (response.body().isSuccess()) {
                            ((AlertDialogInterface) mListener).showAlertToast(R.string.page_user_25);
                            mCurrentSelectIndex = mNewSelectIndex;
                            BusProvider.postOnMain(new GetMemberDetailEvent.EventBuilder().build());
                            BusProvider.postOnMain(new SlienceUpdateUserDetailEvent.EventBuilder().build());
                            cancelModify();
                        } else {
                            List<String> msgList = response.body().getMessage();
                            for (String temp : msgList) {
                                ((AlertDialogInterface) mListener).showAlertToast(temp);
                            }
                        }
                    }
                }

                // Logs the failure, shows a toast only while the fragment is attached, and always
                // dismisses the progress dialog.
                @Override
                public void onFailure(Call<ProtocolData.Message> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                }
            });
        }
    }
}
