/*
 * Shows the detail page for a won auction item as two swipeable tabs: a ship-order page and an
 * item-info page. Each static factory copies a packing id, an order id and an item id out of a
 * different API entity into fields, and the tab pages are later built from those fields. The pager
 * is wired only after the tab strip's first layout pass. On that pass, setUpSlidingTabViewPager
 * either reuses the two child fragments already held or creates new ones, then binds adapter, tab
 * views and indicator. The back and declare buttons are forwarded to the host activity through
 * OnFragmentInteractionListener.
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
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail;
import tw.com.dalbevik.buy4u.api.EntityProductContentList;
import tw.com.dalbevik.buy4u.api.EntityProductContentList2;
import tw.com.dalbevik.buy4u.api.EntitySecondPayStep01;
import tw.com.dalbevik.buy4u.api.EntityShipOrderList;
import tw.com.dalbevik.buy4u.view.MySlidingTabLayout;

public class FragmentBidingWonInfo extends BaseFragment {
    /**
     * Set in onAttach and cleared in onDetach; both click handlers call it, so it must be non-null
     * whenever the view is clickable.
     */
    private OnFragmentInteractionListener mListener;

    private ViewPager viewPager;
    private MySlidingTabLayout slidingTabLayout;

    private EntityAuctionDetail.ListItem mEntityAuctionDetailItem;
    /**
     * These ids are filled by whichever factory built the fragment; they become the arguments for
     * the child pages in setUpSlidingTabViewPager.
     */
    private String packingid, aucorder_id, aucorder_itemid;

    /**
     * Only the auction-detail factory can set this to true; every other factory leaves it false,
     * so those paths always get FragmentShipOrderInfo as the first tab.
     */
    private boolean IsCreateShipOrder = false;

    public FragmentBidingWonInfo() {
    }

    /**
     * This is the only factory that keeps the whole item, because FragmentCreateShipOrder needs it
     * when IsCreateShipOrder is true.
     */
    public static FragmentBidingWonInfo newInstance(EntityAuctionDetail.ListItem item, boolean IsCreateShipOrder) {
        FragmentBidingWonInfo fragment = new FragmentBidingWonInfo();
        fragment.mEntityAuctionDetailItem = item;
        fragment.packingid = item.aucshiporder_packingid;
        fragment.aucorder_id = item.aucorder_id;
        fragment.aucorder_itemid = item.aucorder_itemid;
        fragment.IsCreateShipOrder = IsCreateShipOrder;
        return fragment;
    }

    /**
     * The order id comes from aucshiporder_aucorderid here, not from an aucorder_id field.
     */
    public static FragmentBidingWonInfo newInstance(EntityShipOrderList.ListItem item) {
        FragmentBidingWonInfo fragment = new FragmentBidingWonInfo();
        fragment.packingid = item.aucshiporder_packingid;
        fragment.aucorder_id = item.aucshiporder_aucorderid;
        fragment.aucorder_itemid = item.aucorder_itemid;
        return fragment;
    }

    /**
     * For this entity the ship order id serves as the packing id and orderId as the order id.
     */
    public static FragmentBidingWonInfo newInstance(EntitySecondPayStep01.Info item) {
        FragmentBidingWonInfo fragment = new FragmentBidingWonInfo();
        fragment.packingid = item.aucshippackageinfo_shiporderid;
        fragment.aucorder_id = item.orderId;
        fragment.aucorder_itemid = item.aucshippackageinfo_itemid;
        return fragment;
    }

    public static FragmentBidingWonInfo newInstance(EntityProductContentList.ListItem item) {
        FragmentBidingWonInfo fragment = new FragmentBidingWonInfo();
        fragment.packingid = item.aucshiporder_packingid;
        fragment.aucorder_id = item.aucshiporder_aucorderid;
        fragment.aucorder_itemid = item.aucorder_itemid;
        return fragment;
    }

    public static FragmentBidingWonInfo newInstance(EntityProductContentList2.Info item) {
        FragmentBidingWonInfo fragment = new FragmentBidingWonInfo();
        fragment.packingid = item.aucshippackageinfo_shiporderid;
        fragment.aucorder_id = item.orderId;
        fragment.aucorder_itemid = item.aucshippackageinfo_itemid;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biding_won_info, container, false);

        ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.goBack();
            }
        });

        View fragment_ship_order = view.findViewById(R.id.fragment_ship_order);

        viewPager = (ViewPager) fragment_ship_order.findViewById(R.id.view_pager);
        slidingTabLayout = (MySlidingTabLayout) fragment_ship_order.findViewById(R.id.sliding_tab_layout);

        // The tabs and pager are configured only once the tab strip has been laid out, so
        // setUpSlidingTabViewPager runs with measured views.
        slidingTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // View 佈局完成後進行 Fragment 初始化設定
                setUpSlidingTabViewPager();

                // Removing the listener makes setup run once; otherwise every later layout pass
                // would rebuild the adapter and tabs.
                v.removeOnLayoutChangeListener(this);

                // An optional "mTab" argument picks the starting tab (0 = ship order, 1 = item
                // info); without arguments the pager stays on its default page.
                if (getArguments() != null) {
                    int nowTabInt = getArguments().getInt("mTab", 0);
                    viewPager.setCurrentItem(nowTabInt);
                }
            }
        });

        // 顯示申報畫面
        view.findViewById(R.id.tvDeclare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.showDeclareDialog();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host activity that does not implement the listener fails immediately at attach time.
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

    /**
     * 設定 Fragment ViewPager Adapter
     */
    private void setUpSlidingTabViewPager() {
        Fragment fragment;
        FragmentItemInfo mFragmentItemInfo;
        FragmentManager mgr = getChildFragmentManager();
        List<Fragment> fragments = mgr.getFragments();
        // If the child manager already holds exactly two fragments, they are reused instead of
        // being created again. Index 0 is taken as the ship-order page, and the cast assumes index 1
        // is FragmentItemInfo.
        if (fragments != null
                && fragments.size() == 2) {
            fragment = fragments.get(0);
            mFragmentItemInfo = (FragmentItemInfo) fragments.get(1);
        } else {
            // New pages are built only when the child manager does not already hold exactly two
            // fragments.
            if (IsCreateShipOrder) {
                fragment = FragmentCreateShipOrder.newInstance(mEntityAuctionDetailItem);
            } else {
                fragment = FragmentShipOrderInfo.newInstance(packingid, aucorder_id);
            }
            mFragmentItemInfo = FragmentItemInfo.newInstance(aucorder_itemid);
        }

        List<SlidingPagerAdapter.TabInfo> tabs = new ArrayList<>();
        tabs.add(new SlidingPagerAdapter.TabInfo(fragment, getString(R.string.ship_order_title)));
        tabs.add(new SlidingPagerAdapter.TabInfo(mFragmentItemInfo, getString(R.string.ship_order_item_info)));

        // A limit of 2 keeps both tab pages alive, so swiping between them does not rebuild either
        // one.
        viewPager.setOffscreenPageLimit(2);
        // The same colour is passed twice to setSelectedIndicatorColors below, so each tab shows
        // an identical indicator.
        int color = ContextCompat.getColor(getContext(), R.color.transparent_IndicatorColor);
        viewPager.setAdapter(new SlidingPagerAdapter(getChildFragmentManager(), tabs));
        // 設定客製 Tab View
        slidingTabLayout.setCustomTabView(makeCustomTabView());
        // Tab 指示器線條顏色
        slidingTabLayout.setSelectedIndicatorColors(color, color);
        slidingTabLayout.setDistributeEvenly(true);
        // This call comes last so the tab strip reads the adapter and custom tab views already set
        // above.
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * 自訂 Tab View
     */
    private List<MySlidingTabLayout.CustomTabView> makeCustomTabView() {
        ArrayList<MySlidingTabLayout.CustomTabView> customTabViewList = new ArrayList<>();
        // The two entries follow tab order: the left-rounded style for the ship-order tab and the
        // right-rounded style for the item-info tab.
        customTabViewList.add(new MySlidingTabLayout.CustomTabView(R.layout.tab_sliding_left, R.id.text_view_tab,
                R.drawable.shape_corner_solid_left_44619d, R.color.color_white,
                R.drawable.selector_button_left_c4c6cb, R.color.color_303030_ffffff_selector));
        customTabViewList.add(new MySlidingTabLayout.CustomTabView(R.layout.tab_sliding_right, R.id.text_view_tab,
                R.drawable.shape_corner_solid_right_44619d, R.color.color_white,
                R.drawable.selector_button_right_c4c6cb, R.color.color_303030_ffffff_selector));
        return customTabViewList;
    }

    /*
    * 和親Activity互動用的 Interface
    * */
    public interface OnFragmentInteractionListener {
        void goBack();

        void showDeclareDialog();
    }
}
