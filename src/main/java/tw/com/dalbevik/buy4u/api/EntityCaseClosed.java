/*
 * Parses closed shipping cases under "data.list" into ListItem rows. Each row reformats its
 * shipment time through Utility.getDateString and takes its thumbnail from the nested "imgs"
 * object.
 */
package tw.com.dalbevik.buy4u.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.utility.Utility;

public class EntityCaseClosed {
    public ArrayList<ListItem> listItems = new ArrayList<>();

    public EntityCaseClosed(JSONObject result) {
        try {
            JSONObject dataObj = result.getJSONObject("data");

            // A missing or JSON-null list leaves listItems empty.
            if (dataObj.has("list") && !dataObj.isNull("list")) {
                JSONArray listArr = dataObj.getJSONArray("list");

                for (int i = 0; i < listArr.length(); i++) {
                    listItems.add(new ListItem(listArr.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ListItem {
        public String aucshiporder_oocid;
        public String aucshippackage_shipmenttime;
        public String packagecnt;
        public String aucshiporder_packingid;
        public String aucshiporder_enhancecharge;
        public String aucshiporder_receivertransportoversea;
        public String aucshiporder_memo;
        public String appstatusText;
        public String Image1;

        public ListItem(JSONObject object) {
            try {
                aucshiporder_oocid = object.getString("aucshiporder_oocid");

                // The time is read in the "yyyy-MM-dd HH:mm:ss" pattern. The default locale is
                // used only to read digits and symbols.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date auc_endtime = null;
                // A ParseException is caught here, so auc_endtime stays null and null is passed on
                // to getDateString.
                try {
                    auc_endtime = format.parse(object.getString("aucshippackage_shipmenttime"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                aucshippackage_shipmenttime = Utility.getDateString(auc_endtime);

                packagecnt = object.getString("packagecnt");
                aucshiporder_packingid = object.getString("aucshiporder_packingid");
                aucshiporder_enhancecharge = object.getString("aucshiporder_enhancecharge");
                aucshiporder_receivertransportoversea = object.getString("aucshiporder_receivertransportoversea");
                aucshiporder_memo = object.getString("aucshiporder_memo");
                appstatusText = object.getString("appstatusText");
                // This read is last, so a missing "imgs" object leaves only Image1 unset.
                Image1 = object.getJSONObject("imgs").getString("Image1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
