package tw.com.dalbevik.buy4u;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric, whose default shadow keeps tabs in a list and never puts
 * their indicators into the TabWidget that MainFragment reads.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs keep their indicators, as on a device. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
