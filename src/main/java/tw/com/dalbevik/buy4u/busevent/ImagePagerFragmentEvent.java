/*
 * Carries a list of images and a starting index for an image pager. The builder defaults to a null
 * list and index -1, and the private constructor copies both, so an event built without calling
 * the setters has neither.
 */
package tw.com.dalbevik.buy4u.busevent;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.adapter.ImagePagerAdapter;

public class ImagePagerFragmentEvent extends BaseEvent {
    private ArrayList<ImagePagerAdapter.ImagePagerInfo> mImageList; // 要顯示的圖檔 path list
    public ArrayList<ImagePagerAdapter.ImagePagerInfo> getImageList() { return mImageList; }

    private int mCurrentPosition; // 要顯示的圖檔 index 起始位置
    public int getCurrentPosition() { return mCurrentPosition; }

    private ImagePagerFragmentEvent(EventBuilder builder) {
        super(builder);
        mImageList = builder.mImageList;
        mCurrentPosition = builder.mCurrentPosition;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private ArrayList<ImagePagerAdapter.ImagePagerInfo> mImageList = null;
        public ImagePagerFragmentEvent.EventBuilder setImageList(ArrayList<ImagePagerAdapter.ImagePagerInfo> filenameList) {
            // Keeps the caller's list itself, not a copy, so later edits to that list reach the
            // event.
            mImageList = filenameList; return this;
        }

        /**
         * Stays -1 when setCurrentPosition is not called; nothing checks the index against the
         * list size.
         */
        private int mCurrentPosition = -1;
        public ImagePagerFragmentEvent.EventBuilder setCurrentPosition(int currentPosition) {
            mCurrentPosition = currentPosition;
            return this;
        }

        @Override
        public ImagePagerFragmentEvent build() {
            return new ImagePagerFragmentEvent(this);
        }
    }
}
