package unnamed;

/**
 * A frame could not be written or read.
 */
public class FrameException extends Exception {

    public FrameException(String message) {
        super(message);
    }
}
