/*
 * Pending-win variant of FragmentBiding: it reuses the base screen and fetch, binds a
 * BidWaitListAdapter, which receives the fragment itself, to mList, and fills that list in
 * setView.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.adapter.BidWaitListAdapter;
import tw.com.dalbevik.buy4u.busevent.GetAuctionsEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSortOrderEvent;

// 待得標
public class FragmentBidingWait extends FragmentBiding {

    private BidWaitListAdapter mBidingWaitingViewAdapter;

    /**
     * Status and type are written directly to fields and must be set before the view is created.
     */
    public static FragmentBidingWait newInstance(String status,String type) {
        FragmentBidingWait fragment = new FragmentBidingWait();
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
        mFragmentView =  super.onCreateView(inflater, container, savedInstanceState);

        // Replaces the base list so that the adapter and setView work on one shared instance.
        mList = new ArrayList();
        mBidingWaitingViewAdapter = new BidWaitListAdapter(FragmentBidingWait.this, mList);
        rvList.setAdapter(mBidingWaitingViewAdapter);
        return mFragmentView;
    }


    @Override
    public void setView(){
        // An empty result only reveals the empty view; the list stays hidden and mList keeps its
        // earlier contents.
        if(mEntityAuctionDetail.listItems.size()==0){
            iv_empty_view.setVisibility(View.VISIBLE);
        } else {
            mList.clear();
            mList.addAll(mEntityAuctionDetail.listItems);
            mBidingWaitingViewAdapter.notifyDataSetChanged();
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
