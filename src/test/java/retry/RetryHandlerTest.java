package retry;

import static org.junit.Assert.*;

import d.a.a.a.b.c.l;
import d.a.a.a.n.e_2;
import d.a.a.a.y;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

@RunWith(RobolectricTestRunner.class)
public class RetryHandlerTest {
    private final Map<String, Object> attributes = new HashMap<>();
    private final e_2 context = attributes::get;
    private final RetryHandler handler = new RetryHandler(2, 10);

    @Test
    public void retriesRetriableAndUnknownUnderTheCountOnly() {
        attributes.put("http.request", new l() {});
        assertTrue(handler.a(new y("no response"), 1, context));
        assertTrue(handler.a(new UnknownHostException("host"), 2, context));
        assertTrue(handler.a(new ConnectException("refused"), 2, context));
        assertTrue(handler.a(new IOException("unknown"), 2, context));
        assertFalse(handler.a(new y("no response"), 3, context));
        assertFalse(handler.a(new SSLException("handshake"), 1, context));
        assertFalse(handler.a(new SocketTimeoutException("timeout"), 1, context));

        RetryHandler.addRetriableException(SocketTimeoutException.class);
        assertTrue(handler.a(new SocketTimeoutException("timeout"), 1, context));
        assertFalse(handler.a(new InterruptedIOException("interrupted"), 1, context));
    }

    @Test
    public void noRetryWithoutRequestInContext() {
        attributes.put("http.request_sent", true);
        assertFalse(handler.a(new y("no response"), 1, context));
    }
}
