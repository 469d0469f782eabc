package tw.com.dalbevik.buy4u;

import java.util.Locale;

/**
 * App-wide settings: debug switch, API environment, API host and the fixed UI language.
 */
public class Const {

    /**
     * Turns on MyLog output and the HTTP body logger.
     */
    public static final boolean DEBUG = false;

    /**
     * API environment: 0 production, 1 beta, 2 development. FragmentUserV2 switches 1 and 2.
     */
    public static int ENV_API = 0;

    /**
     * The UI language the app is locked to, whatever language was saved.
     */
    public static final Locale LOCK_LOCALE_VERSION = Locale.TRADITIONAL_CHINESE;

    /**
     * The API host used until the app config names another. It points at this machine and can be
     * changed with the system property "buy4u.api". It must end with "/".
     */
    public static String getAPIHost() {
        return System.getProperty("buy4u.api", "http://127.0.0.1:8765/");
    }

    /**
     * Main tabs. The ordinal is the tab index in MainFragment.
     */
    public enum TAB_SPEC {
        HOME, SEARCH, FAVORITE, GAVEL, USER
    }

    public enum FRAGMENT_ANIM_MODE {
        ANIM_NONE, ANIM_LEFT_RIGHT, ANIM_TOP_BOTTOM
    }
}
