package tw.com.dalbevik.buy4u.api;

/**
 * Listener for the progress.
 *
 */
public interface ProgressListener{
    /**
     * The total comes first, then numBytes.
     */
    void transferred(long totalBytes, long numBytes);
}
