/*
 * Shows a swipeable guide whose pages come from an int array of resource ids passed in the
 * launching intent's extras under GUIDES. The adapter turns every id into a view up front: layout
 * ids are inflated, and drawable or mipmap ids become Fresco image views loaded through a res URI.
 * Swipes and the previous and next buttons all go through nextPage, which clamps the index,
 * toggles button visibility, moves the pager and updates the "n/max" counter. init reads the page
 * count only after initLayout has set the adapter.
 */
package tw.com.dalbevik.buy4u.activities.guide;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;

public class ActivityGuide extends BaseActivity {
    public static final String GUIDES = "GUIDES";

    private ViewPager Guide;
    /**
     * Zero-based index of the shown page; nextPage keeps it within 0..MaxPage-1 whenever there is
     * at least one page.
     */
    private int CurrentPage = 0;
    /**
     * Page count, read from the adapter in init once setPager has run.
     */
    private int MaxPage = 0;

    private MyCustomTextView tvNumber;


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes go through nextPage too, so the buttons and counter follow the pager.
            nextPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    OnOneClickListener PreviousListener = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // The index may go below zero here; nextPage clamps it back to 0.
            nextPage((CurrentPage - 1));
        }
    };
    OnOneClickListener NextListener = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            nextPage((CurrentPage + 1));
        }
    };
    OnOneClickListener CloseListener = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);


        init();
    }

    private void init() {
        initLayout();

        MaxPage = Guide.getAdapter().getCount();
        // The addition runs before concatenation, so the counter is one-based: on the first of
        // three pages it reads 0+1 then "1/3".
        tvNumber.setText(CurrentPage + 1 + "/" + MaxPage);

        // The previous button keeps its layout visibility until nextPage first runs.
        if (MaxPage <= 1) {
            findViewById(R.id.guide_next).setVisibility(View.GONE);
        }
    }

    private void initLayout() {

        Guide = (ViewPager) findViewById(R.id.guide);
        setPager(Guide);

        findViewById(R.id.guide_previous).setOnClickListener(PreviousListener);
        findViewById(R.id.guide_next).setOnClickListener(NextListener);
        findViewById(R.id.guide_close).setOnClickListener(CloseListener);

        tvNumber = (MyCustomTextView) findViewById(R.id.tv_number);

        Guide.setOnPageChangeListener(onPageChangeListener);
    }

    private void nextPage(int currentpage) {
        CurrentPage = currentpage;

        // Clamp to the last page and hide next; with MaxPage 3, a request for page 3 becomes 2.
        if (CurrentPage >= (MaxPage - 1)) {
            CurrentPage = MaxPage - 1;
            findViewById(R.id.guide_next).setVisibility(View.GONE);
        } else {
            findViewById(R.id.guide_next).setVisibility(View.VISIBLE);
        }

        // Checked after the upper clamp so that with zero pages, where the first step yields -1,
        // the index still ends at 0 and both buttons are hidden.
        if (CurrentPage <= 0) {
            CurrentPage = 0;
            findViewById(R.id.guide_previous).setVisibility(View.GONE);
        } else {
            findViewById(R.id.guide_previous).setVisibility(View.VISIBLE);
        }

        Guide.setCurrentItem(CurrentPage);

        tvNumber.setText(CurrentPage + 1 + "/" + MaxPage);
    }

    private void setPager(ViewPager guide) {
        // The launching intent must carry extras holding the GUIDES array; the array order is the
        // page order.
        int[] views = getIntent().getExtras().getIntArray(GUIDES);

        ViewPagerAdapter adapter = new ViewPagerAdapter(this, views);
        guide.setAdapter(adapter);
        guide.setCurrentItem(0);
    }

    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * Every page view, built once in the constructor and reused by instantiateItem.
         */
        private List<View> viewList;

        public ViewPagerAdapter(Context context, int[] views) {
            viewList = new ArrayList<View>();

            Resources resource = getResources();

            getLayoutInflater();
            LayoutInflater inflater = LayoutInflater.from(context);

            View v = null;
            Uri uri;
            for (int view : views) {
                // The resource type of each id decides how it becomes a page.
                switch (resource.getResourceTypeName(view)) {
                    case "layout":
                        v = inflater.inflate(view, null);
                        break;
                    case "drawable":
                        v = new SimpleDraweeView(context);
                        // The URI names the resource by its numeric id under the res scheme that
                        // the Fresco view loads from.
                        uri = new Uri.Builder().scheme("res").path(String.valueOf(view)).build();
                        ((SimpleDraweeView) v).setImageURI(uri);
                        break;
                    case "mipmap":
                        v = new SimpleDraweeView(context);
                        uri = new Uri.Builder().scheme("res").path(String.valueOf(view)).build();
                        ((SimpleDraweeView) v).setImageURI(uri);
                        break;
                }
                viewList.add(v);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager; viewList keeps it, so instantiateItem can
            // add it again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its view itself, because instantiateItem returns the view.
            return view == object;
        }
    }

}
