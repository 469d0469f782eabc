/*
 * Shows the won-auctions list on top of BaseTabFragment, whose inherited listView, list, adapter
 * and listener fields this class uses without declaring them. It binds the adapter to a new list
 * and overrides the protected getMyAuctionList and updateView. A successful fetch saves each
 * record through SnappyDBHelper, then rebuilds the visible list from the store on the UI thread.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.GavelWinItemAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;

public class FragmentGavelWinV2 extends BaseTabFragment {
    private static final String TAG = FragmentGavelWinV2.class.getSimpleName();

    public static FragmentGavelWinV2 newInstance(Bundle bundle) {
        FragmentGavelWinV2 fragment = new FragmentGavelWinV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentGavelWinV2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call creates the view and listView, so it must come before setAdapter.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mMyAuctionDataList = new ArrayList<>();
        // The adapter and the field share this list object, so updateView must refill it in place.
        mItemAdapter = new GavelWinItemAdapter(getContext(), mMyAuctionDataList);
        listView.setAdapter(mItemAdapter);
        return view;
    }

    @Override
    protected void getMyAuctionList(final int page) {
        // Requests with no network end loading at once; the callback name and page bundle allow a
        // later retry of the same page.
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG+"getMyAuctionList", null, new CallbackBundle.BundleBuilder().putInt("page", page).build())) {
            onLoadListFinish();
        } else {
            // Type 3 sorted by "endtime_DESC", requesting the given page of 20 records.
            DataPack.GetMyAuctionDetail getMyAuctionDetail = new DataPack.GetMyAuctionDetail(3, "endtime_DESC", page, 20);
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call< ProtocolData.Message<ProtocolData.MyAuctionDetail> > call = buy4uService.GetMyAuctionDetail(getMyAuctionDetail);
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.MyAuctionDetail>>() {
                @Override
                public void onResponse(Call< ProtocolData.Message<ProtocolData.MyAuctionDetail> > call, Response< ProtocolData.Message<ProtocolData.MyAuctionDetail> > response) {
                    // HTTP error: loading UI is cleared, and the error body is toasted only while
                    // attached.
                    if(!response.isSuccessful()) {
                        onLoadListFinish();
                        if (!isAdded()) {
                            return;
                        }

                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Each record is saved; a null or empty result still rebuilds the view and
                        // finishes loading.
                        if (response.body().isSuccess()) {
                            ProtocolData.MyAuctionDetail myAuctionDetail = response.body().getBody();
                            if(myAuctionDetail != null) {
                                List<ProtocolData.MyAuctionDetail.MyAuctionData> myAuctionDataList = myAuctionDetail.getMyAuctionDataList();
                                if(myAuctionDataList != null && !myAuctionDataList.isEmpty()) {
                                    for (ProtocolData.MyAuctionDetail.MyAuctionData auctionData : myAuctionDetail.getMyAuctionDataList()) {
                                        //儲存得標資料
                                        SnappyDBHelper.saveMyAuctionItemWin(auctionData);
                                    }
                                }
                            }

                            updateView();
                            onLoadListFinish();
                        } else {
                            // Server-reported failure: each message is shown as a separate toast
                            // through the host.
                            onLoadListFinish();

                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call< ProtocolData.Message<ProtocolData.MyAuctionDetail> > call, Throwable t) {
                    // Loading is finished before the attachment check, so the spinners stop even
                    // when no toast is possible.
                    onLoadListFinish();
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                }
            });
        }
    }

    @Override
    protected void updateView() {
        if(getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyAuctionDataList.clear();
                    mMyAuctionDataList.addAll(SnappyDBHelper.getMyAuctionItemWinList());
                    mItemAdapter.notifyDataSetChanged();
                    showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
                }
            });
        }
    }
}
