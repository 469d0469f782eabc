/*
 * Builds a list dialog of named pages: callers add name and action pairs with addPage, then call
 * show. The names and actions sit in two lists at matching positions, so the tapped row's position
 * picks the matching Page.
 */
package tw.com.dalbevik.buy4u;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Lists pages under a title and an icon. Tapping a page closes the dialog and opens that page.
 */
public class DialogPageSelecter {

    /**
     * Action run when its row is tapped; what it opens is left to the caller.
     */
    public interface Page {
        void go();
    }

    private Activity mActivity;
    private String mTitle;
    private int mIconId;
    /**
     * Kept in step with mPages: index i of each list belongs to the same page.
     */
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<Page> mPages = new ArrayList<>();

    public DialogPageSelecter(Activity activity, String title, int iconId) {
        mActivity = activity;
        mTitle = title;
        mIconId = iconId;
    }

    public void addPage(String name, Page page) {
        mNames.add(name);
        mPages.add(page);
    }

    public void show() {
        // The names are copied into an array when the dialog is built, so pages added after show
        // do not appear in an open dialog.
        new AlertDialog.Builder(mActivity)
                .setIcon(mIconId)
                .setTitle(mTitle)
                .setItems(mNames.toArray(new String[mNames.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the tapped row's position, so with pages A then B added,
                        // tapping the second row runs B's go.
                        mPages.get(which).go();
                    }
                })
                .show();
    }
}
