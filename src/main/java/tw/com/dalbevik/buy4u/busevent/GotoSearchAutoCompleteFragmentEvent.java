/*
 * Carries a query string for opening the search autocomplete page. The query is set on
 * EventBuilder, copied at build(), and read back through getQuery, which never returns null.
 */
package tw.com.dalbevik.buy4u.busevent;

import android.text.TextUtils;

public class GotoSearchAutoCompleteFragmentEvent extends BaseEvent {
    private String mQuery = "";

    private GotoSearchAutoCompleteFragmentEvent(EventBuilder builder) {
        super(builder);
        mQuery = builder.mQuery;
    }

    public String getQuery() {
        // TextUtils.isEmpty is true for both null and an empty string, so a null query passed to
        // setQuery comes back as "".
        return TextUtils.isEmpty(mQuery) ? "" : mQuery;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mQuery = "";

        @Override
        public GotoSearchAutoCompleteFragmentEvent build() {
            return new GotoSearchAutoCompleteFragmentEvent(this);
        }

        public EventBuilder setQuery(String query) {
            mQuery = query;
            return this;
        }
    }
}
