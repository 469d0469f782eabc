/*
 * Holds four string arrays converted to JSONArray values, one element per string in the same
 * order. A null array makes Arrays.asList throw NullPointerException.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.Arrays;

import org.json.JSONArray;

public class EntityInsurance {
    public JSONArray is_insurance;
    public JSONArray shiptype;
    public JSONArray receivecountry;
    public JSONArray customs;


    public EntityInsurance(String[] is_insurance, String[] shiptype, String[] receivecountry, String[] customs) {
        this.is_insurance = new JSONArray(Arrays.asList(is_insurance));
        this.shiptype = new JSONArray(Arrays.asList(shiptype));
        this.receivecountry = new JSONArray(Arrays.asList(receivecountry));
        this.customs = new JSONArray(Arrays.asList(customs));
    }
}
