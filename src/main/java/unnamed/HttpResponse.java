/*
 * Holds a status code and the body bytes. Body keeps the given array as it is, so every caller of
 * bytes() shares the same array.
 */
package unnamed;

/**
 * Status code and the fully read body of an HTTP call.
 */
public final class HttpResponse {
    private final int code;
    private final Body body;

    HttpResponse(int code, byte[] bytes) {
        this.code = code;
        this.body = new Body(bytes);
    }

    public int code() {
        return code;
    }

    public Body body() {
        return body;
    }

    public static final class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] bytes() {
            return bytes;
        }
    }
}
