/*
 * Parses the same region-with-children country response as EntityCountry, but keeps only regions
 * whose "id" equals countryid. The result is that region's header followed by its child entries.
 * Items expose an id, an English name and a display name, and searchDisplayName finds a child by
 * id. A JSONException stops parsing at that point and keeps whatever was already added.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityCountryChildren {
    /**
     * Holds one region header and its children when ids in "data" are distinct; if several regions
     * share the requested id, each group is appended in order.
     */
    public ArrayList<Item> countryList = new ArrayList<>();

    public EntityCountryChildren(JSONObject result, String countryid) {
        JSONArray dataArr;
        try {
            dataArr = result.getJSONArray("data");

            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = dataArr.getJSONObject(i);
                JSONObject textObj = obj.getJSONObject("text");

                // The text is read before the id check, so a region lacking "text" or "en" throws
                // and ends parsing even when it is not the requested one.
                StringBuilder regionDisplayName = new StringBuilder();
                regionDisplayName.append(textObj.getString("en"));
                if (textObj.has("zh-tw")) {
                    regionDisplayName.append("\n").append(textObj.getString("zh-tw"));
                } else if (textObj.has("zh-cn")) {
                    regionDisplayName.append("\n").append(textObj.getString("zh-cn"));
                }

                // A null countryid never matches because equals(null) is false, leaving the list
                // empty.
                if (obj.getString("id").equals(countryid)) {
                    countryList.add(new RegionItem(regionDisplayName.toString()));

                    JSONArray childrenArr = obj.getJSONArray("children");

                    for (int j = 0; j < childrenArr.length(); j++) {
                        countryList.add(new CountryItem(childrenArr.getJSONObject(j)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan returning the first matching display name, or "" if none matches. The header's
     * id is "", so passing "" returns the header's name.
     */
    public String searchDisplayName(String id) {
        for (Item item : countryList) {
            if (item.getId().equals(id)) {
                return item.getDisplayName();
            }
        }

        return "";
    }

    /**
     * Same contract as EntityCountry.Item but without a Chinese-name getter.
     */
    public interface Item {
        boolean isRegion();

        String getDisplayName();

        String getId();

        String getEnName();
    }

    private class RegionItem implements Item {
        private final String displayName;

        RegionItem(String name) {
            displayName = name;
        }

        @Override
        public boolean isRegion() {
            return true;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getId() {
            return "";
        }

        @Override
        public String getEnName() {
            return "";
        }
    }

    /**
     * Fields start null; if a JSON lookup throws, the item is still added with what was read
     * before the failure.
     */
    private class CountryItem implements Item {
        String id;
        String en;
        StringBuilder displayName = new StringBuilder();

        CountryItem(JSONObject item) {
            JSONObject textObj;
            try {
                id = item.getString("id");
                textObj = item.getJSONObject("text");
                en = textObj.getString("en");

                // For example, en "Japan" with only zh-cn gives "Japan, " followed by the zh-cn
                // text; with neither key it is just "Japan".
                displayName.append(en);
                if (textObj.has("zh-tw")) {
                    displayName.append(", ").append(textObj.getString("zh-tw"));
                } else if (textObj.has("zh-cn")) {
                    displayName.append(", ").append(textObj.getString("zh-cn"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isRegion() {
            return false;
        }

        @Override
        public String getDisplayName() {
            return displayName.toString();
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getEnName() {
            return en;
        }
    }
}
