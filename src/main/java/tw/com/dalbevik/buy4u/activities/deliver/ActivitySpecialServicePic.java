/*
 * Shows a full-screen pager of zoomable pictures whose URLs come from the "pics" string array
 * extra, with a page counter, previous and next arrows and a close button. Swipes and arrow taps
 * both go through nextPage. nextPage clamps the index, hides an arrow at either end, moves the
 * pager and updates the counter, which keeps CurrentPage and the label in step.
 */
package tw.com.dalbevik.buy4u.activities.deliver;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.view.ZoomableDraweeView;

/**
 * 查看大圖
 */
public class ActivitySpecialServicePic extends BaseActivity implements View.OnClickListener {
	private TextView tvPicCount;
	private ViewPager mViewPager;
	private ImageView imgPrevious;
	private ImageView imgNext;

	/**
	 * Zero-based index of the picture on screen; MaxPage is the number of pictures.
	 */
	private int CurrentPage = 0;
	private int MaxPage = 0;
	private String[] PicsUrlArr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_service_pic);

		// The extra has to be present, because its length is read right away.
		PicsUrlArr = getIntent().getStringArrayExtra("pics");
		MaxPage = PicsUrlArr.length;


		findViews();
	}

	private void findViews() {

		tvPicCount = (TextView) findViewById(R.id.tvPicCount);
		// The counter is one-based: the first of 4 pictures reads "1/4".
		tvPicCount.setText((CurrentPage + 1) + "/" + MaxPage);

		imgPrevious = (ImageView) findViewById(R.id.imgPrevious);
		imgPrevious.setOnClickListener(this);
		imgNext = (ImageView) findViewById(R.id.imgNext);
		imgNext.setOnClickListener(this);

		findViewById(R.id.imgClose).setOnClickListener(this);


		ServicePicPagerAdapter myPagerAdapter = new ServicePicPagerAdapter();

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swipes also go through nextPage, so the arrows and counter follow the swiped
				// page.
				nextPage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Clamps the requested index to 0..MaxPage-1 and toggles the arrows. With 3 pictures, position
	 * 2 reaches MaxPage - 1, so the next arrow hides and the label reads "3/3". A position of -1
	 * from the previous arrow becomes 0 and hides the previous arrow.
	 */
	private void nextPage(int position){
		CurrentPage = position;

		if(CurrentPage >= MaxPage - 1){
			CurrentPage = MaxPage - 1;
			this.imgNext.setVisibility(View.GONE);
		}else {
			this.imgNext.setVisibility(View.VISIBLE);
		}

		if(CurrentPage <= 0){
			CurrentPage = 0;
			this.imgPrevious.setVisibility(View.GONE);
		}else {
			this.imgPrevious.setVisibility(View.VISIBLE);
		}

		// Moves the pager when the call came from an arrow; after a swipe the pager is already on
		// this page.
		mViewPager.setCurrentItem(CurrentPage);
		tvPicCount.setText((CurrentPage + 1) + "/" + MaxPage);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.imgPrevious:
				nextPage(CurrentPage - 1);
				break;
			case R.id.imgNext:
				nextPage(CurrentPage + 1);
				break;
			case R.id.imgClose:
				finish();
				break;
		}

	}




	/**
	 * Creates one page per URL on demand; the pager calls instantiateItem and destroyItem as pages
	 * enter and leave its range.
	 */
	public class ServicePicPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		public ServicePicPagerAdapter() {

		}

		@Override
		public int getCount() {
			return PicsUrlArr.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own root view, which instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.cell_service_pic, container, false);


			ZoomableDraweeView imageView = (ZoomableDraweeView) itemView.findViewById(R.id.imgServicePic);
			// Loads the picture at this position from its URL into the zoomable view.
			imageView.setImageURI(PicsUrlArr[position]);

			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The cast expects the page root inflated from cell_service_pic to be a LinearLayout.
			container.removeView((LinearLayout) object);
		}
	}
}
