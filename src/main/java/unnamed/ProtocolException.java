package unnamed;

/**
 * An HttpError carrying only a message, with no cause.
 */
public class ProtocolException extends HttpError {

    public ProtocolException(final String message) {
        super(message);
    }

}
