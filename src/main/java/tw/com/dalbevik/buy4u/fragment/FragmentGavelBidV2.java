/*
 * Fetches auction bid entries into a list, stores them in SnappyDB, and redraws from that store,
 * on top of BaseTabFragment. The inherited listView, mListener, mMyAuctionDataList and
 * mItemAdapter are used here, and the base's getMyAuctionList and updateView hooks are overridden.
 * This class installs the adapter after the base builds the view, supplies the page request, and
 * rebuilds the visible list from the store after each successful response.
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
import tw.com.dalbevik.buy4u.adapter.GavelBidItemAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;

public class FragmentGavelBidV2 extends BaseTabFragment {
    private static final String TAG = FragmentGavelBidV2.class.getSimpleName();

    public static FragmentGavelBidV2 newInstance(Bundle bundle) {
        FragmentGavelBidV2 fragment = new FragmentGavelBidV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentGavelBidV2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView must create listView, because the adapter is attached to it right
        // after.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A fresh list and adapter are made each time the view is created, so the list is refilled
        // in place and stays tied to this adapter.
        mMyAuctionDataList = new ArrayList<>();
        mItemAdapter = new GavelBidItemAdapter(getContext(), mMyAuctionDataList);
        listView.setAdapter(mItemAdapter);

        return view;
    }

    @Override
    protected void getMyAuctionList(final int page) {
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(
                true, TAG + "getMyAuctionList", null,
                new CallbackBundle.BundleBuilder().putInt("page", page).build())) {
            DataPack.GetMyAuctionDetail getMyAuctionDetail =
                    new DataPack.GetMyAuctionDetail(2, "endtime_DESC", page, 20);

            final Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            final Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call = buy4uService.GetMyAuctionDetail(getMyAuctionDetail);

            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.MyAuctionDetail>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call,
                                       Response<ProtocolData.Message<ProtocolData.MyAuctionDetail>> response) {
                    // HTTP-level failure: progress stops even when detached, and the error body is
                    // toasted only while attached.
                    if (!response.isSuccessful()) {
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
                        // API-level success: every returned item is saved, then the view is
                        // redrawn from the store and progress ends; a null body or empty list
                        // still redraws.
                        if (response.body().isSuccess()) {
                            ProtocolData.MyAuctionDetail myAuctionDetail = response.body().getBody();

                            if (myAuctionDetail != null) {
                                List<ProtocolData.MyAuctionDetail.MyAuctionData> myAuctionDataList = myAuctionDetail.getMyAuctionDataList();

                                if (myAuctionDataList != null && !myAuctionDataList.isEmpty()) {
                                    for (ProtocolData.MyAuctionDetail.MyAuctionData auctionData : myAuctionDetail.getMyAuctionDataList()) {
                                        SnappyDBHelper.saveMyAuctionItemBid(auctionData);
                                    }
                                }
                            }

                            updateView();
                            onLoadListFinish();
                        } else {
                            // API-level failure: progress ends and each server message is shown as
                            // its own alert toast.
                            onLoadListFinish();

                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList)
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call, Throwable t) {
                    // Transport failure: progress stops first, then the error is toasted only
                    // while attached.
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
        if (getActivity() == null || !isAdded())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMyAuctionDataList.clear();
                mMyAuctionDataList.addAll(SnappyDBHelper.getMyAuctionItemBidList());
                mItemAdapter.notifyDataSetChanged();

                showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
            }
        });
    }
}
