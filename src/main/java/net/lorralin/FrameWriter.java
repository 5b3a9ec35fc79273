/*
 * Declares the writing side of the same framing: the connection preface, settings and
 * acknowledgements, stream headers and replies, data, pings, resets, go-away and window updates.
 * Every write method may throw IOException, and flush pushes out what has been written. As a
 * Closeable, the writer is closed by its owner.
 */
package net.lorralin;

import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.Settings;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.Buffer;

public interface FrameWriter extends Closeable {
    void applySettings(Settings settings) throws IOException;

    void connectionPreface() throws IOException;

    /**
     * byteCount says how many bytes to take from source for this stream.
     */
    void data(boolean endStream, int streamId, Buffer source, int byteCount) throws IOException;

    void flush() throws IOException;

    void goAway(int lastStreamId, ErrorCode errorCode, byte[] debugData) throws IOException;

    /**
     * The writer's own limit on data length, which callers can compare with byteCount before
     * calling data.
     */
    int maxDataLength();

    void ping(boolean ack, int payload1, int payload2) throws IOException;

    void pushHeaders(int streamId, List<Header> headers) throws IOException;

    void pushPromise(int streamId, int promisedStreamId, List<Header> headers) throws IOException;

    void rstStream(int streamId, ErrorCode errorCode) throws IOException;

    void sendSettings(Settings settings) throws IOException;

    void synReply(boolean endStream, int streamId, List<Header> headers) throws IOException;

    void synStream(boolean endStream, boolean endHeaders, int streamId, int associatedStreamId, List<Header> headers) throws IOException;

    void windowUpdate(int streamId, long increment) throws IOException;
}
