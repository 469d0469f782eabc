/*
 * Carries a list of banner image URLs from the builder to the handler through the private
 * constructor.
 */
package tw.com.dalbevik.buy4u.busevent;

import java.util.List;

import tw.com.dalbevik.buy4u.api.ProtocolData;

public class UpdateBannerEvent extends BaseEvent {
    private List<ProtocolData.ImageUrl> mBannerList;
    public List<ProtocolData.ImageUrl> getBannerList() { return mBannerList; }

    private UpdateBannerEvent(EventBuilder builder) {
        super(builder);
        mBannerList = builder.mBannerList;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private List<ProtocolData.ImageUrl> mBannerList;

        /**
         * Stores the caller's list itself, so edits made to it after build() appear in
         * getBannerList(); null is accepted.
         */
        public UpdateBannerEvent.EventBuilder setBannerList(List<ProtocolData.ImageUrl> bannerList) {
            mBannerList = bannerList;
            return this;
        }

        @Override
        public UpdateBannerEvent build() {
            return new UpdateBannerEvent(this);
        }
    }
}
