/*
 * Lost-auction variant of FragmentBiding: it reuses the base screen and fetch, binds a
 * BidLoseListAdapter to mList, and copies fetched items into that list in setView.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.adapter.BidLoseListAdapter;
import tw.com.dalbevik.buy4u.busevent.GetAuctionsEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSortOrderEvent;

// 已失標
public class FragmentBidingLose extends FragmentBiding {

    private BidLoseListAdapter mBidingLoseViewAdapter;

    /**
     * Status and type go straight into fields, which must be set before the view is created.
     */
    public static FragmentBidingLose newInstance(String status,String type) {
        FragmentBidingLose fragment = new FragmentBidingLose();
        fragment.mStatus = status;
        fragment.mType = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Even when super returns its cached view, the lines below still run and bind a fresh list
        // and adapter.
        mFragmentView =  super.onCreateView(inflater, container, savedInstanceState);
        // The adapter and setView must share this same list instance for notifyDataSetChanged to
        // show new items.
        mList = new ArrayList();
        mBidingLoseViewAdapter = new BidLoseListAdapter(getContext(), mList);
        rvList.setAdapter(mBidingLoseViewAdapter);
        return mFragmentView;
    }

    @Override
    public void setView(){
        // On an empty result only the empty view is shown; the list stays hidden from getAuctions
        // and mList is left unchanged.
        if(mEntityAuctionDetail.listItems.size()==0){
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            mList.clear();
            mList.addAll(mEntityAuctionDetail.listItems);
            mBidingLoseViewAdapter.notifyDataSetChanged();
            iv_empty_view.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
        }
    }

    // Otto registers only the @Subscribe methods that the registered class itself declares.
    @Subscribe
    @Override
    public void recvUpdateFavoriteSortOrderEvent(UpdateFavoriteSortOrderEvent event) {
        super.recvUpdateFavoriteSortOrderEvent(event);
    }

    @Subscribe
    @Override
    public void recvAuctions(GetAuctionsEvent event) {
        super.recvAuctions(event);
    }

}
