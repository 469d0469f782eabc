/*
 * Pages through a list of images in a ViewPager, with one zoomable PhotoView per page.
 * instantiateItem inflates a page, loads its image from a local file or through MyGlide, forwards
 * taps to an optional listener and adds the page to the container; destroyItem removes it.
 * removePhoto and removeAll change the shared list while the pager is detached, then reattach it
 * so the pages are rebuilt from the new list.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.MyGlide;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {
    public interface PhotoTapListenerWarper {
        void onPhotoTap(View view, float x, float y);
    }

    // ================================================================================
    // STATIC INNER CLASS
    // ================================================================================

    public static class ImagePagerInfo {
        /**
         * Gson maps the JSON keys title and image_url onto these fields.
         */
        @SerializedName("title")
        public String mTitle;
        @SerializedName("image_url")
        public String mImageUrl;

        public ImagePagerInfo(String title, String imageUrl) {
            mTitle = title;
            mImageUrl = imageUrl;
        }
    }

    // ================================================================================
    // FIELDS
    // ================================================================================

    private List<ImagePagerInfo> mImages;

    private LayoutInflater inflater;

    /**
     * Optional. It is read at tap time, so a listener set after pages already exist still receives
     * their taps.
     */
    private PhotoTapListenerWarper mPhotoTapListener;

    public ImagePagerAdapter(Context context, List<ImagePagerInfo> images) {
        mImages = images;
        inflater = LayoutInflater.from(context);
    }

    public void setPhotoTapListner(PhotoTapListenerWarper listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View convertView = inflater.inflate(R.layout.pager_image, view, false);

        PhotoView photoView = (PhotoView) convertView.findViewById(R.id.photo_view);

        ImagePagerInfo itemInfo = mImages.get(position);

        // file: URLs are decoded straight from their path on the calling thread. Every other URL
        // is loaded through MyGlide.
        if (URLUtil.isFileUrl(itemInfo.mImageUrl)) {
            photoView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(itemInfo.mImageUrl).getPath()));
        } else {
            MyGlide.load(MyGlide.TYPE.RECT, itemInfo.mImageUrl, photoView);
        }

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mPhotoTapListener != null) {
                    mPhotoTapListener.onPhotoTap(view, x, y);
                }
            }
        });

        view.addView(convertView);

        // The page view itself serves as the key object, so isViewFromObject compares by identity.
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int removePhoto(ViewPager pager, int position) {
        // Detaching and reattaching makes the pager drop and recreate every page. With
        // getItemPosition not overridden, a plain notifyDataSetChanged would keep the existing
        // pages. Returns the given index unchanged.
        pager.setAdapter(null);
        mImages.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public void removeAll(ViewPager pager) {
        pager.setAdapter(null);
        mImages.clear();
        pager.setAdapter(this);
    }
}
