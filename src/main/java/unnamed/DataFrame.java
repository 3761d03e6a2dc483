package unnamed;

/**
 * A frame that FrameWriter writes.
 */
public class DataFrame {
}
