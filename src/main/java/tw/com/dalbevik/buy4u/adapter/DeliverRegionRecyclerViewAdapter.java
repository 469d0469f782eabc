/*
 * Lists one flat sequence of countries. Entries flagged isRegion act as section headers with the
 * item_region layout; the rest use item_country. Each row shows getDisplayName, but a pick writes
 * getCnName and getId to the caller's destination view and then dismisses the caller's dialog. The
 * caller's list is used in its given order and is not copied.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityCountry;

/**
 * Destination picker of the ship notice: country rows under region header rows, like
 * RegionRecyclerViewAdapter. Tapping a country shows its Chinese name in the destination view,
 * tags the view with the country id, and closes the dialog.
 */
public class DeliverRegionRecyclerViewAdapter extends RecyclerView.Adapter<DeliverRegionRecyclerViewAdapter.ViewHolder> {

    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;

    private Context mContext;
    private TextView mDestination;
    private ArrayList<EntityCountry.Item> mCountries;
    private AlertDialog mDialog;

    public DeliverRegionRecyclerViewAdapter(Context context, TextView destination, ArrayList<EntityCountry.Item> countries, AlertDialog dialog) {
        mContext = context;
        mDestination = destination;
        mCountries = countries;
        mDialog = dialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type from getItemViewType picks the layout; both layouts need a TextView with id
        // name, which the holder looks up.
        int layout = (viewType == TYPE_HEADER) ? R.layout.item_region : R.layout.item_country;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mCountries.get(position).getDisplayName());
    }

    @Override
    public int getItemCount() {
        return mCountries.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mCountries.get(position).isRegion() ? TYPE_HEADER : TYPE_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (NO_POSITION) while a row is being removed or
                    // rebound, so such taps are dropped; taps on header rows are ignored as well.
                    int position = getAdapterPosition();
                    if (position > -1 && !mCountries.get(position).isRegion()) {
                        mDestination.setText(mCountries.get(position).getCnName());
                        // The tag carries the country id for whoever reads the destination view
                        // later, while the text only shows the name.
                        mDestination.setTag(mCountries.get(position).getId());
                        mDialog.dismiss();
                    }
                }
            });
        }
    }
}
