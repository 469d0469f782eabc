/*
 * Parses a delivered-overseas JSON response into ship-order items, where each item holds its
 * packages and each package holds its info lines. The constructor reads data.list into listItems.
 * Each ListItem parses its optional package array, and each PackageItem parses its info array. The
 * constructor then derives ReceivedIds, the distinct receive ids in first-seen order. ListItem,
 * PackageItem and Info are inner classes, so an Info can read the outer listItems and copy
 * platform, currency and order id from the ship order whose id matches its own ship order id. JSON
 * errors are printed and swallowed at each level, leaving fields unset rather than failing the
 * whole parse.
 */
package tw.com.dalbevik.buy4u.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityOverSeaDeliveredList {
    public ArrayList<ListItem> listItems = new ArrayList<>();
    public List<ArrayList<ListItem>> sameReceivedIdList = new ArrayList<>();
    /**
     * Distinct aucshiporder_receiveid values, in the order they first appear in listItems; stays
     * null if a JSONException ends the constructor before the split.
     */
    public String[] ReceivedIds;

    /**
     * Linear scan that returns a new list of the items whose receive id equals receivedId, keeping
     * listItems order; when nothing matches the result is an empty list, not null.
     */
    public ArrayList<ListItem> GetItemByReceivedId(String receivedId)
    {
        ArrayList<ListItem> temp = new ArrayList<>();
        for (int i = 0; i < listItems.size(); i++)
        {
            if (listItems.get(i).aucshiporder_receiveid.equals(receivedId))
            {
                temp.add(listItems.get(i));
            }
        }
        return temp;
    }

    /**
     * A data object is required: without it getJSONObject throws, the catch prints the error, and
     * listItems stays empty while ReceivedIds stays null.
     */
    public EntityOverSeaDeliveredList(JSONObject resultObj) {
        try {
            JSONObject dataObj = resultObj.getJSONObject("data");
            // An absent or JSON-null list leaves listItems empty, and the id grouping below still
            // runs.
            if (dataObj.has("list") && !dataObj.isNull("list")) {
                JSONArray listArr = dataObj.getJSONArray("list");
                for (int i = 0; i < listArr.length(); i++) {
                    // The item is added even if its own parse failed partway, because the ListItem
                    // constructor catches its own errors and leaves the later fields null.
                    ListItem item = new ListItem(listArr.getJSONObject(i));
                    listItems.add(item);

                }
            }

            // Comma-separated list of distinct receive ids; compared as whole tokens
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < listItems.size();i++)
            {
                if (i < listItems.size()-1){
                    // Example with receive ids A1, B2, A1: the builder grows to "A1," and then
                    // "A1,B2,". The final A1 is found in ",A1,B2,," and skipped. An id A12 would
                    // not be mistaken for A1, because ",A12," never appears inside ",A1,".
                    if (!("," + builder + ",").contains("," + listItems.get(i).aucshiporder_receiveid + ",")) {
                        builder.append(listItems.get(i).aucshiporder_receiveid);
                        builder.append(",");
                    }
                }
                else {
                    // The last item is appended without a trailing comma; if it was a duplicate,
                    // the builder keeps the comma left by the item before it.
                    if (!("," + builder + ",").contains("," + listItems.get(i).aucshiporder_receiveid + ",")) {
                        builder.append(listItems.get(i).aucshiporder_receiveid);
                    }
                }
            }
            // split drops trailing empty tokens, so "A1,B2," still yields exactly A1 and B2.
            ReceivedIds = builder.toString().split(",");

            // Each receive-id group is looked up only to log its size at verbose level under the
            // tag list; the groups themselves are not stored.
            for (String ReceivedId : ReceivedIds) {
                ArrayList<ListItem> listItem = GetItemByReceivedId(ReceivedId);
                Log.v("list", String.valueOf(listItem.size()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One ship order from data.list. Every key is read with getString or getJSONObject, which
     * throw on a missing key. The first absent key therefore stops parsing, leaving that field and
     * all later ones null, and no packages are read.
     */
    public class ListItem {
        public String aucshiporder_receivetime;
        public String aucshiporder_receiveid;
        public String aucshiporder_oocid;
        public String total;
        public String appstatusText;
        public String sumweight;
        public String aucshiporder_mmsmemo; //拼賣包裹
        public String aucshiporder_platform;    //平台
        public String aucshiporder_currency;
        public String aucorder_title;
        public String Image1;
        public String aucshiporder_wonprice;
        public String aucshiporder_packingid;
        public String aucshiporder_receivertransportoversea;
        public String aucshiporder_enhancecharge;

        public String aucshiporder_id;
        public String aucorder_id;  //在Info才用的 其他都沒有 由於之後方便視圖使用所以放在特定幾個Item才有的狀況

        public ArrayList<PackageItem> packageItems = new ArrayList<>();

        public ListItem(JSONObject obj) {
            try {
                aucshiporder_receivetime = obj.getString("aucshiporder_receivetime");
                aucshiporder_receiveid = obj.getString("aucshiporder_receiveid");
                aucshiporder_oocid = obj.getString("aucshiporder_oocid");
                total = obj.getString("total");
                appstatusText = obj.getString("appstatusText");
                sumweight = obj.getString("sumweight");
                aucshiporder_mmsmemo = obj.getString("aucshiporder_mmsmemo");
                aucshiporder_platform = obj.getString("aucshiporder_platform");
                aucshiporder_currency = obj.getString("aucshiporder_currency");
                aucorder_title = obj.getString("aucorder_title");
                aucshiporder_wonprice = obj.getString("aucshiporder_wonprice");
                aucshiporder_packingid = obj.getString("aucshiporder_packingid");
                aucshiporder_receivertransportoversea = obj.getString("aucshiporder_receivertransportoversea");
                aucshiporder_enhancecharge = obj.getString("aucshiporder_enhancecharge");
                // Image1 sits inside a nested imgs object; if imgs is absent, parsing stops before
                // aucshiporder_id and the packages are read.
                Image1 = obj.getJSONObject("imgs").getString("Image1");
                aucshiporder_id = obj.getString("aucshiporder_id");
                // package is optional. Its entries are built while this ListItem is still being
                // constructed, before the outer loop adds it to listItems, so their Info lookups
                // can only see ship orders parsed earlier.
                if (obj.has("package")) {
                    JSONArray listArr = obj.getJSONArray("package");
                    for (int i = 0; i < listArr.length(); i++) {
                        PackageItem item = new PackageItem(listArr.getJSONObject(i));
                        packageItems.add(item);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One package of a ship order. Every scalar key is read only when present, so an absent key
     * leaves a null field instead of ending the parse. info is the one key read without a presence
     * test; if it is absent, the catch leaves itemCount 0 and infoList empty.
     */
    public class PackageItem {
        public String aucshippackage_packageid;
        public String aucshippackage_aucshiporderoocid;
        public String aucshippackage_shipmentno;
        public String transportoverseaUrl;
        public String aucshippackage_shipmenttime;
        public String totalpackagefee; //目前運送的總費用
        public String aucshippackage_transportlocal;
        public JSONObject aucshippackage_addressid;
        public String address_membername; //寄貨人姓名
        public String address_address; //寄貨人地址
        public String address_mphone; // 手機
        public String address_phone; //市話
        public String aucshippackage_overseatransport; //國外轉運
        public String aucshippackage_isinsurance; //是否投保
        public String volumn;   //體積
        public String aucshippackage_hopeshipdate; //希望運送日期
        public String totalweight;
        public int itemCount;

        public ArrayList<Info> infoList;

        public PackageItem(JSONObject obj) {
            try {
                // Created before any read, so infoList is non-null even when a later read throws.
                infoList = new ArrayList<>();
                if (obj.has("aucshippackage_packageid")) {
                    aucshippackage_packageid = obj.getString("aucshippackage_packageid");
                }
                if (obj.has("aucshippackage_aucshiporderoocid")) {
                    aucshippackage_aucshiporderoocid = obj.getString("aucshippackage_aucshiporderoocid");
                }
                if (obj.has("totalweight")) {
                    totalweight = obj.getString("totalweight");
                }
                if (obj.has("volumn")) {
                    volumn = obj.getString("volumn");
                }
                if (obj.has("aucshippackage_shipmentno")) {
                    aucshippackage_shipmentno = obj.getString("aucshippackage_shipmentno");
                }

                if (obj.has("aucshippackage_shipmenttime")) {
                    aucshippackage_shipmenttime = obj.getString("aucshippackage_shipmenttime");
                }

                if (obj.has("totalpackagefee")) {
                    totalpackagefee = obj.getString("totalpackagefee");
                }

                if (obj.has("aucshippackage_transportlocal")) {
                    aucshippackage_transportlocal = obj.getString("aucshippackage_transportlocal");
                }
                if (obj.has("aucshippackage_addressid")) {
                    // The address has its own try, so a non-object address or an absent address
                    // field is printed here. The remaining package keys and the info lines are
                    // still read.
                    try {
                        aucshippackage_addressid = obj.getJSONObject("aucshippackage_addressid");
                        address_membername = aucshippackage_addressid.getString("address_membername");
                        address_address = aucshippackage_addressid.getString("address_address");
                        address_mphone = aucshippackage_addressid.getString("address_mphone");
                        address_phone = aucshippackage_addressid.getString("address_phone");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (obj.has("aucshippackage_isinsurance")) {
                    aucshippackage_isinsurance = obj.getString("aucshippackage_isinsurance");
                }

                if (obj.has("aucshippackage_hopeshipdate")) {
                    aucshippackage_hopeshipdate = obj.getString("aucshippackage_hopeshipdate");
                }

                if (obj.has("aucshippackage_overseatransport")) {
                    aucshippackage_overseatransport = obj.getString("aucshippackage_overseatransport");
                }

                if (obj.has("transportoverseaUrl")) {
                    transportoverseaUrl = obj.getString("transportoverseaUrl");
                }

                // itemCount is the length of the info array, set before the Info objects are
                // built.
                itemCount = obj.getJSONArray("info").length();
                for (int i = 0; i < itemCount; i++) {
                    infoList.add(new Info(obj.getJSONArray("info").getJSONObject(i)));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One line inside a package. Its own keys are optional. platform, currency and orderId are
     * copied from the outer listItems. CustomsFee does not come from the JSON and stays 0 until
     * setCustomsFee is called.
     */
    public class Info {
        public String aucshippackageinfo_id;
        public String aucshippackageinfo_aucshippackagepackageid;
        public String aucshippackageinfo_shiporderid;
        public String aucshippackageinfo_itemid;
        public String aucshippackageinfo_title;
        public String aucshippackageinfo_img;
        public String aucshippackageinfo_price;
        public String aucshippackageinfo_quantity;
        public String aucshippackageinfo_createdate;
        public String platform;
        public String currency;
        public String orderId;
        public int CustomsFee = 0;

        public Info(JSONObject obj) {
            try {
                if (obj.has("aucshippackageinfo_id")) {
                    aucshippackageinfo_id = obj.getString("aucshippackageinfo_id");
                }
                if (obj.has("aucshippackageinfo_aucshippackagepackageid")) {
                    aucshippackageinfo_aucshippackagepackageid = obj.getString("aucshippackageinfo_aucshippackagepackageid");
                }
                if (obj.has("aucshippackageinfo_shiporderid")) {
                    aucshippackageinfo_shiporderid = obj.getString("aucshippackageinfo_shiporderid");
                }
                if (obj.has("aucshippackageinfo_itemid")) {
                    aucshippackageinfo_itemid = obj.getString("aucshippackageinfo_itemid");
                }
                if (obj.has("aucshippackageinfo_title")) {
                    aucshippackageinfo_title = obj.getString("aucshippackageinfo_title");
                }
                if (obj.has("aucshippackageinfo_img")) {
                    aucshippackageinfo_img = obj.getString("aucshippackageinfo_img");
                }
                if (obj.has("aucshippackageinfo_price")) {
                    aucshippackageinfo_price = obj.getString("aucshippackageinfo_price");
                }
                if (obj.has("aucshippackageinfo_quantity")) {
                    aucshippackageinfo_quantity = obj.getString("aucshippackageinfo_quantity");
                }
                if (obj.has("aucshippackageinfo_createdate")) {
                    aucshippackageinfo_createdate = obj.getString("aucshippackageinfo_createdate");
                }

                // Take platform, currency and order id from the matching ship order
                for (int i = 0; i < listItems.size(); i++) {
                    // The scan does not stop at a match, so if several ship orders share the id,
                    // the last one wins; with no match, platform, currency and orderId stay null.
                    if (listItems.get(i).aucshiporder_id.equals(aucshippackageinfo_shiporderid)) {
                        platform = listItems.get(i).aucshiporder_platform;
                        currency = listItems.get(i).aucshiporder_currency;
                        orderId = listItems.get(i).aucorder_id;
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public void setCustomsFee(int customFee) {
            this.CustomsFee = customFee;
        }

    }
}
