/*
 * Parses the server's list of shipping orders that await a second payment, building one ListItem
 * per entry of data.list; an absent or null list leaves listItems empty. Each ListItem copies the
 * order's text fields and reformats the local receive time through Utility.getDateString. It also
 * decides from the status text whether payment is allowed, and reduces the optional
 * special-service details to two flags. JSONExceptions are printed and swallowed, so a malformed
 * entry is still added with the fields read before the failure.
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

public class EntitySecondPaymentList
{
    public ArrayList<ListItem> listItems = new ArrayList<>();

    public EntitySecondPaymentList(JSONObject jsonObject)
    {
        try
        {
            JSONObject data = jsonObject.getJSONObject("data");
            if(data.has("list") && !data.isNull("list"))
            {
                JSONArray list = data.getJSONArray("list");
                int i = 0;
                for(; i < list.length(); i++)
                {
                    ListItem item = new ListItem(list.getJSONObject(i));
                    listItems.add(item);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public class ListItem
    {
        /**
         * Defaults describe an order without special services: none present, and so none
         * unfinished.
         */
        public boolean hasSpecialServiceFinished = true;
        public boolean hasSpecialService = false;
        public String aucshiporder_id;
        public String aucshiporder_aucorderid;
        public String aucshiporder_packingid;
        public String aucshiporder_wonprice;
        public String aucshiporder_receiveid;
        public String aucshiporder_servicetype;
        public String aucshiporder_receivetimeLocal;
        public String aucshiporder_platform;
        public String aucshiporder_currency;
        public String aucorder_title;
        public String aucorder_itemid;
        public String aucshiporder_weight;
        public String shipstatusText3;
        public String packagecnt;
        public String aucshiporder_oocid;
        public String Image1;
        public boolean CanDoPayment = false;

        public ListItem(JSONObject object)
        {
            try
            {
                aucshiporder_id = object.getString("aucshiporder_id");
                aucshiporder_aucorderid = object.getString("aucshiporder_aucorderid");
                aucshiporder_packingid = object.getString("aucshiporder_packingid");
                aucshiporder_wonprice = object.getString("aucshiporder_wonprice");
                aucshiporder_receiveid = object.getString("aucshiporder_receiveid");
                aucshiporder_servicetype = object.getString("aucshiporder_servicetype");
                // isNull is also true when the key is missing, so both cases give "no data".
                if(object.isNull("aucshiporder_receivetimeLocal"))
                    aucshiporder_receivetimeLocal = "no data";
                else
                {
                    // The time must match "yyyy-MM-dd HH:mm:ss". On a ParseException d stays null
                    // and is still passed to getDateString.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date d = null;
                    try
                    {
                        d = sdf.parse(object.getString("aucshiporder_receivetimeLocal"));
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    aucshiporder_receivetimeLocal = Utility.getDateString(d);
                }
                aucshiporder_platform = object.getString("aucshiporder_platform");
                aucshiporder_currency = object.getString("aucshiporder_currency");
                aucorder_title = object.getString("aucorder_title");
                aucorder_itemid = object.getString("aucorder_itemid");
                aucshiporder_weight = object.getString("aucshiporder_weight");
                shipstatusText3 = object.getString("shipstatusText3");
                packagecnt = object.getString("packagecnt");
                // payment is possible once the order no longer waits for a quotation
                CanDoPayment = !object.getString("shipstatusText3").equals("wait_quotation");
                aucshiporder_oocid = object.getString("aucshiporder_oocid");
                // Any detail whose s_status is not "1" marks the services unfinished, and the loop
                // stops there. For example, statuses "1","0","1" set the flag false at the second
                // entry.
                if(object.has("servicetype_status"))
                {
                    hasSpecialService = true;
                    JSONArray array = object.getJSONObject("servicetype_status").getJSONArray("detail");
                    if(array.length() > 0)
                    {
                        for(int i = 0; i < array.length(); i++)
                        {
                            if(!array.getJSONObject(i).getString("s_status").equals("1"))
                            {
                                hasSpecialServiceFinished = false;
                                break;
                            }
                        }
                    }
                    else
                    {
                        // An empty detail array counts as having no special service, and
                        // hasSpecialServiceFinished stays true.
                        hasSpecialService = false;
                    }
                }
                // Read last, so any earlier exception leaves Image1 null.
                Image1 = object.getJSONObject("imgs").getString("Image1");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
