package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The main tab host: switching tabs shows the fragment of that tab. Each tab's fragment is the
 * parent of the pages opened inside that tab.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    private final ArrayList<String> mTabTags = new ArrayList<>();
    private FragmentManager mFragmentManager;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        mFragmentManager = manager;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        mTabTags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    /**
     * The fragment of the tab at index, or null while that tab has not been shown yet.
     */
    public Fragment getTabHostParentFragment(int index) {
        if (mFragmentManager == null || index < 0 || index >= mTabTags.size()) {
            return null;
        }
        return mFragmentManager.findFragmentByTag(mTabTags.get(index));
    }

    /**
     * The fragment of the tab shown now.
     */
    public Fragment getLastTabHostParentFragment() {
        return getTabHostParentFragment(getCurrentTab());
    }

    /**
     * The tab bar.
     */
    public View getTabView() {
        return getTabWidget();
    }

    /**
     * Detaches and attaches the shown tab's fragment, so its views are built again, e.g. after
     * the language changed.
     */
    public void reAttachFragment() {
        Fragment fragment = getLastTabHostParentFragment();
        if (fragment != null) {
            mFragmentManager.beginTransaction().detach(fragment).attach(fragment).commit();
        }
    }
}
