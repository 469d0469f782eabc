/*
 * Shows the details of a charge record under audit, as set up by ActivityCharge.gotoAuditPage.
 * onCreateView binds nine text views, fills the labels from the TITLE string array and the values
 * from the DATA array in the fragment arguments. Both arrays must be in the arguments before the
 * view is created.
 */
package tw.com.dalbevik.buy4u.activities.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.fragment.BaseFragment;

public class AuditFragment extends BaseFragment {

    /**
     * Argument key for the label array. Index 0 is left for the activity's title and indices 1 to
     * 5 are used here, so the array needs at least six entries.
     */
    public static final String TITLE = "TITLE";
    /**
     * Argument key for the four values, in order: submit time, account, amount and audit time.
     */
    public static final String DATA = "DATA";

    private TextView audit_title;
    private TextView audit_commit_title;
    private TextView audit_commit_content;
    private TextView audit_account_title;
    private TextView audit_account_content;
    private TextView audit_money_title;
    private TextView audit_money_content;
    private TextView audit_time_title;
    private TextView audit_time_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_audit, container, false);

        audit_title = (TextView) view.findViewById(R.id.audit_title);
        audit_commit_title = (TextView) view.findViewById(R.id.audit_commit_title);
        audit_commit_content = (TextView) view.findViewById(R.id.audit_commit_content);
        audit_account_title = (TextView) view.findViewById(R.id.audit_account_title);
        audit_account_content = (TextView) view.findViewById(R.id.audit_account_content);
        audit_money_title = (TextView) view.findViewById(R.id.audit_money_title);
        audit_money_content = (TextView) view.findViewById(R.id.audit_money_content);
        audit_time_title = (TextView) view.findViewById(R.id.audit_time_title);
        audit_time_content = (TextView) view.findViewById(R.id.audit_time_content);

        // The arguments are read on every view creation, so texts are filled again whenever the
        // view is rebuilt.
        String[] title = getArguments().getStringArray(TITLE);
        audit_title.setText(title[1]);
        audit_commit_title.setText(title[2]);
        audit_account_title.setText(title[3]);
        audit_money_title.setText(title[4]);
        audit_time_title.setText(title[5]);

        String[] data = getArguments().getStringArray(DATA);
        audit_commit_content.setText(data[0]);
        audit_account_content.setText(data[1]);
        audit_money_content.setText(data[2]);
        audit_time_content.setText(data[3]);

        return view;
    }

}
