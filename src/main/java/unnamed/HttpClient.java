/*
 * Runs HTTP requests over HttpURLConnection. newCall wraps an HttpRequest in a Call. execute opens
 * the connection, sets the method and timeouts, reads the whole body into memory and returns it
 * with the status code as an HttpResponse. One timeout value serves as the connect timeout, as the
 * per-read timeout and as an overall deadline for the body loop.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Runs HttpRequests over HttpURLConnection; the timeout bounds the whole call, the body included.
 */
public final class HttpClient {
    private final long timeoutMillis;

    HttpClient(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public Call newCall(HttpRequest request) {
        return new Call(request);
    }

    public final class Call {
        private final HttpRequest request;

        Call(HttpRequest request) {
            this.request = request;
        }

        public HttpResponse execute() throws IOException {
            // The deadline is fixed before connecting, so time spent connecting and on headers
            // counts against it. For example, with a 10000 ms timeout and 7000 ms gone before the
            // body starts, the loop has about 3000 ms left.
            long deadline = System.currentTimeMillis() + timeoutMillis;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                connection.setConnectTimeout((int) timeoutMillis);
                connection.setReadTimeout((int) timeoutMillis);
                connection.setRequestMethod(request.method);
                int code = connection.getResponseCode();
                // For codes 400 and above the error stream is read; when it is null the response
                // body is empty.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        // The deadline is checked only after a read returns, so a single blocked
                        // read is bounded by the read timeout instead.
                        if (System.currentTimeMillis() > deadline) {
                            throw new SocketTimeoutException("timeout reading " + request.url);
                        }
                        out.write(buffer, 0, n);
                    }
                    in.close();
                }
                return new HttpResponse(code, out.toByteArray());
            } finally {
                // Runs on both success and exception.
                connection.disconnect();
            }
        }
    }
}
