/*
 * Picker for the favorite-list sort order: it lists the entries of favorite_option_sort_array,
 * marks the current index, slides the panel in on resume and slides it out before removing itself.
 * When an UpdateFavoriteSortOrderEvent arrives on the bus, the chosen sort is saved to preferences
 * and the picker closes; a tap on the background closes it without saving anything. Bus
 * registration lasts from onResume to onPause. mClosing survives re-creation and records that a
 * close has started, so onResume can finish a close that the delayed pop skipped.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.FavoriteSortListAdapter;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSortOrderEvent;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class FragmentSortSelect extends BaseFragment {
    /**
     * Argument key for the index of the currently selected entry in favorite_option_sort_array;
     * getInt yields 0 when it is absent.
     */
    public static final String CURRENT_SORT = "CURRENT_SORT";
    private FragmentSortSelectListener mListener;
    private int mSortOption;
    /**
     * Set when a close starts and never cleared in this class, so every later onResume of this
     * instance starts the close again.
     */
    private boolean mClosing;
    /**
     * Panel that is animated in and out; it is kept because both the resume and the close
     * animations target it.
     */
    private View rl_fg;

    public FragmentSortSelect() {

    }

    public static FragmentSortSelect newInstance(Bundle bundle) {
        FragmentSortSelect fragment = new FragmentSortSelect();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mSortOption = savedInstanceState.getInt("mSortOption", 0);
            mClosing = savedInstanceState.getBoolean("mClosing");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mSortOption", mSortOption);
            outState.putBoolean("mClosing", mClosing);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Read from the arguments each time the view is built, overriding the value restored in
        // onCreate.
        mSortOption = getArguments().getInt(CURRENT_SORT);
        String[] sort_array = getResources().getStringArray(R.array.favorite_option_sort_array);
        ArrayList<FavoriteSortListAdapter.SortInfo> sort_mode = new ArrayList<>();
        // Marks only the entry whose index equals mSortOption. With three entries and option 1,
        // the second is marked; an index outside the array marks none.
        for (int i = 0; i < sort_array.length; i++) {
            sort_mode.add(new FavoriteSortListAdapter.SortInfo(sort_array[i], mSortOption == i));
        }

        View view = inflater.inflate(R.layout.fragment_sort_item, container, false);
        rl_fg = view.findViewById(R.id.rl_fg);
        // Starts fully transparent, so the panel shows only once the animation posted from
        // onResume plays.
        rl_fg.setAlpha(0.0f);
        // Tapping the background area closes the picker without saving a sort choice.
        view.findViewById(R.id.rl_bg).setOnClickListener(onOneClick);
        ListView mListView = (ListView) view.findViewById(R.id.listView);
        FavoriteSortListAdapter mAdapter = new FavoriteSortListAdapter(getContext(), sort_mode);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentSortSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentSortSelectListener.class.getSimpleName());
        }
    }

    @Override
    public void onPause() {
        // Unregistering here means sort events posted while the screen is paused are not received.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Plays a 600 ms slide-in 200 ms after every resume, including a resume where mClosing
        // then starts a slide-out at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideInUp).duration(600).playOn(rl_fg);
            }
        }, 200);

        BusProvider.getInstance().register(this);
        // A close that could not finish while the screen was stopped or re-created runs now.
        if (mClosing) {
            hideListAndCloseFragment();
        }
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.rl_bg:
                    hideListAndCloseFragment();
                    break;
            }
        }
    };

    @Subscribe
    public void recvUpdateFavoriteSortOrderEvent(UpdateFavoriteSortOrderEvent event) {
        // The event carries a sort type; getIndexBySortType converts it to the index that is
        // stored.
        MySharedPreferences.setFavoriteSort(ConstAPI.FAVORITE_SORT_OPTION.getIndexBySortType(event.getSortOption()));
        hideListAndCloseFragment();
    }

    private void hideListAndCloseFragment() {
        // Set before anything else, so state saved during the 500 ms wait still records the
        // pending close.
        mClosing = true;
        YoYo.with(Techniques.SlideOutDown).duration(400).playOn(rl_fg);
        // The 500 ms delay lets the 400 ms slide-out finish before the fragment is popped and
        // removed. Once the state is saved, or this copy is detached, onResume closes it instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Committing a fragment transaction after the state is saved throws
                // IllegalStateException, so the close is left to onResume through mClosing.
                if (!isAdded() || isStateSaved()) {
                    return;
                }
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().beginTransaction().remove(FragmentSortSelect.this).commit();
            }
        }, 500);
    }

    /**
     * Marker interface with no methods; the host activity must implement it or onAttach throws.
     */
    public interface FragmentSortSelectListener {

    }
}
