/*
 * Shows the favourite sellers from SnappyDBHelper's stored list through a delete adapter. The list
 * is reloaded whenever an UpdateFavoriteSellerAddDeleteEvent arrives on the bus. Bus registration
 * spans onAttach to onDetach, and updateView checks that the fragment is still added before
 * touching the list. Both the back and done buttons post BackFragmentEvent and leave removing this
 * page to whoever handles that event.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.FavoriteSellerDeleteAdapter;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSellerAddDeleteEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;

/**
 * The favourite sellers with a delete button on each row. A confirmed delete goes out as
 * DeleteFavoriteSellerEvent; the host removes the seller and answers with
 * UpdateFavoriteSellerAddDeleteEvent, which refreshes this list.
 */
public class FragmentFavoriteSellerDelete extends BaseFragment {
    public interface FragmentFavoriteSellerDeleteListener {
    }
    /**
     * Set only to check the host type in onAttach.
     */
    private FragmentFavoriteSellerDeleteListener mListener;
    private FavoriteSellerDeleteAdapter mSellerDataAdapter;
    /**
     * Created anew with each view, together with its adapter.
     */
    private ArrayList<ProtocolData.FavoriteSellerData> mFavoriteSellerDataList;

    public static FragmentFavoriteSellerDelete newInstance(Bundle extras) {
        FragmentFavoriteSellerDelete fragment = new FragmentFavoriteSellerDelete();
        fragment.setArguments(extras);
        return fragment;
    }

    public FragmentFavoriteSellerDelete() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_favorite_list_delete, container, false);

        view.findViewById(R.id.btn_back).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_back));
        view.findViewById(R.id.btn_done).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_done));

        LoadMoreListView listView = (LoadMoreListView) view.findViewById(R.id.list_view);
        listView.setDivider(null);

        // The blank footer keeps the last row above the tab bar.
        View dummyFooter = new View(getContext());
        dummyFooter.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.above_tab_height));
        // The footer cannot be selected (false) and carries no data (null).
        listView.addFooterView(dummyFooter, null, false);

        // The adapter holds this list instance, so updateView refills it in place.
        mFavoriteSellerDataList = new ArrayList<>();
        mSellerDataAdapter = new FavoriteSellerDeleteAdapter(getContext(), mFavoriteSellerDataList);
        listView.setAdapter(mSellerDataAdapter);

        // Fills the list for the first time right after the adapter is set.
        updateView();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentFavoriteSellerDeleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentFavoriteSellerDeleteListener.class.getSimpleName());
        }
        // Because registration begins at attach, the list keeps receiving updates while the
        // fragment is hidden or behind another page.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    private void updateView() {
        // Events can arrive when the fragment is not added; in that case nothing is reloaded.
        if (getActivity() != null && isAdded()) {
            // The refill is posted to the UI thread, where adapter data may be changed; clear,
            // addAll and notify run together as one step.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFavoriteSellerDataList.clear();
                    // The result of getFavoriteSellerList replaces every old row, and an empty
                    // result leaves an empty list.
                    mFavoriteSellerDataList.addAll(SnappyDBHelper.getFavoriteSellerList());
                    mSellerDataAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe
    public void recvUpdateFavoriteSellerAddDeleteEvent(UpdateFavoriteSellerAddDeleteEvent event) {
        updateView();
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                // Done and back both only post BackFragmentEvent; nothing is saved here.
                case R.id.btn_done:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
            }
        }
    };
}
