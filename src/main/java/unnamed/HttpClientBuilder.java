package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Builds an HttpClient whose calls give up after the given time.
 */
public final class HttpClientBuilder {
    /**
     * 10 s when timeout is never called.
     */
    private long timeoutMillis = 10000;

    public HttpClientBuilder timeout(long timeout, TimeUnit unit) {
        this.timeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public HttpClient build() {
        return new HttpClient(timeoutMillis);
    }
}
