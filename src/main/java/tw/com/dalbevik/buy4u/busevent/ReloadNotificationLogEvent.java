/*
 * Carries a page number and a per-page count, set together by setPaging and copied by the private
 * constructor.
 */
package tw.com.dalbevik.buy4u.busevent;

public class ReloadNotificationLogEvent extends BaseEvent {
    private int mPage;
    private int mCount; // 每一頁呼叫幾筆資料

    public int getPage() {
        return mPage;
    }

    public int getCount() {
        return mCount;
    }

    private ReloadNotificationLogEvent(EventBuilder builder) {
        super(builder);
        mPage = builder.mPage;
        mCount = builder.mCount;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private int mPage;
        private int mCount; // 每一頁呼叫幾筆資料

        /**
         * Both values are stored without range checks; if setPaging is never called, both stay 0.
         */
        public ReloadNotificationLogEvent.EventBuilder setPaging(int page, int count) {
            mPage = page;
            mCount = count;
            return this;
        }

        @Override
        public ReloadNotificationLogEvent build() {
            return new ReloadNotificationLogEvent(this);
        }
    }
}
