package unnamed;

import cz.msebera.android.httpclient.HttpException;

/**
 * An HttpException carrying only a message, with no cause.
 */
public class ProtocolException extends HttpException {

    public ProtocolException(final String message) {
        super(message);
    }

}
