/*
 * Parses a product-content response that carries ship orders and packages side by side: data.list
 * becomes listItems, and data.package becomes packageItems, with each package holding its info
 * lines. Most keys are optional and read only when present, so absent keys leave null fields. Ship
 * orders are parsed before packages. Because ListItem, PackageItem and Info are inner classes,
 * each Info can search the complete listItems for the ship order matching its ship order id and
 * copy that order's platform, currency and order id. JSON errors are printed and swallowed,
 * cutting the parse short at the level where they occur.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityProductContentList2 {
    public ArrayList<ListItem> listItems = new ArrayList<>();
    public ArrayList<PackageItem> packageItems = new ArrayList<>();


    /**
     * Linear scan that returns a new list of the items whose receive id equals receivedId, keeping
     * list order; the list is empty when nothing matches.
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


    public EntityProductContentList2(JSONObject resultObj) {
        try {
            // data is required; without it the catch leaves both listItems and packageItems empty.
            JSONObject dataObj = resultObj.getJSONObject("data");
            // Only presence is tested, so a JSON-null list throws in getJSONArray, and the catch
            // also skips the package parse that follows.
            if (dataObj.has("list")) {
                JSONArray listArr = dataObj.getJSONArray("list");
                for (int i = 0; i < listArr.length(); i++) {
                    ListItem item = new ListItem(listArr.getJSONObject(i));
                    listItems.add(item);

                }
            }

            // Parsed after the list, so every ListItem is already in listItems when the Info
            // objects built here search it.
            if (dataObj.has("package")) {
                JSONArray listArr = dataObj.getJSONArray("package");
                for (int i = 0; i < listArr.length(); i++) {
                    PackageItem item = new PackageItem(listArr.getJSONObject(i));
                    packageItems.add(item);

                }
            }

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < listItems.size(); i++) {
                if (i < listItems.size() - 1) {
                    // Items without a receive id are passed over, since ListItem leaves that field
                    // null when the key is absent.
                    if (listItems.get(i).aucshiporder_receiveid != null && !builder.toString().contains(listItems.get(i).aucshiporder_receiveid)) {
                        builder.append(listItems.get(i).aucshiporder_receiveid);
                        builder.append(",");
                    }
                } else {
                    if (listItems.get(i).aucshiporder_receiveid != null && !builder.toString().contains(listItems.get(i).aucshiporder_receiveid)) {
                        builder.append(listItems.get(i).aucshiporder_receiveid);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ListItem {
        public String aucshiporder_receiveid;
        public String aucshiporder_weight;
        public String aucshiporder_memo;
        public String aucshiporder_platform;
        public String aucshiporder_currency;
        public String aucorder_title;
        public String Image1;
        public String aucshiporder_wonprice;
        public String aucshiporder_packingid;
        public String aucshiporder_receivertransportoversea;
        public String aucshiporder_enhancecharge;

        public String aucshiporder_id;
        public String aucorder_id;  //在Info才用的 其他都沒有 由於之後方便視圖使用所以放在特定幾個Item才有的狀況

        public ListItem(JSONObject obj) {
            try {
                if (obj.has("aucshiporder_receiveid")) {
                    aucshiporder_receiveid = obj.getString("aucshiporder_receiveid");
                }

                if (obj.has("aucshiporder_weight")) {
                    aucshiporder_weight = obj.getString("aucshiporder_weight");
                }

                if (obj.has("aucshiporder_memo")) {
                    aucshiporder_memo = obj.getString("aucshiporder_memo");
                }

                if (obj.has("aucshiporder_platform")) {
                    aucshiporder_platform = obj.getString("aucshiporder_platform");
                }

                if (obj.has("aucshiporder_currency")) {
                    aucshiporder_currency = obj.getString("aucshiporder_currency");
                }

                if (obj.has("aucshiporder_packingid")) {
                    aucshiporder_packingid = obj.getString("aucshiporder_packingid");
                }

                if (obj.has("aucshiporder_wonprice")) {
                    aucshiporder_wonprice = obj.getString("aucshiporder_wonprice");
                }

                if (obj.has("aucorder_title")) {
                    aucorder_title = obj.getString("aucorder_title");
                }

                if (obj.has("aucshiporder_receivertransportoversea")) {
                    aucshiporder_receivertransportoversea = obj.getString("aucshiporder_receivertransportoversea");
                }

                if (obj.has("aucshiporder_enhancecharge")) {
                    aucshiporder_enhancecharge = obj.getString("aucshiporder_enhancecharge");
                }

                // imgs is the one unguarded read. If it is absent, getJSONObject throws and the
                // catch leaves aucorder_id and aucshiporder_id null. The null aucshiporder_id also
                // keeps this item from matching any Info lookup.
                Image1 = obj.getJSONObject("imgs").getString("Image1");

                // Read here so that Info can copy it into orderId.
                if (obj.has("aucorder_id")) {
                    aucorder_id = obj.getString("aucorder_id");
                }

                if (obj.has("aucshiporder_id")) {
                    aucshiporder_id = obj.getString("aucshiporder_id");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One package from data.package. Keys are read one by one when present, followed by the
     * required info array.
     */
    public class PackageItem {
        public String aucshippackage_packageid;
        public String aucshippackage_shipmentno;
        public String transportoverseaUrl;
        public String aucshippackage_shipmenttime;
        public String aucshippackage_transportlocal;
        public JSONObject aucshippackage_addressid;
        public String address_membername; //寄貨人姓名
        public String address_address; //寄貨人地址
        public String address_mphone; // 手機
        public String address_phone; //市話
        public String aucshippackage_customs;
        public String aucshippackage_isinsurance; //是否投保
        public String aucshippackage_volume;   //體積
        public String aucshippackage_weight;
        public String aucshippackage_hopeshipdate; //希望運送日期
        public int itemCount;

        public ArrayList<Info> infoList;

        public PackageItem(JSONObject obj) {
            try {
                // Created before any read, so infoList is non-null even if a later read throws.
                infoList = new ArrayList<>();
                if (obj.has("aucshippackage_packageid")) {
                    aucshippackage_packageid = obj.getString("aucshippackage_packageid");
                }

                if (obj.has("aucshippackage_volume")) {
                    aucshippackage_volume = obj.getString("aucshippackage_volume");
                }

                if (obj.has("aucshippackage_weight")) {
                    aucshippackage_weight = obj.getString("aucshippackage_weight");
                }

                if (obj.has("aucshippackage_shipmentno")) {
                    aucshippackage_shipmentno = obj.getString("aucshippackage_shipmentno");
                }

                if (obj.has("aucshippackage_shipmenttime")) {
                    aucshippackage_shipmenttime = obj.getString("aucshippackage_shipmenttime");
                }


                if (obj.has("aucshippackage_transportlocal")) {
                    aucshippackage_transportlocal = obj.getString("aucshippackage_transportlocal");
                }
                // Absent and JSON-null addresses are both skipped. When the address object is
                // present, its four fields are required. A missing field throws to the outer
                // catch, which skips the remaining package keys and all info lines.
                if (obj.has("aucshippackage_addressid") && !obj.isNull("aucshippackage_addressid")) {
                    aucshippackage_addressid = obj.getJSONObject("aucshippackage_addressid");
                    address_membername = aucshippackage_addressid.getString("address_membername");
                    address_address = aucshippackage_addressid.getString("address_address");
                    address_mphone = aucshippackage_addressid.getString("address_mphone");
                    address_phone = aucshippackage_addressid.getString("address_phone");
                }

                if (obj.has("aucshippackage_isinsurance")) {
                    aucshippackage_isinsurance = obj.getString("aucshippackage_isinsurance");
                }

                if (obj.has("aucshippackage_hopeshipdate")) {
                    aucshippackage_hopeshipdate = obj.getString("aucshippackage_hopeshipdate");
                }

                if (obj.has("aucshippackage_customs")) {
                    aucshippackage_customs = obj.getString("aucshippackage_customs");
                }

                if (obj.has("transportoverseaUrl")) {
                    transportoverseaUrl = obj.getString("transportoverseaUrl");
                }

                // info is required: if it is absent, the read throws and leaves itemCount 0 and
                // infoList empty. Otherwise itemCount is the array's length, set before the Info
                // objects are built.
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
     * One line in a package, linked to a ship order through aucshippackageinfo_shiporderid.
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
                    // The null check passes over ship orders that had no aucshiporder_id. The scan
                    // does not stop at a match, so the last matching order wins; with no match,
                    // platform, currency and orderId stay null.
                    if (listItems.get(i).aucshiporder_id != null && listItems.get(i).aucshiporder_id.equals(aucshippackageinfo_shiporderid)) {
                        platform = listItems.get(i).aucshiporder_platform;
                        currency = listItems.get(i).aucshiporder_currency;
                        orderId = listItems.get(i).aucorder_id;
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
