/*
 * Loads the "imageUrl" argument into a square image through MyGlide and, on each tap, posts a
 * GotoItemImageSliderEvent on the main thread carrying the "refFragmentId" argument.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoItemImageSliderEvent;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

/**
 * One page of an item's image pager: shows "imageUrl"; a tap asks the page named by
 * "refFragmentId" to open its images full screen.
 */
public class FragmentShopItemDetailPhoto extends BaseFragment {

    public static FragmentShopItemDetailPhoto newInstance(Bundle args) {
        FragmentShopItemDetailPhoto fragment = new FragmentShopItemDetailPhoto();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shopitem_detail_photo, container, false);

        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        // Arguments must be set before the view is built; only the url string is read here.
        MyGlide.load(MyGlide.TYPE.SQUARE, getArguments().getString("imageUrl"), iv_photo);
        iv_photo.setOnClickListener(onOneClick);
        return view;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // The id is read from the arguments at tap time, so the event always names the page
            // given at creation.
            BusProvider.postOnMain(new GotoItemImageSliderEvent.EventBuilder()
                    .setFragmentId(getArguments().getString("refFragmentId"))
                    .build());
        }
    };
}
