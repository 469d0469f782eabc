/*
 * Rewrites the "data" value of selected JSON responses as plain text before the converter sees
 * them. A formatter is registered per API key, and intercept derives that key from the last two
 * path segments of the request URL. For a matching key it reads the whole body and finds the data
 * value between "data": and the next known top-level key. It then splices in either "null" or the
 * formatter's output. All lookups are text searches on string indexes, allowing at most one space
 * before a colon, so formatters must be added before requests run.
 */
package tw.com.dalbevik.buy4u.api;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Buy4uAPIResponseInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns the start index of the first match of pattern anywhere in s, or -1 when there is
     * none; the GetItem formatter in Buy4uServiceProvider also uses it.
     */
    public static int indexOf(Pattern pattern, String s) {
        Matcher matcher = pattern.matcher(s);
        return matcher.find() ? matcher.start() : -1;
    }

    /**
     * Receives the raw text of the data value and returns replacement text that is spliced in
     * unchanged, so the result must itself be valid JSON for the converter.
     */
    public interface ResponseFormater {
         String formater (String oriData);
    }

    /**
     * Keyed by the last two URL path segments, such as "auction/GetItem"; adding a second
     * formatter for the same key replaces the earlier one.
     */
    private HashMap<String,ResponseFormater> mHashResponseFormater = new HashMap<>();

    public void addResponseFormater (String api, ResponseFormater responseFormater) {
        mHashResponseFormater.put(api, responseFormater);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        /*
         * 1. Request to response
         * */
        Request request = chain.request();
        Response response = chain.proceed(request);
        /*
         * 2. Get original response body.
         * */
        ResponseBody responseBody = response.body();
        /*
         * 3. Only APIs with a registered formatter get their "data" value rewritten,
         *    other responses are returned unchanged.
         * */
        String url = request.url().toString();

        // For .../v1/auction/GetItem the inner lastIndexOf finds the slash before GetItem and the
        // outer one finds the slash before auction, giving "auction/GetItem".
        String api = url.substring(url.lastIndexOf("/",url.lastIndexOf("/")-1) + 1);
        if (mHashResponseFormater.containsKey(api)) {

            // string() reads and closes the body, so the original body cannot be passed on and a
            // new one is built below.
            String resBody = responseBody.string();

            // The result value is read first because a result of 0 forces data to null whatever it
            // holds.
            String resultValue = splitResultValue(resBody);

            int dataStart = findDataStart(resBody);
            int dataEnd = findDataEnd (resBody, dataStart);

            // The splice only happens when both the data key and an end position were found.
            if (dataStart > 0 && dataEnd > 0) {
                String bodyLeft = resBody.substring(0, dataStart);
                String bodyRight = resBody.substring(dataEnd);
                String newData = "";
                // Expects result to hold an integer, as in the layout shown on splitResultValue.
                if (Integer.valueOf(resultValue) == 0) {
                    /*
                    * when result value = 0, means data must be null.
                    * */
                    newData = "null";

                } else if (mHashResponseFormater.containsKey(api)) {

                    String data = resBody.substring(dataStart, dataEnd);
                    // A literal null is kept as is without calling the formatter.
                    if ("null".equals(data)) {
                        newData = "null";

                    } else {
                        ResponseFormater responseFormater = mHashResponseFormater.get(api);
                        newData = responseFormater.formater(data);
                    }
                }
                String newBody = bodyLeft + newData + bodyRight;


                // The new body keeps the original content type, and the rest of the response is
                // unchanged.
                Response.Builder responseBuilder = response.newBuilder();
                response = responseBuilder
                        .body(ResponseBody.create(responseBody.contentType(), newBody))
                        .build();
            }
        }


        return response;
    }

    /*
    * Returns the index right after the "data" key, or -1 when it is missing.
    * */
    private int findDataStart (String resBody) {
        // Tries the key without a space first, then with one space before the colon; the index
        // points just past the colon.
        int idx = resBody.indexOf("\"data\":");
        if (idx >= 0) {
            idx += "\"data\":".length();
        } else {
            idx = resBody.indexOf("\"data\" :");
            if (idx >= 0) {
                idx += "\"data\" :".length();
            }
        }
        return idx;
    }

    /**
     * Each find* returns an offset relative to dataStart. When several keys follow data, the one
     * checked last wins, in the order result, message, status_code, paging. For
     * {"result":1,"data":{"a":1},"paging":{}} the text after "data": is {"a":1},"paging":{}},
     * paging sits at offset 8, and lastIndexOf(",", dataStart+7) finds the comma at offset 7, so
     * the data value is {"a":1}.
     */
    private int findDataEnd (String resBody, int dataStart) {
        int resultPos = findResultPos(resBody, dataStart);
        int messagePos = findMessagePos(resBody, dataStart);
        int statusCodePos = findStatusCodePos(resBody, dataStart);
        int pagingPos = findPagingPos(resBody, dataStart);
        int dataEndPos = -1;

        if (resultPos >= 0) {
            dataEndPos = resultPos;
        }
        if (messagePos >= 0) {
            dataEndPos = messagePos;
        }
        if (statusCodePos >= 0) {
            dataEndPos = statusCodePos;
        }
        if (pagingPos >= 0) {
            dataEndPos = pagingPos;
        }

        // An offset of 0, meaning the key sits right after "data":, is treated the same as no key.
        if (dataEndPos > 0) {
            // Key positions are relative to the text after "data".
            dataEndPos = resBody.lastIndexOf(",", dataStart + dataEndPos - 1);
        } else {
            // With no known key after data, the value runs up to the body's last closing brace,
            // which is the envelope's own.
            dataEndPos = resBody.lastIndexOf("}");
        }


        return dataEndPos;
    }

    /*
    *   Each pattern matches the key with an optional space before the colon,
    *   searched in the text after "data".
    * */
    private int findResultPos (String resBody, int dataStart) {
        // A dataStart of -1 gives -1 without searching; the pattern is compiled again on every
        // call.
        return dataStart >= 0 ?
                indexOf(Pattern.compile("\"result\"[ ]?:"), resBody.substring(dataStart)) : -1;
    }
    private int findMessagePos (String resBody, int dataStart) {
        return dataStart >= 0 ?
                indexOf(Pattern.compile("\"message\"[ ]?:"), resBody.substring(dataStart)) : -1;
    }
    private int findStatusCodePos (String resBody, int dataStart) {
        return dataStart >= 0 ?
                indexOf(Pattern.compile("\"status_code\"[ ]?:"), resBody.substring(dataStart)) : -1;
    }
    private int findPagingPos (String resBody, int dataStart) {
        return dataStart >= 0 ?
                indexOf(Pattern.compile("\"paging\"[ ]?:"), resBody.substring(dataStart)) : -1;
    }

    /**
     * Reads the value of "result" up to the next comma, e.g.
     * {"result":1,"status_code":200,"message":null,"data":...}
     * */
    private String splitResultValue (String resBody) {
        // For {"result":1,"status_code":200,...} the value starts just past "result": and ends at
        // the first comma after the key, giving "1"; without a result key the method returns "".
        int idx = resBody.indexOf("\"result\":");
        int keyLength = 0;
        if (idx >= 0) {
            keyLength = "\"result\":".length();
        } else {
            idx = resBody.indexOf("\"result\" :");
            if (idx >= 0) {
                keyLength = "\"result\" :".length();
            }
        }
        return idx >= 0 ? resBody.substring(idx+keyLength,
                resBody.indexOf(",",idx)) : "";
    }
}
