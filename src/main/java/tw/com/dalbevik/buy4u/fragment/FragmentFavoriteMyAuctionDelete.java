/*
 * Shows the locally stored auction list in a delete-mode list screen, reloading it from
 * SnappyDBHelper whenever an UpdateFavoriteMyAuctionDeleteEvent arrives on the bus. onAttach
 * checks the host context's type and registers with the bus, and onDetach unregisters, so events
 * reach the fragment only between those two calls. The back and done buttons both post a
 * BackFragmentEvent on the main thread. onCreateView replaces any list restored in onCreate with a
 * new empty list, which updateView then fills from the database.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.FavoriteShopItemDeleteAdapter;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteMyAuctionDeleteEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;

public class FragmentFavoriteMyAuctionDelete extends BaseFragment {
    /**
     * Declares no methods, but onAttach casts the host context to it, so the host must still
     * implement it.
     */
    public interface FragmentFavoriteMyAuctionDeleteListener {
    }
    private FragmentFavoriteMyAuctionDeleteListener mListener;
    private FavoriteShopItemDeleteAdapter mAuctionDataAdapter;
    /**
     * Passed to the adapter's constructor; updateView clears and refills it in place and then
     * notifies the adapter, instead of assigning a new list.
     */
    private ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> mMyAuctionDataList;

    public static FragmentFavoriteMyAuctionDelete newInstance(Bundle extras) {
        FragmentFavoriteMyAuctionDelete fragment = new FragmentFavoriteMyAuctionDelete();
        fragment.setArguments(extras);
        return fragment;
    }

    public FragmentFavoriteMyAuctionDelete() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the JSON that onSaveInstanceState wrote under the same key; the TypeToken
            // subclass is what gives Gson the generic element type, which a plain class literal
            // would lose.
            mMyAuctionDataList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mMyAuctionDataList"), new TypeToken<List<ProtocolData.MyAuctionDetail.MyAuctionData>>() {}.getType());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored as a JSON string rather than as parcelables, so the element type needs no
            // Parcelable support.
            outState.putString("mMyAuctionDataList", ProtocolData.getGson().toJson(mMyAuctionDataList));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_favorite_list_delete, container, false);
        
        view.findViewById(R.id.btn_back).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_back));
        view.findViewById(R.id.btn_done).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_done));

        //ListView
        LoadMoreListView listView = (LoadMoreListView) view.findViewById(R.id.list_view);
        listView.setDivider(null);
        listView.setOnListScrollListener(onListScrollListener);

        //AddFooterView
        View dummyFooter = new View(getContext());
        dummyFooter.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.above_tab_height));
        // The footer adds blank space after the last row, as tall as the above_tab_height
        // dimension; passing false for isSelectable keeps that space from reacting to taps.
        listView.addFooterView(dummyFooter, null, false);

        // The list and the adapter have to exist before updateView runs, since its runnable uses
        // both of them.
        mMyAuctionDataList = new ArrayList<>();
        mAuctionDataAdapter = new FavoriteShopItemDeleteAdapter(getContext(),mMyAuctionDataList);
        listView.setAdapter(mAuctionDataAdapter);

        updateView();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentFavoriteMyAuctionDeleteListener) context;
        } catch (ClassCastException e) {
            // Rethrows with a message that names the missing interface, so a wrong host fails as
            // soon as it attaches.
            throw new ClassCastException(context.toString() + " must implement " + FragmentFavoriteMyAuctionDeleteListener.class.getSimpleName());
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Unregisters before super, mirroring the registration done after super in onAttach.
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /********************************* UpdateView ********************************/

    private void updateView(){
        // Does nothing when the fragment is detached, because getActivity would be null; the work
        // goes to the UI thread because bus events may be posted from other threads, while adapter
        // changes belong on the UI thread.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyAuctionDataList.clear();
                    mMyAuctionDataList.addAll(SnappyDBHelper.getMyAuctionDataList());
                    mAuctionDataAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Otto calls this once for each posted event while the fragment is registered; the event's
     * contents are ignored and the whole list is reloaded.
     */
    @Subscribe
    public void recvUpdateFavoriteMyAuctionDeleteEvent(UpdateFavoriteMyAuctionDeleteEvent event){
        updateView();
    }

    /********************************* Listener ********************************/

    LoadMoreListView.OnListScrollListener onListScrollListener = new LoadMoreListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                // Falls through deliberately, so back and done lead to the same BackFragmentEvent.
                case R.id.btn_back:
                case R.id.btn_done:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
            }
        }
    };
}
