/*
 * Shows one shipping order in a two-tab pager: product content, then order detail. The item comes
 * in through newInstance and is kept both in a field and as JSON in the arguments. onCreate
 * restores it from JSON when the framework re-creates the fragment. Pager setup waits for the tab
 * strip's first layout and reuses child fragments the child manager already holds. The back button
 * delegates to the host activity.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.SlidingPagerAdapter;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.EntityNoticedShipList;
import tw.com.dalbevik.buy4u.view.MySlidingTabLayout;

public class FragmentNoticedShipInfo extends BaseFragment {
    private EntityNoticedShipList.ListItem mItem;
    private ViewPager viewPager;
    private MySlidingTabLayout slidingTabLayout;


    /**
     * The item is also kept in the arguments, as JSON, for a fragment the framework re-creates
     * through the no-arg constructor.
     */
    public static FragmentNoticedShipInfo newInstance(EntityNoticedShipList.ListItem item) {
        FragmentNoticedShipInfo fragment = new FragmentNoticedShipInfo();
        fragment.mItem = item;
        Bundle args = new Bundle();
        args.putString("item", ProtocolData.getGson().toJson(item));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set only by newInstance; after re-creation it is null, so the item is read
        // back from the arguments.
        if (mItem == null && getArguments() != null) {
            mItem = ProtocolData.getGson().fromJson(getArguments().getString("item"), EntityNoticedShipList.ListItem.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noticed_ship_info, container, false);

        ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is non-null here because onAttach throws unless the host implements
                // the interface.
                mListener.goBack();
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        slidingTabLayout = (MySlidingTabLayout) view.findViewById(R.id.sliding_tab_layout);
        // Setup runs after the tab strip's first layout, and the listener removes itself so it
        // runs once per created view.
        slidingTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setUpSlidingTabViewPager();
                v.removeOnLayoutChangeListener(this);

                if (getArguments() != null) {
                    // Falls back to tab 0 when the arguments hold no "mTab" int, as is the case
                    // after newInstance.
                    int nowTabInt = getArguments().getInt("mTab", 0);
                    viewPager.setCurrentItem(nowTabInt);
                }

            }
        });


        return view;
    }

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void goBack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void setUpSlidingTabViewPager() {
        //因為是ChildFragment 所以要用getChildFragmentManager() 要不然會找不到
        FragmentManager mgr = getChildFragmentManager();
        //所以要先看看有沒有Fragment存在 要不然下次開的時候會變成 沒有reload了
        List<Fragment> fragments = mgr.getFragments();

        //要先準備有幾個TAB的Fragment
        Fragment fragment1;
        FragmentOrderDetail fragment2;

        // Existing children are reused only when there are exactly two. Index 0 is taken as
        // product content and index 1 is cast to FragmentOrderDetail, so this order must match the
        // tabs built below.
        if ((fragments != null) && (fragments.size() == 2)) {
            fragment1 = fragments.get(0);
            fragment2 = (FragmentOrderDetail) fragments.get(1);
        } else {
            // The product tab needs only the order's aucshiporder_oocid, while the detail tab gets
            // the whole item.
            fragment1 = FragmentProductContent.newInstance(mItem.aucshiporder_oocid);
            fragment2 = FragmentOrderDetail.newInstance(mItem);
        }

        List<SlidingPagerAdapter.TabInfo> tabs = new ArrayList<>();
        tabs.add(new SlidingPagerAdapter.TabInfo(fragment1, getString(R.string.product_content)));
        tabs.add(new SlidingPagerAdapter.TabInfo(fragment2, getString(R.string.order_detail)));
        // With only two pages, a limit of 2 keeps both tab fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
        int color = ContextCompat.getColor(getContext(), R.color.transparent_IndicatorColor);
        viewPager.setAdapter(new SlidingPagerAdapter(getChildFragmentManager(), tabs));
        slidingTabLayout.setCustomTabView(makeCustomTabView());
        // The same colour is passed for both indicator colours.
        slidingTabLayout.setSelectedIndicatorColors(color, color);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Returns one entry per tab, in the same order as the tabs list: a left-end style for the
     * first tab and a right-end style for the second.
     */
    private List<MySlidingTabLayout.CustomTabView> makeCustomTabView() {

        ArrayList<MySlidingTabLayout.CustomTabView> customTabViewList = new ArrayList<>();
        customTabViewList.add(new MySlidingTabLayout.CustomTabView(
                R.layout.tab_sliding_left,
                R.id.text_view_tab,
                R.drawable.shape_corner_solid_left_44619d,
                R.color.color_white,
                R.drawable.selector_button_left_c4c6cb,
                R.color.color_303030_ffffff_selector));

        customTabViewList.add(new MySlidingTabLayout.CustomTabView(
                R.layout.tab_sliding_right,
                R.id.text_view_tab,
                R.drawable.shape_corner_solid_right_44619d,
                R.color.color_white,
                R.drawable.selector_button_right_c4c6cb,
                R.color.color_303030_ffffff_selector));

        return customTabViewList;
    }

}
