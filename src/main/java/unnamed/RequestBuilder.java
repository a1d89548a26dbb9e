package unnamed;

/**
 * Builds an HttpRequest from a URL and a method.
 */
public final class RequestBuilder {
    private String url;
    /**
     * Also the default, so get() sets the value already held.
     */
    private String method = "GET";

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder get() {
        this.method = "GET";
        return this;
    }

    /**
     * url is null if url() was never called.
     */
    public HttpRequest build() {
        return new HttpRequest(url, method);
    }
}
