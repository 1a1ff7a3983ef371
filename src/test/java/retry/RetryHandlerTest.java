/*
 * Checks RetryHandler's decision on whether to retry a failed request. Under the count limit it
 * should retry exceptions it treats as retriable, or doesn't know, and refuse those it lists as
 * not retriable. An exception moves to the retried side once it is passed to
 * addRetriableException. A second test expects no retry when the context holds no request.
 * addRetriableException is a static call, so what it adds is not tied to one handler instance.
 */
package retry;

import static org.junit.Assert.*;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

@RunWith(RobolectricTestRunner.class)
public class RetryHandlerTest {
    private final HttpContext context = new BasicHttpContext();
    /**
     * The first argument acts as the limit on the execution count: 2 still retries below, and 3 is
     * refused.
     */
    private final RetryHandler handler = new RetryHandler(2, 10);

    @Test
    public void retriesRetriableAndUnknownUnderTheCountOnly() {
        // The request has to sit in the context under "http.request"; the second test shows that a
        // context without one gets no retry.
        context.setAttribute("http.request", new HttpGet("http://localhost/"));
        assertTrue(handler.retryRequest(new NoHttpResponseException("no response"), 1, context));
        assertTrue(handler.retryRequest(new UnknownHostException("host"), 2, context));
        assertTrue(handler.retryRequest(new ConnectException("refused"), 2, context));
        // A plain IOException, in neither list, is still retried under the limit.
        assertTrue(handler.retryRequest(new IOException("unknown"), 2, context));
        // Count 3 is past the limit of 2, so even an exception that would be retried is refused.
        assertFalse(handler.retryRequest(new NoHttpResponseException("no response"), 3, context));
        // SSLException and SocketTimeoutException are refused even at count 1, well under the
        // limit.
        assertFalse(handler.retryRequest(new SSLException("handshake"), 1, context));
        assertFalse(handler.retryRequest(new SocketTimeoutException("timeout"), 1, context));

        // After this, the same SocketTimeoutException call that was refused above gives true.
        RetryHandler.addRetriableException(SocketTimeoutException.class);
        assertTrue(handler.retryRequest(new SocketTimeoutException("timeout"), 1, context));
        // InterruptedIOException is SocketTimeoutException's superclass, yet it stays refused, so
        // adding the subclass does not cover its parent.
        assertFalse(handler.retryRequest(new InterruptedIOException("interrupted"), 1, context));
    }

    @Test
    public void noRetryWithoutRequestInContext() {
        // "http.request_sent" alone is not enough; with no "http.request" attribute the handler
        // refuses.
        context.setAttribute("http.request_sent", true);
        assertFalse(handler.retryRequest(new NoHttpResponseException("no response"), 1, context));
    }
}
