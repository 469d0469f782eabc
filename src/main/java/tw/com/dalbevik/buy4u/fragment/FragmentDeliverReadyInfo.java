/*
 * Shows one shipping order's details as two swipeable tabs, product content and order detail, with
 * a back button that calls the host. There is a newInstance overload for each of three list-item
 * types, and each copies six order fields into plain fields that are later passed to the two child
 * fragments. The pager and tab strip are wired only after the tab layout's first layout pass. A
 * one-shot listener then builds the pages, sets the adapter, styles the tabs and picks the
 * starting tab. The host must implement OnFragmentInteractionListener.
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
import tw.com.dalbevik.buy4u.api.EntityCaseClosed;
import tw.com.dalbevik.buy4u.api.EntityDeliverReadyList;
import tw.com.dalbevik.buy4u.api.EntityOverSeaDeliveredList;
import tw.com.dalbevik.buy4u.view.MySlidingTabLayout;

public class FragmentDeliverReadyInfo extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    private ViewPager viewPager;
    private MySlidingTabLayout slidingTabLayout;

    /**
     * Set only by the newInstance overloads, not read from arguments. They must be filled before
     * setUpSlidingTabViewPager builds new child fragments from them.
     */
    private String aucshiporder_packingid;
    private String aucshiporder_oocid;
    private String aucshiporder_enhancecharge;
    private String aucshiporder_receivertransportoversea;
    private String aucshiporder_memo;
    private String appstatusText;

    public static FragmentDeliverReadyInfo newInstance(EntityDeliverReadyList.ListItem listItem) {
        FragmentDeliverReadyInfo fragment = new FragmentDeliverReadyInfo();
        fragment.aucshiporder_packingid = listItem.aucshiporder_packingid;
        fragment.aucshiporder_oocid = listItem.aucshiporder_oocid;
        fragment.aucshiporder_enhancecharge = listItem.aucshiporder_enhancecharge;
        fragment.aucshiporder_receivertransportoversea = listItem.aucshiporder_receivertransportoversea;
        // The memo comes from aucshiporder_mmsmemo here and in the overseas overload, but from
        // aucshiporder_memo in the case-closed overload.
        fragment.aucshiporder_memo = listItem.aucshiporder_mmsmemo;
        fragment.appstatusText = listItem.appstatusText;
        return fragment;
    }

    /**
     * Returns Fragment rather than FragmentDeliverReadyInfo, unlike the other two overloads. The
     * fields it copies are the same.
     */
    public static Fragment newInstance(EntityCaseClosed.ListItem listItem) {
        FragmentDeliverReadyInfo fragment = new FragmentDeliverReadyInfo();
        fragment.aucshiporder_packingid = listItem.aucshiporder_packingid;
        fragment.aucshiporder_oocid = listItem.aucshiporder_oocid;
        fragment.aucshiporder_enhancecharge = listItem.aucshiporder_enhancecharge;
        fragment.aucshiporder_receivertransportoversea = listItem.aucshiporder_receivertransportoversea;
        fragment.aucshiporder_memo = listItem.aucshiporder_memo;
        fragment.appstatusText = listItem.appstatusText;
        return fragment;
    }

    public static FragmentDeliverReadyInfo newInstance(EntityOverSeaDeliveredList.ListItem listItem) {
        FragmentDeliverReadyInfo fragment = new FragmentDeliverReadyInfo();
        fragment.aucshiporder_packingid = listItem.aucshiporder_packingid;
        fragment.aucshiporder_oocid = listItem.aucshiporder_oocid;
        fragment.aucshiporder_enhancecharge = listItem.aucshiporder_enhancecharge;
        fragment.aucshiporder_receivertransportoversea = listItem.aucshiporder_receivertransportoversea;
        fragment.aucshiporder_memo = listItem.aucshiporder_mmsmemo;
        fragment.appstatusText = listItem.appstatusText;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deliver_ready_info, container, false);
        ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Relies on mListener, which onAttach sets and onDetach clears.
                mListener.goBack();
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        slidingTabLayout = (MySlidingTabLayout) view.findViewById(R.id.sliding_tab_layout);
        slidingTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 等 SlidingTabLayout 完成 layout 後才設定 ViewPager
                setUpSlidingTabViewPager();
                // Removing the listener makes the setup run once. Without it, every later layout
                // pass would build a new adapter and new tab views.
                v.removeOnLayoutChangeListener(this);
                if (getArguments() != null) {
                    // Opens the tab given by "mTab" when arguments exist: 0 is product content and
                    // 1 is order detail, and without the key it stays on 0. The newInstance
                    // overloads set no arguments, so this depends on arguments supplied some other
                    // way.
                    int nowTabInt = getArguments().getInt("mTab", 0);
                    viewPager.setCurrentItem(nowTabInt);
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 產生 tabs
     */
    private void setUpSlidingTabViewPager() {

        FragmentManager mgr = getChildFragmentManager();
        List<Fragment> fragments = mgr.getFragments();
        Fragment mFragmentProductContent;
        FragmentOrderDetail2 mFragmentItemInfo;
        // Exactly two existing child fragments are taken as the pages the child manager already
        // holds, in tab order, so they are reused instead of duplicated. The second is cast to
        // FragmentOrderDetail2, so the cast throws if the order differs.
        if (fragments != null && fragments.size() == 2) {
            mFragmentProductContent = fragments.get(0);
            mFragmentItemInfo = (FragmentOrderDetail2) fragments.get(1);
        } else {
            //商品內容
            mFragmentProductContent = FragmentProductContent2.newInstance(aucshiporder_packingid, aucshiporder_oocid);
            mFragmentItemInfo = FragmentOrderDetail2.newInstance(aucshiporder_oocid, aucshiporder_enhancecharge, aucshiporder_receivertransportoversea, aucshiporder_memo, appstatusText);
        }

        // The tab order here must match makeCustomTabView: index 0 takes the left-shaped tab and
        // index 1 the right-shaped one.
        List<SlidingPagerAdapter.TabInfo> tabs = new ArrayList<>();
        tabs.add(new SlidingPagerAdapter.TabInfo(mFragmentProductContent, getString(R.string.product_content)));
        tabs.add(new SlidingPagerAdapter.TabInfo(mFragmentItemInfo, getString(R.string.order_detail)));

        // With only two pages, a limit of 2 keeps both alive, so switching tabs never recreates
        // either child.
        viewPager.setOffscreenPageLimit(2);

        // Designate a custom Color for the indicator
        final int color = ContextCompat.getColor(getContext(), R.color.transparent_IndicatorColor);
        // setViewPager runs last, so the tab strip is built from a pager that already has its
        // adapter and from the custom views, colours and spacing set just above.
        viewPager.setAdapter(new SlidingPagerAdapter(getChildFragmentManager(), tabs));
        slidingTabLayout.setCustomTabView(makeCustomTabView());
        // The same colour is passed for both tabs, so the indicator looks the same whichever tab
        // is selected.
        slidingTabLayout.setSelectedIndicatorColors(color, color);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Builds one custom view spec per tab, left first and then right. Each pairs a tab layout and
     * its text view id with background drawables and text colours. The list length must stay equal
     * to the number of tabs built in setUpSlidingTabViewPager.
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

    /**
     * goBack is the only call this fragment makes into the host, and the back button triggers it.
     */
    public interface OnFragmentInteractionListener {
        void goBack();
    }
}
