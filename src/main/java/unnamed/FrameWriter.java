/*
 * Writes headers, data and priority frames, checks whether a stream id is acceptable, flushes, and
 * reads back a priority frame.
 */
package unnamed;

import java.io.IOException;

public interface FrameWriter extends FrameSource {

    void writeHeaders(HeadersFrame headersFrame) throws IOException, FrameException;

    void writeData(DataFrame dataFrame) throws IOException;

    void writePriority(PriorityFrame priorityFrame) throws FrameException;

    boolean isAcceptable(int streamId) throws IOException;

    void flush() throws IOException;

    PriorityFrame readPriority() throws FrameException;

}
