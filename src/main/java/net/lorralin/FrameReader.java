/*
 * Declares a reader of frames built on the gRPC OkHttp framed types. A caller reads the connection
 * preface and calls nextFrame with a FrameReaderHandler, and each decoded frame reaches the
 * handler method for its kind. The reader is Closeable, so its owner closes it when reading ends.
 */
package net.lorralin;

import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.HeadersMode;
import io.grpc.okhttp.internal.framed.Settings;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.ByteString;

public interface FrameReader extends Closeable {

    /**
     * One callback per frame kind. Stream ids, error codes, headers and settings arrive already
     * decoded.
     */
    public static interface FrameReaderHandler {
        void alternateService(int streamId, String origin, ByteString protocol, String host, int port, long maxAge);

        void ackSettings();

        /**
         * The payload is not copied out. The handler gets the BufferedSource with the length and
         * padded length, and may throw IOException while reading it.
         */
        void data(boolean endStream, int streamId, BufferedSource source, int length, int paddedLength) throws IOException;

        void goAway(int lastStreamId, ErrorCode errorCode, ByteString debugData);

        void headers(boolean endStream, boolean endHeaders, int streamId, int associatedStreamId, List<Header> headers, HeadersMode headersMode);

        void ping(boolean ack, int payload1, int payload2);

        void priority(int streamId, int dependency, int weight, boolean exclusive);

        void pushPromise(int streamId, int promisedStreamId, List<Header> headers) throws IOException;

        void rstStream(int streamId, ErrorCode errorCode);

        void settings(boolean clearPrevious, Settings settings);

        void windowUpdate(int streamId, long increment);
    }

    boolean nextFrame(FrameReaderHandler frameReaderHandler) throws IOException;

    void readConnectionPreface() throws IOException;
}
