/*
 * Builds a ShopItemDetail.Bank from its JSON object for Gson. It handles a Method value that may
 * be either an array or a single value. totalBankMethodAvailable under @attributes is read as a
 * string into a BanKAttributes. Method goes to methodArray when it is an array and to method
 * otherwise, so at most one of the two is set.
 */
package tw.com.dalbevik.buy4u.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Deserializer_ShopItemDetail_Bank implements JsonDeserializer<ProtocolData.ShopItemDetail.Bank> {
    @Override
    public ProtocolData.ShopItemDetail.Bank deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProtocolData.ShopItemDetail.Bank bank = new ProtocolData.ShopItemDetail.Bank();
        ProtocolData.ShopItemDetail.BanKAttributes banKAttributes = new ProtocolData.ShopItemDetail.BanKAttributes();
        // Expects an @attributes object that holds totalBankMethodAvailable.
        banKAttributes.setTotalBankMethodAvailable(
                json.getAsJsonObject().getAsJsonObject("@attributes").get("totalBankMethodAvailable").getAsString());
        bank.setAttributes(banKAttributes);

        JsonElement methodElement = json.getAsJsonObject().get("Method");
        if (null != methodElement) {
            // "Method":["A","B"] gives the list [A, B], "Method":"A" gives method "A", and no
            // Method key sets neither.
            if (methodElement.isJsonArray()) {
                JsonArray methodArray = json.getAsJsonObject().getAsJsonArray("Method");
                ArrayList<String> list = new ArrayList<>();
                for (JsonElement element : methodArray) {
                    list.add(element.getAsString());
                }
                bank.setMethodArray(list);

            } else {
                String method = methodElement.getAsString();
                bank.setMethod(method);
            }
        }
        return bank;
    }
}
