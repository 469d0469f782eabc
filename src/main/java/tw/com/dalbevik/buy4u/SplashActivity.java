package tw.com.dalbevik.buy4u;

import android.os.Bundle;

import com.squareup.otto.Subscribe;

import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoMainActivityEvent;
import tw.com.dalbevik.buy4u.busevent.ImageSplashEvent;
import tw.com.dalbevik.buy4u.fragment.FragmentSplashEmpty;

/**
 * @desc 啟動畫面：由 FragmentSplashEmpty 取得設定並檢查版本，之後進入主畫面
 */
public class SplashActivity extends BaseActivity
        implements FragmentSplashEmpty.FragmentSplashEmptyListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // After a restore the fragment manager brings the splash fragment back by itself.
        if (savedInstanceState == null) {
            replaceFragment(FragmentSplashEmpty.newInstance(new Bundle()), Const.FRAGMENT_ANIM_MODE.ANIM_NONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void recvImageSplashEvent(ImageSplashEvent event) {
        BusProvider.postOnMain(new GotoMainActivityEvent.EventBuilder().build());
    }

    @Subscribe
    public void recvGotoMainActivityEvent(GotoMainActivityEvent event) {
        // Opens the main screen and finishes the splash, so back from the main screen leaves the app.
        gotoActivityForTop(MainActivity.class);
    }
}
