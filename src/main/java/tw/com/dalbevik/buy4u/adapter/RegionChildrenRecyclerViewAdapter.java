/*
 * Lists countries grouped under region headers inside a picker dialog and writes the chosen
 * country back to a button. getItemViewType marks each entry as a header or a country,
 * onCreateViewHolder inflates the matching layout, and both kinds share one ViewHolder whose name
 * view shows the display name. Tapping a country sets the button's text and tag, fills in the
 * dialing code, then dismisses the dialog. The constructor decides where the code goes: the
 * fragment constructor hands the lookup to the fragment and leaves the code views unset, while the
 * varargs constructor leaves the fragment null and has getCountryCode write into the given views.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityCountryChildren;
import tw.com.dalbevik.buy4u.fragment.FragmentInputPhone;
import tw.com.dalbevik.buy4u.utility.Utility;

public class RegionChildrenRecyclerViewAdapter extends RecyclerView.Adapter<RegionChildrenRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private Button mButton;
    private ArrayList<EntityCountryChildren.Item> mCountries;
    private AlertDialog mDialog;
    /**
     * Views that receive the dialing code; only the varargs constructor sets them, and only
     * getCountryCode reads them.
     */
    private TextView[] tvCountryCode;
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    /**
     * When non-null, the click handler passes the country-code lookup to this fragment instead of
     * calling getCountryCode.
     */
    private FragmentInputPhone mFragment = null;

    public RegionChildrenRecyclerViewAdapter(Context context, Button button, ArrayList<EntityCountryChildren.Item> countries, AlertDialog dialog, FragmentInputPhone fragmentInputPhone) {
        mContext = context;
        mButton = button;
        mCountries = countries;
        mDialog = dialog;
        mFragment = fragmentInputPhone;
    }

    public RegionChildrenRecyclerViewAdapter(Context context, Button button, ArrayList<EntityCountryChildren.Item> countries, AlertDialog dialog, TextView... tvCountryCode) {
        mContext = context;
        mButton = button;
        mCountries = countries;
        mDialog = dialog;
        this.tvCountryCode = tvCountryCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Headers use item_region and countries use item_country; both layouts need a TextView
        // with id name, because the shared ViewHolder looks it up and attaches its click listener
        // there.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_country, parent, false);
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_region, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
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
        // Region entries get type 0 (header), so they use the header layout and the click handler
        // ignores them.
        return mCountries.get(position).isRegion() ? TYPE_HEADER : TYPE_ITEM;
    }

    // Shows the dialing code of the given country in the code views and returns its lower-case name
    public String getCountryCode(String id) {
        // The JSON file is loaded and parsed again on every call; it maps country ids to objects
        // whose code and name fields are read below. An unknown id, an entry without code, or a
        // JSONException all return an empty string, but only the no-code case hides and clears the
        // views.
        String mJsonContent = Utility.LoadJSONFile(mContext);
        String mCountryId = id;

        try {
            JSONObject obj = new JSONObject(mJsonContent);

            if (obj.has(mCountryId)) {
                JSONObject innerJObj = obj.getJSONObject(mCountryId);

                if (innerJObj.has("code")) {
                    // Requires tvCountryCode, so this only works after the varargs constructor;
                    // every view gets the same code. If name is then missing, get throws, the
                    // catch returns an empty string, and the views stay visible with the code.
                    for (TextView item : tvCountryCode) {
                        item.setVisibility(View.VISIBLE);
                        item.setText(innerJObj.getString("code"));
                    }
                    return innerJObj.get("name").toString().toLowerCase();
                } else {
                    for (TextView item : tvCountryCode) {
                        item.setVisibility(View.GONE);
                        item.setText("");
                    }
                    return "";
                }
            } else {
                return "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition returns -1 (NO_POSITION) while the row has no valid
                    // position. Those clicks are dropped, and so are clicks on region headers.
                    if (getAdapterPosition() > -1 && !mCountries.get(getAdapterPosition()).isRegion()) {
                        String id = mCountries.get(getAdapterPosition()).getId();
                        mButton.setText(mCountries.get(getAdapterPosition()).getDisplayName());
                        // The tag holds the selected id alongside the visible display name.
                        mButton.setTag(id);
                        if (mFragment == null) {
                            getCountryCode(id);
                        } else {
                            mFragment.getCountryCode(id);
                        }
                        // The dialog is dismissed only after the button and the code have been
                        // updated.
                        mDialog.dismiss();
                    }

                }
            });
        }
    }
}
