/*
 * Builds the home page request with fixed defaults in the constructor: only status-1 banners and
 * notices, five notices per page, twenty view-log entries per page, and the locale from
 * preferences. setViewLogPage is the only override. build() computes the verification code over
 * the current values, so it must be called after any setter.
 */
package tw.com.dalbevik.buy4u.api;

import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

public class HomeWebPageBuilder {
    DataPack.GetHomeWebPage mHomeWebPage = new DataPack.GetHomeWebPage();

    public HomeWebPageBuilder(){
        DataPack.GetHomeWebPage.BannerCondition bannerCondition = new DataPack.GetHomeWebPage.BannerCondition();
        bannerCondition.setBannerStatus(1);
        mHomeWebPage.setBannerCondition(bannerCondition);
        mHomeWebPage.setBannerStatus(1);
        DataPack.GetHomeWebPage.BannerOrder bannerOrder = new DataPack.GetHomeWebPage.BannerOrder();
        bannerOrder.setBannerSeq(0);
        mHomeWebPage.setBannerOrder(bannerOrder);
        mHomeWebPage.setBannerPage(1);
        mHomeWebPage.setBannerCount(0);
        mHomeWebPage.setCategoryBannerPage(1);
        mHomeWebPage.setCategoryBannerCount(0);

        DataPack.GetHomeWebPage.NoticeCondition noticeCondition = new DataPack.GetHomeWebPage.NoticeCondition();
        noticeCondition.setNoticeStatus(1);
        mHomeWebPage.setNoticeCondition(noticeCondition);
        mHomeWebPage.setNoticeId(1);
        mHomeWebPage.setNoticeStatus(1);
        DataPack.GetHomeWebPage.NoticeOrder noticeOrder = new DataPack.GetHomeWebPage.NoticeOrder();
        noticeOrder.setNoticeCreateDate(1);
        mHomeWebPage.setNoticeOrder(noticeOrder);
        mHomeWebPage.setNoticePage(1);
        mHomeWebPage.setNoticeCount(5);

        DataPack.GetHomeWebPage.ViewLogOrder viewLogOrder = new DataPack.GetHomeWebPage.ViewLogOrder();
        viewLogOrder.setViewLogCreateDate(1);
        mHomeWebPage.setViewLogOrder(viewLogOrder);
        mHomeWebPage.setViewLogPage(1);
        mHomeWebPage.setViewLogCount(20);

        // Read once at construction, so a later language change needs a new builder.
        mHomeWebPage.setLocale(MySharedPreferences.getProtocolLanguage());
    }

    public HomeWebPageBuilder setViewLogPage(int page){
        mHomeWebPage.setViewLogPage(page);
        return this;
    }

    public DataPack.GetHomeWebPage build(){
        // Each call recomputes the code and returns the same request object, not a copy.
        mHomeWebPage.calcVerificationCode();
        return mHomeWebPage;
    }
}
