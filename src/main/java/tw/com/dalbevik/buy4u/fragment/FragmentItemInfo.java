/*
 * Shows one auction item's details, fetched by its id, in a scrolling page that stays hidden until
 * the data arrives. onCreateView inflates and wires the views once, then doGetItem requests the
 * detail; setView fills the image pager, prices, seller, dates and bidder fields from the
 * response. Several paths share the response in mAuctionDetailData and the image list in
 * mImageList: click handlers, the photo viewer hand-off and a once-per-second countdown. The
 * countdown runs from a Timer that onResume creates and onPause cancels, posting to Handler mh,
 * which updates the remaining-time labels on the UI thread. Favorite-seller collection checks the
 * local SnappyDB store before calling the create-seller API.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.ImagePagerAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CollectFavoriteSellerEvent;
import tw.com.dalbevik.buy4u.busevent.GotoItemImageSliderEvent;
import tw.com.dalbevik.buy4u.busevent.OpenBrowserEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSellerListEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class FragmentItemInfo extends BaseFragment implements BaseSliderView.OnSliderClickListener {
    private final static String TAG = FragmentShopItemDetail.class.getSimpleName();

    private String mItemId;
    /**
     * Unique per instance because the creation time in milliseconds is appended to TAG. Each photo
     * page gets it as refFragmentId, and recvGotoItemImageSliderEvent acts only on events that
     * carry it.
     */
    private String mFragmentId = TAG + System.currentTimeMillis();

    private View mFragmentView;

    /**
     * Maps each pager position to the photo page fragment built for it, so getItem can return it
     * and updateBigPhoto can remove the old pages.
     */
    private HashMap<Integer, BaseFragment> mFragmentList;
    private TimerTask mCycleTask;
    private Timer mCycleTimer;

    private ViewPager mViewPager;
    private ArrayList<String> mImageList;
    /**
     * One-based index of the image on screen, shown in the "n/total" counter;
     * gotoImagePagerFragment subtracts one to pass a zero-based index.
     */
    private int mCurrentPosition;

    /**
     * True while the slider is being dragged or settling; handler mh skips countdown updates while
     * it is set.
     */
    private boolean mIsSliderScrolling = false;
    private SliderLayout image_slider;
    private View rl_image_slider_single;
    private SimpleDraweeView image_slider_single;

    private TextView tv_number, tv_title,
            tv_now_1, tv_now_2, tv_done_1, tv_done_2,
            tv_remain_day, tv_remain_time, tv_item_status, tv_price,
            tv_is_store,
            tv_seller_name, tv_rating_perent, tv_rating_good, tv_rating_bad, tv_shopitem_qna,
            tv_item_number, tv_item_endtime, tv_item_new, tv_item_location,
            tv_info_value_4, tv_info_value_6, tv_info_value_7, tv_info_value_8;

    private WebView webview_shopitem_detail;
    private ScrollView svScroll;

    private View ll_price_done;

    /**
     * The item id is stored in a field and in the arguments, and used for the detail request and
     * the Q&A URL.
     */
    public static FragmentItemInfo newInstance(String itemId) {
        FragmentItemInfo fragment = new FragmentItemInfo();
        fragment.mItemId = itemId;
        Bundle args = new Bundle();
        args.putString("itemId", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    public OnFragmentInteractionListener mListener;

    private ProtocolData.ShopItemDetail mAuctionDetailData;

    public interface OnFragmentInteractionListener {
        void showImages(int currentImageIndex, String images);

        void toTranslate(String itemId,String description,String url);

        void toWeb(String url, String title);
    }

    public FragmentItemInfo() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mItemId = getArguments().getString("itemId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView != null) {
            return mFragmentView;
        }
        mFragmentView = inflater.inflate(R.layout.fragment_item_info, container, false);

        mImageList = new ArrayList<>();
        mFragmentList = new HashMap<>();

        svScroll = (ScrollView) mFragmentView.findViewById(R.id.svScroll);
        // The whole content stays hidden until setView has filled it with data and makes it
        // visible at the end.
        svScroll.setVisibility(View.GONE);

        mViewPager = (ViewPager) mFragmentView.findViewById(R.id.view_pager_image);
        tv_number = (TextView) mFragmentView.findViewById(R.id.tv_number);

        rl_image_slider_single = mFragmentView.findViewById(R.id.rl_image_slider_single);
        image_slider_single = (SimpleDraweeView) mFragmentView.findViewById(R.id.image_slider_single);

        image_slider = (SliderLayout) mFragmentView.findViewById(R.id.image_slider);
        image_slider.setVisibility(View.INVISIBLE);
        image_slider.stopAutoCycle();
        image_slider.addOnPageChangeListener(onImagePageChangeListener);

        tv_title = (TextView) mFragmentView.findViewById(R.id.tv_title);
        tv_now_1 = (TextView) mFragmentView.findViewById(R.id.tv_now_1);
        tv_now_2 = (TextView) mFragmentView.findViewById(R.id.tv_now_2);
        tv_done_1 = (TextView) mFragmentView.findViewById(R.id.tv_done_1);
        tv_done_2 = (TextView) mFragmentView.findViewById(R.id.tv_done_2);

        ll_price_done = mFragmentView.findViewById(R.id.ll_price_done);

        tv_remain_day = (TextView) mFragmentView.findViewById(R.id.tv_remain_day);
        tv_remain_time = (TextView) mFragmentView.findViewById(R.id.tv_remain_time);
        tv_item_status = (TextView) mFragmentView.findViewById(R.id.tv_item_status);
        tv_price = (TextView) mFragmentView.findViewById(R.id.tv_price);

        webview_shopitem_detail = (WebView) mFragmentView.findViewById(R.id.webview_shopitem_detail);
        // Initial scale 1 together with the wide viewport loads the description page zoomed out to
        // its full width.
        webview_shopitem_detail.setInitialScale(1);
        WebSettings webSettings = webview_shopitem_detail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(true);
        // Network images stay blocked while the description page loads and are unblocked in
        // onPageFinished, so the text appears before images are fetched.
        webSettings.setBlockNetworkImage(true);
        webview_shopitem_detail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview_shopitem_detail.setScrollbarFadingEnabled(false);
        webview_shopitem_detail.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BusProvider.postOnMain(new OpenBrowserEvent.EventBuilder()
                        .setUrl(url)
                        .build());

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
            }
        });

        tv_is_store = (TextView) mFragmentView.findViewById(R.id.tv_is_store);
        tv_seller_name = (TextView) mFragmentView.findViewById(R.id.tv_seller_name);
        tv_rating_perent = (TextView) mFragmentView.findViewById(R.id.tv_rating_perent);
        tv_rating_good = (TextView) mFragmentView.findViewById(R.id.tv_rating_good);
        tv_rating_bad = (TextView) mFragmentView.findViewById(R.id.tv_rating_bad);
        tv_shopitem_qna = (TextView) mFragmentView.findViewById(R.id.tv_shopitem_qna);

        tv_item_number = (TextView) mFragmentView.findViewById(R.id.tv_item_number);
        tv_item_endtime = (TextView) mFragmentView.findViewById(R.id.tv_item_endtime);
        tv_item_new = (TextView) mFragmentView.findViewById(R.id.tv_item_new);
        tv_item_location = (TextView) mFragmentView.findViewById(R.id.tv_item_location);

        tv_info_value_4 = (TextView) mFragmentView.findViewById(R.id.tv_info_value_4);
        tv_info_value_6 = (TextView) mFragmentView.findViewById(R.id.tv_info_value_6);
        tv_info_value_7 = (TextView) mFragmentView.findViewById(R.id.tv_info_value_7);
        tv_info_value_8 = (TextView) mFragmentView.findViewById(R.id.tv_info_value_8);

        mFragmentView.findViewById(R.id.image_slider_single).setOnClickListener(onOneClick);

        mFragmentView.findViewById(R.id.btn_detail_more2).setOnClickListener(onOneClick);
        mFragmentView.findViewById(R.id.tv_seller_name).setOnClickListener(onOneClick);
        mFragmentView.findViewById(R.id.tv_shopitem_qna).setOnClickListener(onOneClick);
        mFragmentView.findViewById(R.id.tv_favorite_seller).setOnClickListener(onOneClick);
        mFragmentView.findViewById(R.id.tv_rating_perent).setOnClickListener(onOneClick);
        mFragmentView.findViewById(R.id.tv_rating_good).setOnClickListener(onOneClick);
        mFragmentView.findViewById(R.id.tv_rating_bad).setOnClickListener(onOneClick);


        // Runs only on the first view creation because of the cached-view early return above.
        doGetItem();

        return mFragmentView;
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

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
        mListener = null;
    }

    /**
     * Requests the item detail asynchronously. The result is stored only when both the HTTP status
     * and the body's own success flag pass. setView runs only while the fragment is added, because
     * it reads resources and the context. A failed call changes nothing, and the content stays
     * hidden.
     */
    private void doGetItem() {
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.ShopItemDetail>> call = buy4uService.getItemDetail(new DataPack.getAuctionItem(mItemId));

        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.ShopItemDetail>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.ShopItemDetail>> call,
                                   Response<ProtocolData.Message<ProtocolData.ShopItemDetail>> response) {
                if (response.isSuccessful() &&
                        response.body().isSuccess()) {
                    mAuctionDetailData = response.body().getBody();

                    if (isAdded()) {
                        setView();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.ShopItemDetail>> call, Throwable t) {

            }
        });
    }

    /**
     * Binds the loaded detail to the views and requires mAuctionDetailData to be set. One image
     * uses the static single image view. Two or more go to the looping pager through
     * updateBigPhoto, and an empty or null list leaves both image views as they were.
     */
    private void setView() {
        mImageList = mAuctionDetailData.getItem().getImg().getImageList();

        if (mImageList != null &&
                !mImageList.isEmpty()) {
            if (mImageList.size() == 1) {
                rl_image_slider_single.setVisibility(View.VISIBLE);
                image_slider.setVisibility(View.GONE);

                mCurrentPosition = 1;
                image_slider_single.setImageURI(mImageList.get(0));
            } else {
                updateBigPhoto();
            }
        }

        if (mImageList != null &&
                !mImageList.isEmpty()) {
            // The counter starts at "1/n" because both image paths begin on the first image, and
            // it shows "0/0" when there are none.
            Utility.setTextSafety(tv_number, String.format(Locale.getDefault(), "%d/%d", 1, mImageList.size()));
        } else {
            Utility.setTextSafety(tv_number, "0/0");
        }

        Utility.setTextSafety(tv_title, mAuctionDetailData.getItem().getTitle());
        Utility.setTextSafety(tv_now_1, getContext(), R.string.text_yen_value, mAuctionDetailData.getItem().getCurrentPrice());
        Utility.setTextSafety(tv_now_2, getContext(), R.string.text_cny_value, mAuctionDetailData.getItem().getCurrentPriceLocal());
        Utility.setTextSafety(tv_done_1, getContext(), R.string.text_yen_value, mAuctionDetailData.getItem().getBidorbuy());
        Utility.setTextSafety(tv_done_2, getContext(), R.string.text_cny_value, mAuctionDetailData.getItem().getBidorbuyLocal());
        // The buy-it-now row is hidden when that price is exactly the string "0".
        ll_price_done.setVisibility(mAuctionDetailData.getItem().getBidorbuy().equals("0") ? View.GONE : View.VISIBLE);

        Utility.setTextSafety(tv_item_status, mAuctionDetailData.getItem().getItemStatus().getCondition());
        Utility.setTextSafety(tv_price, mAuctionDetailData.getItem().getBids());

        Utility.expandWebViewByUrl(webview_shopitem_detail, mAuctionDetailData.getItem().getMobileDescriptionUrl());

        // tv_is_store changes only when the option and store icon are both non-null; otherwise it
        // keeps the visibility it had in the layout.
        if (mAuctionDetailData.getItem().getOption() != null &&
                mAuctionDetailData.getItem().getOption().getStoreIcon() != null) {
            String iconUrl = mAuctionDetailData.getItem().getOption().getStoreIcon();
            if (iconUrl != null && !iconUrl.isEmpty()) {
                tv_is_store.setVisibility(View.VISIBLE);
            } else {
                tv_is_store.setVisibility(View.GONE);
            }
        }
        Utility.setTextSafety(tv_seller_name, mAuctionDetailData.getItem().getSeller().getId());
        Utility.setTextSafety(tv_rating_perent, mAuctionDetailData.getItem().getSellerRatintg()+"%");
        Utility.setTextSafety(tv_rating_good, mAuctionDetailData.getItem().getSeller().getRating().getTotalGoodRating());
        Utility.setTextSafety(tv_rating_bad, mAuctionDetailData.getItem().getSeller().getRating().getTotalBadRating());

        String qnaFormat = getResources().getString(R.string.page_detail_9);
        Utility.setTextSafety(tv_shopitem_qna, String.format(qnaFormat, mAuctionDetailData.getItem().getAnsweredQAndANum()));

        Utility.setTextSafety(tv_item_number, String.valueOf(mAuctionDetailData.getItem().getQuantity()));

        // Months are formatted one-based because Calendar.MONTH counts from 0; for example an end
        // time on 5 March at 14:07 gives 3, 5, 14 and 7 to the format string.
        Date endDate = Utility.getDate_FullUtcFormat(mAuctionDetailData.getItem().getEndTimeLocal());
        Calendar cal = Calendar.getInstance();

        String endTimeFormat = "";
        if (endDate == null) {
            endTimeFormat = "";
        } else {
            cal.setTime(endDate);
            endTimeFormat = String.format(getResources().getString(R.string.page_detail_19),
                            cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE),
                            cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        }
        Utility.setTextSafety(tv_item_endtime, endTimeFormat);
        Utility.setTextSafety(tv_item_new, mAuctionDetailData.getItem().getItemStatus().getCondition());
        Utility.setTextSafety(tv_item_location, mAuctionDetailData.getItem().getLocation());

        Date startDate = Utility.getDate_FullUtcFormat(mAuctionDetailData.getItem().getStartTime());
        String startTimeFormat = "";
        if (startDate == null) {
            startTimeFormat = "";
        } else {
            // Reuses the Calendar from the end-time block; the end time has already been
            // formatted, so overwriting it is harmless.
            cal.setTime(startDate);
            startTimeFormat =   String.format(getResources().getString(R.string.page_detail_19),
                                cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE),
                                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        }
        Utility.setTextSafety(tv_info_value_4, startTimeFormat);

        String allowed = getResources().getString(mAuctionDetailData.getItem().getItemReturnable().getAllowedBoolean() ?
                R.string.page_shopitem_detail_info_10 : R.string.page_shopitem_detail_info_11);
        Utility.setTextSafety(tv_info_value_6, allowed);

        // The bidder label stays "-" unless a highest bidder exists and their rating point is a
        // non-empty string of digits; only then is it formatted with the bidder id and that point.
        if (mAuctionDetailData.getItem().getHighestBidders() != null &&
                mAuctionDetailData.getItem().getHighestBidders().getBidder() != null) {
            ProtocolData.ShopItemDetail.Bidder highestBidder = mAuctionDetailData.getItem().getHighestBidders().getBidder();
            String strHighestBidder = "-";
            if (highestBidder.getRating() != null) {
                String strPoint = highestBidder.getRating().getPoint();
                if (!TextUtils.isEmpty(strPoint) &&
                        TextUtils.isDigitsOnly(strPoint)) {
                    strHighestBidder = String.format(
                            getResources().getString(R.string.page_shopitem_detail_info_12),
                            highestBidder.getId(),
                            highestBidder.getRating().getPoint());
                }
            }

            Utility.setTextSafety(tv_info_value_7, strHighestBidder);
        } else {
            Utility.setTextSafety(tv_info_value_7, "-");
        }

        // The starting price goes through the same yen format string that the current and
        // buy-it-now prices use.
        Utility.setTextSafety(tv_info_value_8, String.format(getResources().getString(R.string.text_yen_value), mAuctionDetailData.getItem().getInitPrice()));

        svScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        gotoImagePagerFragment();
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.rlViewPagerArea:
                case R.id.image_slider:
                case R.id.image_slider_single:
                    gotoImagePagerFragment();
                    break;
                case R.id.btn_detail_more2:
                    //Translate
                    mListener.toTranslate(mItemId,mAuctionDetailData.getItem().getDescription(),mAuctionDetailData.getItem().getMobileDescriptionUrl());
                    break;
                case R.id.tv_rating_perent:
                    mListener.toWeb(MySharedPreferences.getAppConfigData().getSellerRatingUrl() + mAuctionDetailData.getItem().getSeller().getId(),
                            getResources().getString(R.string.page_detail_26));
                    break;
                case R.id.tv_rating_good:
                    mListener.toWeb(MySharedPreferences.getAppConfigData().getSellerGoodRatingUrl() + mAuctionDetailData.getItem().getSeller().getId(),
                            getResources().getString(R.string.page_detail_27));
                    break;
                case R.id.tv_rating_bad:
                    mListener.toWeb(MySharedPreferences.getAppConfigData().getSellerBadRatingUrl() + mAuctionDetailData.getItem().getSeller().getId(),
                            getResources().getString(R.string.page_detail_28));
                    break;
                case R.id.tv_shopitem_qna:
                    mListener.toWeb(MySharedPreferences.getAppConfigData().getAuctionQandAUrl() + mItemId,
                            getResources().getString(R.string.page_detail_29));
                    break;
                case R.id.tv_favorite_seller:
                    doCollectFavoriteSeller();
                    break;
            }
        }
    };

    /**
     * Builds the looping image pager. Any pages from an earlier build are removed from the child
     * fragment manager and the old adapter is notified, so stale fragments are not reused. The new
     * adapter has two extra pages, and the pager starts on page 1, the first real image, without
     * animation.
     */
    private void updateBigPhoto() {
        mViewPager.clearOnPageChangeListeners();
        if (!mFragmentList.isEmpty()) {
            FragmentPagerAdapter viewPagerAdapter = (FragmentPagerAdapter) mViewPager.getAdapter();
            for (int i = 0; i < mFragmentList.size(); i++) {
                getChildFragmentManager().beginTransaction().remove(mFragmentList.get(i)).commit();
            }
            viewPagerAdapter.notifyDataSetChanged();

            mFragmentList.clear();
        }

        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // A limit of size + 1 means every one of the size + 2 pages stays alive, so getItem runs
        // once per position.
        mViewPager.setOffscreenPageLimit(mImageList.size() + 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                int totalSize = mImageList.size();
                String imageUrl;
                if (position == 0 ||
                        position == totalSize ||
                        mImageList.isEmpty()) {
                    imageUrl = mImageList.get(mImageList.size()-1);
                    Bundle bundle = new Bundle();
                    bundle.putString("imageUrl", imageUrl);
                    bundle.putString("refFragmentId", mFragmentId);
                    FragmentShopItemDetailPhoto frag = FragmentShopItemDetailPhoto.newInstance(bundle);
                    mFragmentList.put(position, frag);
                } else if (position == totalSize +1) {
                    imageUrl = mImageList.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("imageUrl", imageUrl);
                    bundle.putString("refFragmentId", mFragmentId);
                    FragmentShopItemDetailPhoto frag = FragmentShopItemDetailPhoto.newInstance(bundle);
                    mFragmentList.put(position, frag);
                }else {
                    imageUrl = mImageList.get((position-1));
                    Bundle bundle = new Bundle();
                    bundle.putString("imageUrl", imageUrl);
                    bundle.putString("refFragmentId", mFragmentId);
                    FragmentShopItemDetailPhoto frag = FragmentShopItemDetailPhoto.newInstance(bundle);
                    mFragmentList.put(position, frag);
                }

                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mImageList.size() + 2;
            }
        });
        mViewPager.setCurrentItem(1, false);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The counter label is set 400 ms later on a Handler of the current thread. It shows
            // whatever mCurrentPosition holds at that moment, so quick swipes end on the latest
            // value.
            if (mImageList != null && !mImageList.isEmpty()) {
                // Converts the pager index to a 1-based counter, page 1 being the first image. With
                // 3 images, index 4 gives (4 + 2) % 3 + 1 = 1.
                mCurrentPosition = (mViewPager.getCurrentItem() + mImageList.size() - 1) % mImageList.size() + 1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utility.setTextSafety(tv_number, String.format(Locale.getDefault(), "%d/%d", mCurrentPosition, mImageList.size()));
                    }
                }, 400);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    ViewPagerEx.OnPageChangeListener onImagePageChangeListener = new ViewPagerEx.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (!mImageList.isEmpty()) {
                mCurrentPosition = image_slider.getCurrentPosition() % mImageList.size() + 1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utility.setTextSafety(tv_number, String.format(Locale.getDefault(), "%d/%d", mCurrentPosition, mImageList.size()));
                    }
                }, 400);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                synchronized (this) {
                    mIsSliderScrolling = false;
                }
            } else {
                synchronized (this) {
                    mIsSliderScrolling = true;
                }
            }
        }
    };

    @Subscribe
    public void recvGotoItemImageSliderEvent(GotoItemImageSliderEvent event) {
        if (!TextUtils.isEmpty(event.getFragmentId()) &&
                event.getFragmentId().equalsIgnoreCase(mFragmentId)) {
            gotoImagePagerFragment();
        }
    }

    /**
     * Pairs each image URL with the item title, serializes the list to JSON with ProtocolData's
     * Gson, and hands it to the host with a zero-based start index. It reads mAuctionDetailData
     * and mImageList, so it needs the detail to be loaded.
     */
    private void gotoImagePagerFragment() {
        ArrayList<ImagePagerAdapter.ImagePagerInfo> imageInfoList = new ArrayList<>();
        ProtocolData.ShopItemDetail.Item itemDetail = mAuctionDetailData.getItem();
        for (String imageUrl : mImageList) {
            imageInfoList.add(new ImagePagerAdapter.ImagePagerInfo(itemDetail.getTitle(), imageUrl));
        }

        mListener.showImages(mCurrentPosition-1, ProtocolData.getGson().toJson(imageInfoList));
    }

    @SuppressLint("HandlerLeak")
    private Handler mh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (this) {
                if (!mIsSliderScrolling &&
                        mAuctionDetailData != null &&
                        getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProtocolData.ShopItemDetail.Item itemDetail = mAuctionDetailData.getItem();
                            long remainMillis = Utility.getRemainMillis(itemDetail.getEndTimeLocal());
                            String remainDay = Utility.formatRemainingDay(remainMillis);
                            String remainTime = Utility.formatRemainingTimeWithoutDayCountDown(remainMillis);
                            // When both parts are empty the item has ended. The expire text is
                            // shown, and the timer and task are cancelled so the ticks stop until
                            // onResume schedules new ones.
                            if (remainDay.isEmpty() && remainTime.isEmpty()) {
                                tv_remain_time.setVisibility(View.GONE);
                                tv_remain_day.setVisibility(View.VISIBLE);
                                Utility.setTextSafety(tv_remain_day, getContext().getString(R.string.time_expire));

                                mCycleTimer.cancel();
                                mCycleTask.cancel();
                            } else if (!remainDay.isEmpty()) {
                                tv_remain_day.setVisibility(!remainDay.isEmpty() ? View.VISIBLE : View.GONE);
                                Utility.setTextSafety(tv_remain_day, remainDay);
                                Utility.setTextSafety(tv_remain_time, "+"+remainTime);
                            } else {
                                // Otherwise the time string is split on colons and the largest
                                // unit moves to the day label. For "1:05:12" there are three
                                // parts, so the day label shows "1" plus the hour text and the
                                // time label shows "+05:12". A single part shows only seconds and
                                // hides the time label.
                                String[] tmpArray = remainTime.split(":");
                                tv_remain_day.setVisibility(View.VISIBLE);
                                switch (tmpArray.length) {
                                    case 1://秒
                                        tv_remain_time.setVisibility(View.GONE);
                                        remainTime += getResources().getString(R.string.time_second);
                                        Utility.setTextSafety(tv_remain_day, remainTime);
                                        break;
                                    case 2://分秒
                                        tv_remain_time.setVisibility(View.VISIBLE);
                                        remainTime = tmpArray[0] + getResources().getString(R.string.time_minute);
                                        String str2 = "+" + tmpArray[1];
                                        Utility.setTextSafety(tv_remain_day, remainTime);
                                        Utility.setTextSafety(tv_remain_time, str2);
                                        break;
                                    case 3://時分秒
                                        tv_remain_time.setVisibility(View.VISIBLE);
                                        remainTime = tmpArray[0] + getResources().getString(R.string.time_hour);
                                        str2 = "+"+ tmpArray[1] + ":" + tmpArray[2];
                                        Utility.setTextSafety(tv_remain_day, remainTime);
                                        Utility.setTextSafety(tv_remain_time, str2);
                                        break;

                                }
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Walks from the detail to the item to the seller, stopping quietly if any is null, and passes
     * the seller id on as an event object.
     */
    private void doCollectFavoriteSeller() {
        if (mAuctionDetailData != null) {
            ProtocolData.ShopItemDetail.Item detailItem = mAuctionDetailData.getItem();
            if (detailItem != null) {
                ProtocolData.ShopItemDetail.Seller sellerInfo = detailItem.getSeller();
                if (sellerInfo != null) {
                    doCollectFavoriteSeller(new CollectFavoriteSellerEvent.EventBuilder()
                            .setSellerId(sellerInfo.getId())
                            .build());
                }
            }
        }
    }

    private void doCollectFavoriteSeller(CollectFavoriteSellerEvent event) {
        // A seller already in the local store only gets a notice and no request. Otherwise the
        // create-seller API is called with "CN" and the seller id.
        ProtocolData.FavoriteSellerData favoriteSellerData = SnappyDBHelper.getFavoriteSeller(event.getSellerId());
        if (favoriteSellerData != null) {
            showTMsg(getContext().getString(R.string.favorite_seller_exist));
            return;
        }

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.SellerResult>> call =
                buy4uService.CreateSellerlist(new DataPack.CreateSellerlist("CN", event.getSellerId()));

        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.SellerResult>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.SellerResult>> call,
                             Response<ProtocolData.Message<ProtocolData.SellerResult>> response) {
                // An HTTP failure toasts the error body text, falling back to the api_fail string,
                // and only while the fragment is added, because it needs the context and
                // resources.
                if (!response.isSuccessful()) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    boolean isSuccess = response.body().isSuccess();

                    // On success with a non-null result, the favorite list update is posted even
                    // if the fragment has been detached; only the toast needs the fragment to be
                    // added. When the body reports failure, each server message is shown in turn.
                    if (isSuccess) {
                        ProtocolData.SellerResult createFavoriteSellerResult = response.body().getBody();
                        if (createFavoriteSellerResult != null) {
                            BusProvider.postOnMain(new UpdateFavoriteSellerListEvent.EventBuilder().build());

                            if (isAdded()) {
                                showTMsg(getContext().getString(R.string.favorite_seller_add));
                            }
                        }
                    } else {
                        List<String> msgList = response.body().getMessage();
                        for (String msg :
                                msgList) {
                            showTMsg(msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.SellerResult>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());

                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        mCycleTimer.cancel();
        mCycleTask.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        mCycleTimer = new Timer();
        mCycleTask = new TimerTask() {
            @Override
            public void run() {
                mh.sendEmptyMessage(0);
            }
        };
        mCycleTimer.schedule(mCycleTask, 0, 1000);
    }
}
