/*
 * Declares showing the loading dialog and dismissing it, optionally after a delay.
 */
package tw.com.dalbevik.buy4u;

public interface BusyInterface {
    void showProgressDialog(String title, String message);
    void dismissProgressDialog(long delayDismiss);
}
