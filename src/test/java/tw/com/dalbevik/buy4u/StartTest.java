/*
 * Launches the app and finds the MainFragment in R.id.fragment_main, then selects every
 * Const.TAB_SPEC tab in turn and checks the fragment that the tab host last showed.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tw.com.dalbevik.buy4u.fragment.FragmentFavorite;
import tw.com.dalbevik.buy4u.fragment.FragmentGavelV2;
import tw.com.dalbevik.buy4u.fragment.FragmentHome;
import tw.com.dalbevik.buy4u.fragment.FragmentSearch;
import tw.com.dalbevik.buy4u.fragment.FragmentUserV2;
import tw.com.dalbevik.buy4u.fragment.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityAndEveryTabShowsItsFragment() throws Exception {
        MainActivity main = AppDriver.start();
        MainFragment tabs = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        // Indexed by ordinal, so the order must match the declaration order of Const.TAB_SPEC,
        // with one class per constant.
        Class<?>[] expected = {FragmentHome.class, FragmentSearch.class, FragmentFavorite.class,
                FragmentGavelV2.class, FragmentUserV2.class};
        for (Const.TAB_SPEC tab : Const.TAB_SPEC.values()) {
            AppDriver.tab(main, tab);
            // The tab name is the failure message, so a failure names the tab that showed the
            // wrong fragment.
            assertTrue(tab.name(), expected[tab.ordinal()].isInstance(tabs.getLastTabHostParentFragment()));
        }
    }
}
