package tw.com.dalbevik.buy4u;

/**
 * A tab page that handles the back key itself.
 */
public interface FragmentOnBackClickInterface {

    /**
     * Returns true when the page used the back press, so it is not popped.
     */
    boolean onBackClick();
}
