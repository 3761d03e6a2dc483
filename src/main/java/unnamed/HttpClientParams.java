package unnamed;

import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.Args;

/**
 * Reads client-specific values from {@link HttpParams}.
 */
@Deprecated
public class HttpClientParams {

    /**
     * Returns the connection manager timeout in milliseconds, or the connection timeout
     * when no connection manager timeout is set.
     */
    public static long getConnectionTimeout(final HttpParams params) {
        Args.notNull(params, "HTTP parameters");
        // The stored value must be a Long; an Integer or any other type here throws
        // ClassCastException. An absent key falls through to the second lookup.
        final Long timeout = (Long) params.getParameter("http.conn-manager.timeout");
        if (timeout != null) {
            return timeout.longValue();
        } else {
            return HttpConnectionParams.getConnectionTimeout(params);
        }
    }

    /**
     * Returns the flag of handling authentication automatically (on by default).
     */
    public static boolean isHandleAuthentication(final HttpParams params) {
        Args.notNull(params, "HTTP parameters");
        return params.getBooleanParameter("http.protocol.handle-authentication", true);
    }

    /**
     * Returns the flag of handling redirects automatically (on by default).
     */
    public static boolean isHandleRedirects(final HttpParams params) {
        Args.notNull(params, "HTTP parameters");
        return params.getBooleanParameter("http.protocol.handle-redirects", true);
    }

}
