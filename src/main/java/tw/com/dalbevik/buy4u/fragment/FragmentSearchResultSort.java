/*
 * Sort picker: lists the strings of search_option_sort_array with the current option highlighted.
 * The panel slides in on resume. When an UpdateSearchSortOrderEvent arrives or the background is
 * tapped, it slides out and a BackFragmentEvent is posted after 500 ms. The option comes from the
 * CURRENT_SORT and FROM_FRAGMENT_ID arguments or from the enum overload of newInstance.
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
import java.util.Collections;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.SearchSortListAdapter;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchSortOrderEvent;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class FragmentSearchResultSort extends BaseFragment {

    public static final String CURRENT_SORT = "CURRENT_SORT";
    public static final String FROM_FRAGMENT_ID = "FROM_FRAGMENT_ID";

    private SearchSortListAdapter mAdapter;
    private FragmentSearchResultSortListener mListener;
    private View rl_fg;
    /**
     * Ordinal of ConstAPI.SEARCH_SORT_OPTION; after the 4/5 swap it becomes the highlighted row.
     */
    private int mSortOption = 0;
    /**
     * Passed to the adapter as mTargetFragmentId.
     */
    private String mForFragmentId = "";

    public static FragmentSearchResultSort newInstance(Bundle bundle) {
        FragmentSearchResultSort fragment = new FragmentSearchResultSort();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets fields directly instead of arguments. Only mSortOption is written to saved state, in
     * onSaveInstanceState.
     */
    public static FragmentSearchResultSort newInstance(ConstAPI.SEARCH_SORT_OPTION sort_option, String fromFragmentId) {
        FragmentSearchResultSort fragment = new FragmentSearchResultSort();
        fragment.mSortOption = sort_option.ordinal();
        fragment.mForFragmentId = fromFragmentId;
        return fragment;
    }

    public FragmentSearchResultSort() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the option saved by onSaveInstanceState; arguments read later in onCreateView
        // take precedence when present.
        if (savedInstanceState != null) {
            mSortOption = savedInstanceState.getInt("mSortOption", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mSortOption", mSortOption);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // Overrides any restored value; a bundle without CURRENT_SORT gives 0.
            mSortOption = getArguments().getInt(CURRENT_SORT);
            mForFragmentId = getArguments().getString(FROM_FRAGMENT_ID, "");
        }
        // swap sort options 4 and 5
        int selection = mSortOption;
        // Example: mSortOption 5 highlights row 4 and 4 highlights row 5; any other value such as
        // 2 stays 2.
        if (selection == 4) {
            selection = 5;
        } else if (selection == 5) {
            selection = 4;
        }
        String[] sort_array = getResources().getStringArray(R.array.search_option_sort_array);

        ArrayList<String> sort_mode = new ArrayList<>();
        Collections.addAll(sort_mode, sort_array);
        View rootView = inflater.inflate(R.layout.fragment_sort_item, container, false);

        rl_fg = rootView.findViewById(R.id.rl_fg);
        // The panel is invisible until the onResume animation plays on it.
        rl_fg.setAlpha(0f);
        rootView.findViewById(R.id.rl_bg).setOnClickListener(onOneClick);
        // rl_fg has a listener, but onOneClick acts only on rl_bg, so a tap on the panel does not
        // close it.
        rl_fg.setOnClickListener(onOneClick);

        ListView listView = (ListView) rootView.findViewById(R.id.listView);

        // Non-selectable footer that adds one tab height of empty space after the last row.
        View dummyFooter = new View(getContext());
        dummyFooter.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.tab_height));
        listView.addFooterView(dummyFooter, null, false);

        mAdapter = new SearchSortListAdapter(getContext(), sort_mode);
        mAdapter.mSelection = selection;
        mAdapter.mTargetFragmentId = mForFragmentId;
        listView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentSearchResultSortListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentSearchResultSortListener.class.getSimpleName());
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits 200 ms, then slides the panel up over 600 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideInUp).duration(600).playOn(rl_fg);
            }
        }, 200);
    }


    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.rl_bg:
                    hideListAndCloseFragment();
                    break;
            }
        }
    };

    /**
     * Sets the adapter's highlight to the raw option from the event, then closes the picker.
     */
    @Subscribe
    public void recvUpdateSearchSortOrderEvent(UpdateSearchSortOrderEvent event) {
        if (mAdapter != null) {
            mAdapter.mSelection = event.getOption();
            mAdapter.notifyDataSetChanged();
        }
        MyLog.e("SELECT SORT ORDER", "#" + event.getOption());
        hideListAndCloseFragment();
    }

    /**
     * The 500 ms delay lets the 400 ms slide-out finish before the BackFragmentEvent is posted on
     * the main thread.
     */
    private void hideListAndCloseFragment() {
        YoYo.with(Techniques.SlideOutDown).duration(400).playOn(rl_fg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusProvider.postOnMain(new BackFragmentEvent.EventBuilder()
                        .build());
            }
        }, 500);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface FragmentSearchResultSortListener {

    }

}
