package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * The main tab host: switching tabs shows the fragment of that tab and hides the others, which stay
 * attached, so a tab keeps its pages and still takes the bus events that arrive while it is hidden.
 * Each tab's fragment is the parent of the pages opened inside that tab.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<String> mTabTags = new ArrayList<>();
    private final ArrayList<Class<?>> mTabClasses = new ArrayList<>();
    private final ArrayList<Bundle> mTabArgs = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private Context mContext;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        mTabTags.add(tabSpec.getTag());
        mTabClasses.add(clss);
        mTabArgs.add(args);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabTags.size(); i++) {
            String tag = mTabTags.get(i);
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (!tag.equals(tabId)) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            } else if (fragment == null) {
                ft.add(mContainerId, Fragment.instantiate(mContext, mTabClasses.get(i).getName(), mTabArgs.get(i)), tag);
            } else {
                ft.show(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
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
