package unnamed;

/**
 * The URL and method of one HTTP call.
 */
public final class HttpRequest {
    final String url;
    final String method;

    /**
     * method must be one HttpURLConnection accepts, such as GET, or execute throws.
     */
    HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
