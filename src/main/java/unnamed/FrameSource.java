package unnamed;

/**
 * Where frames come from; FrameWriter also reads priority frames back.
 */
public interface FrameSource {
}
