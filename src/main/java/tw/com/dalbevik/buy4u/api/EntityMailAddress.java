/*
 * Parses a saved-address list response: each object in "data" becomes one Item built from thirteen
 * "address_*" string fields. Item is static and Serializable, so it can be created without an
 * enclosing EntityMailAddress and passed around through serialization. A JSONException on any key
 * ends the loop, keeping only the addresses parsed before it.
 */
package tw.com.dalbevik.buy4u.api;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityMailAddress {
    public ArrayList<Item> mailaddressList = new ArrayList<>();

    public EntityMailAddress(JSONObject result) {
        JSONArray dataArr;
        try {
            dataArr = result.getJSONArray("data");
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = dataArr.getJSONObject(i);
                // All thirteen getString calls run before the Item is built. A missing key
                // therefore drops that whole address and every later one, rather than adding a
                // partly filled item.
                mailaddressList.add(new Item(obj.getString("address_id"),
                        obj.getString("address_membername"),
                        obj.getString("address_address"),
                        obj.getString("address_zipcode"),
                        obj.getString("address_country"),
                        obj.getString("address_province"),
                        obj.getString("address_city"),
                        obj.getString("address_area"),
                        obj.getString("address_mphone"),
                        obj.getString("address_phone"),
                        obj.getString("address_countryname"),
                        obj.getString("address_provincename"),
                        obj.getString("address_rank")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain holder whose field order matches the constructor arguments. The field names drop the
     * "address_" prefix, except address_id.
     */
    public static class Item implements Serializable {
        public String address_id;
        public String membername;
        public String address;
        public String zipcode;
        public String country;
        public String province;
        public String city;
        public String area;
        public String mphone;
        public String phone;
        public String countryName;
        public String provinceName;
        public String rank;

        /**
         * Arguments are stored as given, with no checks. Callers must keep the declared order
         * because every parameter is a String, so a swap still compiles.
         */
        public Item(String address_id,
                    String membername,
                    String address,
                    String zipcode,
                    String country,
                    String province,
                    String city,
                    String area,
                    String mphone,
                    String phone,
                    String countryName,
                    String provinceName,
                    String rank) {
            this.address_id = address_id;
            this.membername = membername;
            this.address = address;
            this.zipcode = zipcode;
            this.country = country;
            this.province = province;
            this.city = city;
            this.area = area;
            this.mphone = mphone;
            this.phone = phone;
            this.countryName = countryName;
            this.provinceName = provinceName;
            this.rank = rank;
        }
    }
}
