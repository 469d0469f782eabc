/*
 * Fills the list inherited from BaseTabFragment with shipping orders. It supplies the adapter and
 * overrides two steps: the page request, which fetches 20 rows per page and saves each returned
 * row through SnappyDBHelper, and the view rebuild, which reloads the whole stored shipping list
 * into the adapter on the UI thread. The inherited listView must exist once super.onCreateView
 * returns, since the adapter is attached right after it.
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
import tw.com.dalbevik.buy4u.adapter.GavelShippingItemAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack.GetMyAuctionDetail;
import tw.com.dalbevik.buy4u.api.ProtocolData.Message;
import tw.com.dalbevik.buy4u.api.ProtocolData.MyAuctionShipDetail;
import tw.com.dalbevik.buy4u.api.ProtocolData.MyAuctionShipDetail.MyAuctionShipData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;

public class FragmentGavelShippingV2 extends BaseTabFragment {
    private static final String TAG = FragmentGavelShippingV2.class.getSimpleName();

    public static FragmentGavelShippingV2 newInstance(Bundle bundle) {
        FragmentGavelShippingV2 fragment = new FragmentGavelShippingV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited onCreateView builds the view and listView that the adapter is attached to
        // below.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The adapter keeps this list; updateView clears and refills it in place so the same
        // reference stays valid.
        mMyAuctionDataList = new ArrayList<>();
        mItemAdapter = new GavelShippingItemAdapter(getContext(), mMyAuctionDataList);
        listView.setAdapter(mItemAdapter);

        return view;
    }

    @Override
    protected void getMyAuctionList(int page) {
        // Without a network the load ends at once; the callback name and page bundle identify the
        // request for a later retry.
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG+"getMyAuctionList",
                null, new CallbackBundle.BundleBuilder().putInt("page", page).build())) {
            onLoadListFinish();
        } else {
            GetMyAuctionDetail getMyAuctionDetail = new GetMyAuctionDetail(
                    -1, "endtime_DESC", page, 20
            );
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<Message<MyAuctionShipDetail>> call = buy4uService.GetMyShipOrderList(getMyAuctionDetail);

            call.enqueue(new RestCallback<Message<MyAuctionShipDetail>>() {
                @Override
                public void onResponse(Call<Message<MyAuctionShipDetail>> call, Response<Message<MyAuctionShipDetail>> response) {
                    // HTTP-level failure: finish the load, then toast the error body only while
                    // attached, since getResources needs an attached fragment.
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
                    } else if (response.body().isSuccess()) {
                        MyAuctionShipDetail myAuctionDetail = response.body().getBody();
                        // update DB
                        if (myAuctionDetail != null) {
                            List<MyAuctionShipData> myAuctionDataList = myAuctionDetail.getList();
                            if (myAuctionDataList != null && !myAuctionDataList.isEmpty()) {
                                for (MyAuctionShipData auctionData : myAuctionDetail.getList()) {
                                    SnappyDBHelper.saveMyAuctionItemShipping(auctionData);
                                }
                                updateView();
                            }
                        }
                        onLoadListFinish();
                    } else {
                        // The server reported failure: each message it sent is shown as an alert
                        // toast by the host.
                        onLoadListFinish();
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message<MyAuctionShipDetail>> call, Throwable t) {
                    // Transport failure: the load is finished before the attached check so
                    // spinners stop even without a toast.
                    onLoadListFinish();
                    MyLog.d(TAG, t.getMessage());
                    if (!isAdded()) {
                        return;
                    }
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    @Override
    protected void updateView() {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyAuctionDataList.clear();
                    mMyAuctionDataList.addAll(SnappyDBHelper.getMyAuctionItemShippingList());
                    mItemAdapter.notifyDataSetChanged();
                    showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
                }
            });
        }
    }
}
