/*
 * Common base for the app's support-library fragments. It keeps a from/to tab pair and a saved
 * footer translation across recreation through the instance-state bundle. It also offers helpers
 * to open web pages, show toasts, hide the keyboard and push a fragment onto the back stack.
 * Subclasses use saveFooterTranslationY and applyFooterTranslationY to carry a footer's vertical
 * offset, and onFragmentUncover is an empty hook for them to override.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import tw.com.dalbevik.buy4u.activities.WebActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class BaseFragment extends Fragment {
    /**
     * Both tab IDs use -1 to mean unset, the same defaults onCreate falls back to when restoring.
     */
    private int mFragmentTabID = -1;
    private int mFromTabID = -1;
    protected float mFooterTabTranslationY = 0f;
    boolean mOnTop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mFragmentTabID = savedInstanceState.getInt("mFragmentTabID", -1);
            mFromTabID = savedInstanceState.getInt("mFromTabID", -1);
            mFooterTabTranslationY = savedInstanceState.getFloat("mFooterTabTranslationY", 0f);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // These keys must match the ones read in onCreate, or the restored values fall back to
            // -1 and 0f.
            outState.putInt("mFragmentTabID", mFragmentTabID);
            outState.putInt("mFromTabID", mFromTabID);
            outState.putFloat("mFooterTabTranslationY", mFooterTabTranslationY);
        }
    }

    public void setFragmentTabFromTo(int fromTab, int toTab) {
        mFromTabID = fromTab;
        mFragmentTabID = toTab;
    }

    public int getFragmentTabFrom() {
        return mFromTabID;
    }

    public int getFragmentTabTo() {
        return mFragmentTabID;
    }

    public void onFragmentUncover() {

    }

    public void saveFooterTranslationY(View view) {
        if (view != null) {
            try {
                mFooterTabTranslationY = view.getTranslationY();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void applyFooterTranslationY(View view) {
        if (view != null) {
            try {
                view.setTranslationY(mFooterTabTranslationY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnTop(boolean isOnTop) {
      this.mOnTop = isOnTop;
    }

    public void gotoWeb(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
        // Called after startActivity so that the fade animations replace the default transition
        // into WebActivity.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void gotoBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // ACTION_VIEW hands the URL to whichever installed app handles it; if none does,
        // startActivity throws ActivityNotFoundException.
        startActivity(it);
    }

    public void showTMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View focusView = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    protected void loadFragment(Fragment fragment, int layout, Intent intent) {
        if(fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setOnTop(true);
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (intent != null) {
            // Only the intent's extras are used, becoming the fragment's arguments; its action and
            // target are ignored.
            fragment.setArguments(intent.getExtras());
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // The tag is the back-stack depth before this push, e.g. "2" when two entries already
        // exist, so a pushed fragment can be looked up by its depth.
        ft.replace(layout, fragment, Integer.toString(getActivity().getSupportFragmentManager().getBackStackEntryCount()));
        // Adding the transaction to the back stack lets Back undo the replacement and bring the
        // previous fragment back.
        ft.addToBackStack(null);
        ft.commit();
    }
}
