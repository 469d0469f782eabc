/*
 * Adds a User-Agent header to each request passing through this OkHttp interceptor, then proceeds
 * down the chain. It also keeps latitude and longitude as text, scaled to millionths of a degree.
 */
package tw.com.dalbevik.buy4u.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserRequestInterceptor implements Interceptor {
    private static final String TAG = UserRequestInterceptor.class.getSimpleName();

    private String mLat;
    private String mLong;

    public UserRequestInterceptor() {
        // Use the default location.
        setLatitude(25.05813217163086);
        setLongitude(121.5495834350586);
    }

    /**
     * Multiplies by 1,000,000 and truncates toward zero, so 12.3456789 becomes "12345678";
     * setLongitude does the same.
     */
    public void setLatitude(double latitude) {
        mLat = String.valueOf((int)(1000000 * latitude));
    }

    public void setLongitude(double longitude) {
        mLong = String.valueOf((int) (1000000 * longitude));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends rather than replaces, so a User-Agent already on the request stays
        // alongside this one.
        Request.Builder requestBuilder = request.newBuilder()
                .addHeader("User-Agent", "Buy4u-App");
        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
