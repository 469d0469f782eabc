/*
 * Turns the JSON holding an item's Img value into a ShopItemDetail.ImageList with up to six image
 * strings for Gson. The Img value may arrive as an array, mapped by position, or as an object with
 * Image1 to Image6 keys, mapped by name. A missing Img key leaves every image unset. Responses
 * from auction/GetItem have their Img array replaced by {} in the interceptor, so on that path
 * they take the object branch.
 */
package tw.com.dalbevik.buy4u.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class Deserializer_ShopItemDetail_Img implements JsonDeserializer<ProtocolData.ShopItemDetail.ImageList> {
    @Override
    public ProtocolData.ShopItemDetail.ImageList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProtocolData.ShopItemDetail.ImageList imageList = new ProtocolData.ShopItemDetail.ImageList();

        // Reads the Img key of the element passed in, so this deserializer expects the object that
        // contains Img, not the Img value itself.
        JsonElement methodElement = json.getAsJsonObject().get("Img");
        if (null != methodElement) {
            if (methodElement.isJsonArray()) {
                JsonArray imgArray = json.getAsJsonObject().getAsJsonArray("Img");
                // Positions count from 1, so ["a","b","c"] sets Image1 to a, Image2 to b and
                // Image3 to c; elements past the sixth fall to default and are dropped.
                int idx = 1;
                for (JsonElement element : imgArray) {
                    switch (idx) {
                        case 1:
                            imageList.setImage1(element.getAsString());
                            break;
                        case 2:
                            imageList.setImage2(element.getAsString());
                            break;
                        case 3:
                            imageList.setImage3(element.getAsString());
                            break;
                        case 4:
                            imageList.setImage4(element.getAsString());
                            break;
                        case 5:
                            imageList.setImage5(element.getAsString());
                            break;
                        case 6:
                            imageList.setImage6(element.getAsString());
                            break;
                        default:
                            break;
                    }
                    ++idx;
                }

            } else {
                // The empty {} written by the GetItem formatter has no Image keys, so every
                // get check below returns null and no image is set.
                JsonObject imgObject = json.getAsJsonObject().getAsJsonObject("Img");

                // Each key is set only when present, so a partial object like {"Image2":"b"} sets
                // just Image2.
                if (null != imgObject.get("Image1")) {
                    imageList.setImage1(imgObject.get("Image1").getAsString());
                }
                if (null != imgObject.get("Image2")) {
                    imageList.setImage2(imgObject.get("Image2").getAsString());
                }
                if (null != imgObject.get("Image3")) {
                    imageList.setImage3(imgObject.get("Image3").getAsString());
                }
                if (null != imgObject.get("Image4")) {
                    imageList.setImage4(imgObject.get("Image4").getAsString());
                }
                if (null != imgObject.get("Image5")) {
                    imageList.setImage5(imgObject.get("Image5").getAsString());
                }
                if (null != imgObject.get("Image6")) {
                    imageList.setImage6(imgObject.get("Image6").getAsString());
                }
            }
        }
        return imageList;
    }
}
