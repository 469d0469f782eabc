/*
 * Shows a swipeable pager of images whose list arrives as a JSON string in the arguments, with a
 * footer giving the current image's title and its place as "n / total". onCreate restores
 * position, list, footer visibility and the back-button flag from saved state, and onCreateView
 * reads the arguments only when nothing was restored, then builds the adapter and fills the
 * footer. Scrolling the pager and tapping a photo feed updatePosition and updateFooterHandler,
 * which share mCurrentPosition and mIsShowFooter with onSaveInstanceState. The back button posts a
 * BackFragmentEvent, and the fragment is on the bus only between onResume and onPause.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.ImagePagerAdapter;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.view.HackyViewPager;

public class FragmentImagePager extends Fragment {

    /**
     * Arguments key for the zero-based index shown first; read with getInt, so a missing key gives
     * 0.
     */
    public static final String CURRENT_POSITION = "CURRENT_POSITION";

    /**
     * Arguments key for the image list as a Gson JSON string of ImagePagerInfo entries.
     */
    public static final String IMAGE_LIST = "IMAGE_LIST";

    private HackyViewPager view_pager;
    private TextView tv_title;
    private TextView tv_position;
    private View rl_border;

    private ArrayList<ImagePagerAdapter.ImagePagerInfo> mImageList;

    /**
     * Zero-based index of the shown image; it becomes -1 if restored state lacks it, which the
     * footer shows as "0 / 0".
     */
    private int mCurrentPosition;

    /**
     * True while the footer is visible; each photo tap flips it.
     */
    private boolean mIsShowFooter;

    public static FragmentImagePager newInstance(Bundle args) {
        FragmentImagePager fragment = new FragmentImagePager();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean IsHideBack = false;
    /**
     * The back-button flag is kept in a field, not in the arguments Bundle, and is carried
     * through the saved instance state.
     */
    public static FragmentImagePager newInstance(Bundle args,boolean isHideBack) {
        FragmentImagePager fragment = new FragmentImagePager();
        fragment.setArguments(args);
        fragment.IsHideBack = isHideBack;
        return fragment;
    }


    /**
     * Only the back button is handled; any other view id is ignored.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {

            switch (v.getId()) {

                case R.id.btn_back:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;

                default:
                    break;
            }

        }
    };




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            // Restoring the list here makes onCreateView skip the arguments.
            mCurrentPosition = savedInstanceState.getInt("mCurrentPosition", -1);
            String json = savedInstanceState.getString("mImageList");
            // The TypeToken keeps the ImagePagerInfo element type through generic erasure so Gson
            // builds typed entries.
            Type listType = new TypeToken<List<ImagePagerAdapter.ImagePagerInfo>>() {
            }.getType();
            mImageList = ProtocolData.getGson().fromJson(json, listType);
            mIsShowFooter = savedInstanceState.getBoolean("mIsShowFooter", true);
            // The field's current value is the default, so a missing key keeps what newInstance
            // set.
            IsHideBack = savedInstanceState.getBoolean("IsHideBack", IsHideBack);

        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putInt("mCurrentPosition", mCurrentPosition);
            // The list crosses the Bundle as JSON, parsed back with the same Gson in onCreate.
            outState.putString("mImageList", ProtocolData.getGson().toJson(mImageList));
            outState.putBoolean("mIsShowFooter", mIsShowFooter);
            outState.putBoolean("IsHideBack", IsHideBack);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);


        // Position and list are read from the arguments only when no state is held yet, and the
        // footer then starts shown.
        if (mImageList == null) {
        mCurrentPosition = getArguments().getInt(CURRENT_POSITION);
        mImageList = ProtocolData.getGson().fromJson(getArguments().getString(IMAGE_LIST), new TypeToken<List<ImagePagerAdapter.ImagePagerInfo>>() {
        }.getType());
        mIsShowFooter = true;
        }


        View view = inflater.inflate(R.layout.fragment_image_pager, container, false);

        view_pager = view.findViewById(R.id.view_pager);
        tv_title = view.findViewById(R.id.tv_title);
        tv_position = view.findViewById(R.id.tv_position);
        rl_border = view.findViewById(R.id.rl_border);
        // A hidden footer is restored fully transparent so the view matches mIsShowFooter before
        // any fade runs.
        if (!mIsShowFooter) rl_border.setAlpha(0f);

        RelativeLayout btn_back = view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(onOneClick);
        if(IsHideBack)btn_back.setVisibility(View.GONE);

        setAdapterListener();
        // Fills title and counter for the starting page, since the page-change listener only fires
        // once the pager scrolls.
        updatePosition(mCurrentPosition);

        return view;
    }


    /**
     * Builds the adapter over the shared mImageList, jumps to mCurrentPosition, and routes scroll
     * and photo-tap callbacks back into this fragment.
     */
    private void setAdapterListener(){

        ImagePagerAdapter mImagePagerAdapter = new ImagePagerAdapter(getActivity(), mImageList);
        view_pager.setAdapter(mImagePagerAdapter);
        view_pager.setCurrentItem(mCurrentPosition);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The footer refreshes on every scroll callback rather than on onPageSelected, so
                // the counter follows the page being dragged.
                updatePosition(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mImagePagerAdapter.setPhotoTapListner(new ImagePagerAdapter.PhotoTapListenerWarper() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                updateFooterHandler();
            }
        });


    }


    /**
     * Stores the position, then shows the title and a one-based counter: index 2 of 5 images gives
     * "3 / 5". An empty list or out-of-range index shows "0 / 0" and leaves the previous title.
     */
    private void updatePosition(int position) {

        mCurrentPosition = position;
        if (!mImageList.isEmpty() && mCurrentPosition >= 0 && mCurrentPosition < mImageList.size()) {

            ImagePagerAdapter.ImagePagerInfo image = mImageList.get(mCurrentPosition);
            Utility.setTextSafety(tv_title, image.mTitle);
            tv_position.setText(String.format(Locale.getDefault(), "%d / %d", mCurrentPosition + 1, mImageList.size()));
        } else {
            tv_position.setText("0 / 0");
        }

    }

    /**
     * Fades the footer out upward when shown and in downward when hidden, over 250 ms, flipping
     * the flag to match.
     */
    private void updateFooterHandler() {
        if (mIsShowFooter) {
            YoYo.with(Techniques.FadeOutUp)
                    .duration(250)
                    .playOn(rl_border);
            mIsShowFooter = false;
        } else {
            YoYo.with(Techniques.FadeInDown)
                    .duration(250)
                    .playOn(rl_border);
            mIsShowFooter = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }
}
