/*
 * Opens an item's detail page through the Search tab and checks what it shows against the test
 * server. The checks cover the title, seller, image counter and images, related items, share text,
 * full-screen images, both description pages, the seller's other items, adding the seller to
 * favourites, the rating page and links inside the description. openItem is the shared entry
 * point, and shownImage finds the image page in view by walking the fragment tree. get and post
 * call the server directly so a test can confirm what it holds or serves. The base URL from
 * TestServer.start prefixes every expected address.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {
    private static final String TITLE = "キャロウェイ ドライバー PARADYM 10.5 ゴルフ";

    /** Searches on the Search tab and opens the first result's detail page. */
    private static void openItem(MainActivity main, String keyword) throws Exception {
        AppDriver.search(main, keyword);
        // Waits for at least one result row and opens the first; btn_detail_more2 appearing marks
        // the detail page as open.
        AppDriver.waitFor("results", () -> AppDriver.shown(main, R.id.list_view) != null
                && ((ViewGroup) AppDriver.shown(main, R.id.list_view)).getChildCount() > 0);
        ((ViewGroup) AppDriver.shown(main, R.id.list_view)).getChildAt(0).performClick();
        AppDriver.waitFor("item detail", () -> AppDriver.shown(main, R.id.btn_detail_more2) != null);
    }

    private static List<View> descriptionPages(MainActivity main) {
        // Matches every shown WebView with the webview id, so both description tabs count once
        // both are laid out.
        return AppDriver.views(main, v -> v.getId() == R.id.webview && v.isShown());
    }

    @Test
    public void itemShowsItsDataImagesDescriptionAndRelatedItems() throws Exception {
        MainActivity main = AppDriver.start();
        String api = TestServer.start();
        openItem(main, "PARADYM");
        assertEquals(TITLE, ((TextView) AppDriver.shown(main, R.id.tv_title)).getText().toString());
        assertEquals("golf_pro_jp", ((TextView) AppDriver.shown(main, R.id.tv_seller_name)).getText().toString());
        // The counter reads position over total, here the first of three images.
        assertEquals("1/3", ((TextView) AppDriver.shown(main, R.id.tv_number)).getText().toString());
        // Exactly three photo views must hold a drawable, and the related grid more than two
        // items, before the page counts as loaded.
        AppDriver.waitFor("images and related items", () -> AppDriver.views(main,
                v -> v.getId() == R.id.iv_photo && ((ImageView) v).getDrawable() != null).size() == 3
                && AppDriver.shown(main, R.id.gridview_shopitem_related) != null
                && ((GridView) AppDriver.shown(main, R.id.gridview_shopitem_related)).getCount() > 2);

        AppDriver.click(main, R.id.iv_share_icon);
        Intent chooser;
        // Other activities may have been started first, so started intents are pulled until the
        // chooser turns up.
        do {
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the item's auction page on the test
        // server.
        assertEquals(TITLE + "\n" + api + "page/auction/a10015", send.getStringExtra(Intent.EXTRA_TEXT));

        // the image in view is image 1, as the counter says, and a tap on it opens image 1 full-screen
        Fragment image = shownImage(main);
        // The shown page's imageUrl argument must be the first image, matching the 1/3 counter.
        assertEquals(api + "img/item/a10015-1.png", image.getArguments().getString("imageUrl"));
        image.getView().findViewById(R.id.iv_photo).performClick();
        AppDriver.waitFor("full-screen images", () -> AppDriver.shown(main, R.id.photo_view) != null);
        // The full-screen view writes the position with spaces and repeats the item title.
        assertEquals("1 / 3", ((TextView) AppDriver.shown(main, R.id.tv_position)).getText().toString());
        assertEquals(TITLE, ((TextView) AppDriver.shown(main, R.id.tv_title)).getText().toString());
        AppDriver.click(main, R.id.btn_back);

        AppDriver.click(main, R.id.btn_detail_more2);
        AppDriver.waitFor("both description tabs", () -> descriptionPages(main).size() == 2);
        List<View> pages = descriptionPages(main);
        // The first description tab loads the item's description page and the second its
        // translated page.
        assertEquals(api + "page/desc/a10015", shadowOf((WebView) pages.get(0)).getLastLoadedUrl());
        assertEquals(api + "page/translate/a10015", shadowOf((WebView) pages.get(1)).getLastLoadedUrl());
    }

    /** The page of the item page's image pager that is in view. */
    private static Fragment shownImage(MainActivity main) {
        ViewPager pager = (ViewPager) AppDriver.shown(main, R.id.view_pager_image);
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        // The loop reads size again on each pass while child fragments are appended, so the search
        // reaches nested fragments level by level.
        for (int i = 0; i < fragments.size(); i++) {
            View view = fragments.get(i).getView();
            // A page is in view when its view is a direct child of the image pager and its left
            // edge equals the pager's scroll offset: with scrollX 0, the page whose left is 0 is
            // returned.
            if (view != null && view.getParent() == pager && view.getLeft() == pager.getScrollX()) {
                return fragments.get(i);
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        // Reached only when no fragment matches, which fails the calling test.
        throw new AssertionError("no image in view");
    }

    @Test
    public void sellersItemsListAndTheSellerLandsInFavourites() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        openItem(main, "PARADYM");
        // The JSON body carries the signed-up member's id taken from the stored login data.
        String member = "{\"member_id\":\"" + MySharedPreferences.getLoginResultData().getMemberId() + "\"}";
        // The server's home webpage reply for that member must list this item in its view log,
        // which shows the visit was recorded there.
        AppDriver.waitFor("view history saved", () -> post("v1/home/webpage", member).contains("\"viewlog_productid\":\"a10015\""));

        AppDriver.click(main, R.id.tv_seller_other);
        AppDriver.waitFor("the seller's items", () -> AppDriver.showsText(main, "YONEX テニスラケット EZONE 98"));
        assertTrue(AppDriver.showsText(main, "ゴルフボール 3ダース セット 新品"));
        AppDriver.click(main, R.id.btn_add_seller);
        // Adding the seller is checked in the local database under the seller id shown on the
        // detail page.
        AppDriver.waitFor("favourite seller saved", () -> SnappyDBHelper.getFavoriteSeller("golf_pro_jp") != null);
    }

    @Test
    public void ratingPageAndDescriptionLinksOpenFromTheServer() throws Exception {
        MainActivity main = AppDriver.start();
        String api = TestServer.start();
        openItem(main, "PARADYM");
        AppDriver.click(main, R.id.tv_rating_good);
        AppDriver.waitFor("rating page", () -> AppDriver.shown(main, R.id.webview) != null);
        String url = shadowOf((WebView) AppDriver.shown(main, R.id.webview)).getLastLoadedUrl();
        assertEquals(api + "page/rating_good/golf_pro_jp", url);
        // Fetches the rating URL directly to check that the server serves that seller's rating
        // page.
        assertTrue(get(url).contains("卖家 golf_pro_jp"));
        AppDriver.click(main, R.id.btn_back);

        AppDriver.click(main, R.id.btn_detail_more2);
        AppDriver.waitFor("description", () -> AppDriver.shown(main, R.id.webview) != null);
        WebView original = (WebView) AppDriver.views(main, v -> v.getId() == R.id.webview).get(0);
        String link = api + "page/auction/a10016";
        // The description's WebViewClient must report that it handled a link to another auction
        // instead of loading it in place.
        assertTrue(shadowOf(original).getWebViewClient().shouldOverrideUrlLoading(original, link));
        // Each poll takes the next started intent, so this passes once an ACTION_VIEW intent for
        // exactly that link has been started.
        AppDriver.waitFor("browser", () -> {
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return view != null && Intent.ACTION_VIEW.equals(view.getAction()) && link.equals(view.getDataString());
        });
    }

    private static String get(String url) throws Exception {
        // Reads the whole body as UTF-8, and try-with-resources closes the stream even when the
        // read fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String post(String path, String json) {
        try {
            // Posts to the path under the base URL from TestServer.start. Any failure, including
            // getInputStream throwing on an HTTP error status, becomes an AssertionError, so
            // callers need not declare checked exceptions.
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
