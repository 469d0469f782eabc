/*
 * Gson deserializer that builds an ImageList from the "Img" member of a JSON object. "Img" may
 * arrive either as an array of strings or as an object keyed Image1 through Image6. Array elements
 * are placed into the six image slots by position. Object keys are copied one by one, and only
 * when present. When "Img" is absent, the ImageList comes back exactly as its constructor left it.
 */
package tw.com.dalbevik.buy4u.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class Deserializer_ShopItemDetail_Img_array implements JsonDeserializer<ProtocolData.ShopItemDetail.ImageList> {

    /**
     * The input must be a JSON object, because getAsJsonObject throws IllegalStateException for
     * any other element.
     */
    public ProtocolData.ShopItemDetail.ImageList deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        ProtocolData.ShopItemDetail.ImageList image = new ProtocolData.ShopItemDetail.ImageList();

        // get returns Java null only when the key is missing, which skips both branches. A JSON
        // null value is a JsonNull element, so it is not an array and falls through to the object
        // branch.
        JsonElement methodElement = json.getAsJsonObject().get("Img");

        if (methodElement != null) {
            if (methodElement.isJsonArray()) {
                JsonArray jsonArray = json.getAsJsonObject().getAsJsonArray("Img");

                // Positions are counted from 1, so the first array element goes to Image1.
                // Elements after the sixth match no case and are dropped. For example, an array of
                // 8 strings fills Image1 to Image6 and ignores the last two.
                int num = 1;

                for (JsonElement element : jsonArray) {
                    switch (num) {
                        case 1:
                            // getAsString expects each element to be a primitive such as a string
                            // or number.
                            image.setImage1(element.getAsString());
                            break;
                        case 2:
                            image.setImage2(element.getAsString());
                            break;
                        case 3:
                            image.setImage3(element.getAsString());
                            break;
                        case 4:
                            image.setImage4(element.getAsString());
                            break;
                        case 5:
                            image.setImage5(element.getAsString());
                            break;
                        case 6:
                            image.setImage6(element.getAsString());
                            break;
                    }
                    num += 1;
                }
            } else {
                // Any "Img" value that is not an array is read here as an object with named image
                // keys.
                JsonObject jsonObject = json.getAsJsonObject().getAsJsonObject("Img");

                // Each key is checked before it is read, so a missing key leaves its slot at the
                // default.
                if (jsonObject.get("Image1") != null) {
                    image.setImage1(jsonObject.get("Image1").getAsString());
                }
                if (jsonObject.get("Image2") != null) {
                    image.setImage2(jsonObject.get("Image2").getAsString());
                }
                if (jsonObject.get("Image3") != null) {
                    image.setImage3(jsonObject.get("Image3").getAsString());
                }
                if (jsonObject.get("Image4") != null) {
                    image.setImage4(jsonObject.get("Image4").getAsString());
                }
                if (jsonObject.get("Image5") != null) {
                    image.setImage5(jsonObject.get("Image5").getAsString());
                }
                if (jsonObject.get("Image6") != null) {
                    image.setImage6(jsonObject.get("Image6").getAsString());
                }
            }
        }

        return image;
    }
}
