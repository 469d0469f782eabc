/*
 * RecyclerView adapter for account balance history. Each row shows a time, a deposit, a withdrawal
 * and a running balance, and tapping a row opens a dialog with that entry's full details,
 * including the description and the fee. The view holder is an inner class so its click listener
 * can reach the adapter's list and showDetailDialog.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityBalanceList;

public class BalanceRecyclerViewAdapter extends RecyclerView.Adapter<BalanceRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<EntityBalanceList.ListItem> mList;

    public BalanceRecyclerViewAdapter(Context context, ArrayList<EntityBalanceList.ListItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView without attaching it twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_balance, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each field is shown exactly as it is stored on the entry, with no formatting.
        holder.tvTime.setText(mList.get(position).account_datetime);
        holder.tvDeposit.setText(mList.get(position).account_checkin);
        holder.tvWithdraw.setText(mList.get(position).account_checkout);
        holder.tvSubtotal.setText(mList.get(position).account_balance);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Builds a new dialog from dialog_balance_detail on every call, fills five fields from the
     * given entry and shows it. Nothing is cached, so each tap inflates a fresh view.
     */
    private void showDetailDialog(EntityBalanceList.ListItem data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View dialogView = View.inflate(mContext, R.layout.dialog_balance_detail, null);

        TextView tvDescription = (TextView) dialogView.findViewById(R.id.tvDescription);
        tvDescription.setText(data.account_abstract);
        TextView tvDeposit = (TextView) dialogView.findViewById(R.id.tvDeposit);
        tvDeposit.setText(data.account_checkin);
        TextView tvWithdraw = (TextView) dialogView.findViewById(R.id.tvWithdraw);
        tvWithdraw.setText(data.account_checkout);
        TextView tvFee = (TextView) dialogView.findViewById(R.id.tvFee);
        tvFee.setText(data.account_surcharge);
        TextView tvSubtotal = (TextView) dialogView.findViewById(R.id.tvSubtotal);
        tvSubtotal.setText(data.account_balance);
        builder.setView(dialogView);

        // The dialog is created before the close button is wired, so the listener can capture it
        // as a final local and dismiss it.
        final AlertDialog dialog = builder.create();

        Button btnClose = (Button) dialogView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvTime;
        TextView tvDeposit;
        TextView tvWithdraw;
        TextView tvSubtotal;

        /**
         * The listener is attached once, when the holder is built, and reads the adapter position
         * at click time, so a recycled holder opens the entry currently bound to it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDetailDialog(mList.get(getAdapterPosition()));
                }
            });
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvDeposit = (TextView) itemView.findViewById(R.id.tvDeposit);
            tvWithdraw = (TextView) itemView.findViewById(R.id.tvWithdraw);
            tvSubtotal = (TextView) itemView.findViewById(R.id.tvSubtotal);
        }
    }
}
