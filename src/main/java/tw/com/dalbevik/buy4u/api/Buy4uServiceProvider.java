/*
 * Holds the process-wide Retrofit service for the backend and builds it when init is called. init
 * registers the two response formatters and assembles an OkHttp client with timeouts and
 * interceptors in a fixed order. It then creates the Buy4uService against the host read from
 * MySharedPreferences at that moment. getBuy4uService returns null until init has run, and a later
 * host change takes effect only after init runs again. The two formatter fields reshape the data
 * values of the seller listing and item detail responses so that Gson can map them.
 */
package tw.com.dalbevik.buy4u.api;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tw.com.dalbevik.buy4u.Const;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

public class Buy4uServiceProvider {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final Buy4uServiceProvider M_BUY_4_U_SERVICE_PROVIDER = new Buy4uServiceProvider();

    /**
     * Stays null until init runs; each init call replaces it.
     */
    private Buy4uService mBuy4uService = null;
    private UserRequestInterceptor mUserRequestInterceptor = new UserRequestInterceptor();
    private HttpLoggingInterceptor mLogInterceptor = new HttpLoggingInterceptor();
    /**
     * The same instance gets its formatters in initBuy4uApiFormater and is added to the client in
     * init.
     */
    private Buy4uAPIResponseInterceptor mBuy4uAPIInterceptor = new Buy4uAPIResponseInterceptor();

    /**
     * Passes each check to HttpsURLConnection's default verifier.
     */
    final HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    final TrustManager[] certs = new TrustManager[]{
            new X509TrustManager() {
                @Override
                public void checkServerTrusted(final X509Certificate[] chain,
                                               final String authType) throws CertificateException {
                }
                @Override
                public void checkClientTrusted(final X509Certificate[] chain,
                                               final String authType) throws CertificateException {
                }
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            }
    };

    private Buy4uServiceProvider () {
    }

    public static Buy4uServiceProvider getInstance () {
        return M_BUY_4_U_SERVICE_PROVIDER;
    }


    /**
     * For {"k":1} the braces are removed, leaving "k":1, and put back as {"k":1}. For false there
     * is no brace, so indexOf gives -1, substring(0) keeps the whole text, and the result is
     * "null". A leading [ is dropped together with the last ], and the inner text is wrapped in
     * braces.
     */
    Buy4uAPIResponseInterceptor.ResponseFormater listYProductBySellerFormater = new Buy4uAPIResponseInterceptor.ResponseFormater() {
        @Override
        public String formater(String data) {
            /*
            * Strips the outer [...] or {...} of the data value.
            * A plain "false" becomes null, anything else is wrapped in {...}.
            * */

            String newData = data.trim();
            if (newData.indexOf("[") == 0) {
                newData = newData.substring(newData.indexOf("[")+1);
                int rightSub = newData.lastIndexOf("]");
                if (rightSub >= 0) { newData = newData.substring(0, rightSub);}
            } else {
                newData = newData.substring(newData.indexOf("{")+1);
                int rightSub = newData.lastIndexOf("}");
                if (rightSub >= 0) { newData = newData.substring(0, rightSub);}
            }
            newData = newData.trim();
            if ("false".equalsIgnoreCase(newData)) {
                newData = "null";
            } else {
                newData = "{"+newData+"}";
            }
            return newData;
        }
    };
    /**
     * For {"Title":"t","Img":["a","b"],"x":1} the pattern finds "Img":[ and the first ] after it,
     * giving {"Title":"t","Img":{},"x":1}. A match at index 0, or no closing ], leaves data
     * unchanged.
     */
    Buy4uAPIResponseInterceptor.ResponseFormater auctionGetItemFormater = new Buy4uAPIResponseInterceptor.ResponseFormater() {
        @Override
        public String formater(String data) {
            String newData = data;
            /*
            * Replaces an Img array with an empty object.
            * */
            String patternStr = "\"Img\"[ ]?:\\[";
            int imgStart = Buy4uAPIResponseInterceptor.indexOf(Pattern.compile(patternStr), data);
            if (imgStart > 0) {
                int imgEnd = data.indexOf("]", imgStart+1);
                if (imgEnd > 0) {
                    newData = data.substring(0, imgStart) + "\"Img\":{}" + data.substring(imgEnd+1);
                }
            }

            return newData;
        }
    };

    /**
     * The keys must equal the last two path segments of the matching Buy4uService paths, because
     * the interceptor looks formatters up by exactly that text.
     */
    private void initBuy4uApiFormater () {
        mBuy4uAPIInterceptor.addResponseFormater("Yproduct/ListYProductBySeller",
                listYProductBySellerFormater);
        mBuy4uAPIInterceptor.addResponseFormater("auction/GetItem",
                auctionGetItemFormater);
    }

    /**
     * Static shortcut to the singleton's service; it returns null before init.
     */
    public static Buy4uService getBuy4uService () {
        return getInstance().mBuy4uService;
    }


    public void init () {
        // Full bodies are logged, but the logger is only added to the client when Const.DEBUG is
        // set.
        mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        initBuy4uApiFormater();



        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, certs, new SecureRandom());
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }

        // Connects time out after 30 s and reads and writes after 60 s, and connection failures
        // are retried.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .hostnameVerifier(mHostnameVerifier)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS);
        // Application interceptors run in the order they are added, so the logger is outermost and
        // logs the response after the formatter has rewritten it, while the response interceptor
        // sits closest to the network.
        if (Const.DEBUG) {
            builder.addInterceptor(mLogInterceptor);
        }
        builder.addInterceptor(mUserRequestInterceptor);

        builder.addInterceptor(mBuy4uAPIInterceptor);

        OkHttpClient client = builder.build();


        // The base URL is read once here, and Gson is the only converter, so every response is
        // parsed as JSON.
        Retrofit retroBuilder = new Retrofit.Builder()
                .baseUrl(MySharedPreferences.getAPIHost())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mBuy4uService = retroBuilder.create(Buy4uService.class);

    }
}
