/*
 * Decides for the HTTP client whether a failed request should run again. The decision uses the
 * execution count, two static exception sets matched by class including subclasses, and whether
 * the context still holds a request. A retry blocks the calling thread for the fixed interval
 * before answering.
 */
package retry;

import android.os.SystemClock;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

class RetryHandler implements HttpRequestRetryHandler {
    /**
     * Static, so exceptions added through addRetriableException apply to every handler instance.
     */
    private static final HashSet retriableExceptions = new HashSet();
    private static final HashSet fatalExceptions = new HashSet();
    private final int maxRetries;
    private final int retryIntervalMillis;

    static {
        retriableExceptions.add(NoHttpResponseException.class);
        retriableExceptions.add(UnknownHostException.class);
        retriableExceptions.add(SocketException.class);

        fatalExceptions.add(InterruptedIOException.class);
        fatalExceptions.add(SSLException.class);
    }

    public RetryHandler(int maxRetries, int retryIntervalMillis) {
        this.maxRetries = maxRetries;
        this.retryIntervalMillis = retryIntervalMillis;
    }

    static void addRetriableException(Class exceptionClass) {
        retriableExceptions.add(exceptionClass);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = true;

        // With maxRetries 3, counts 1 to 3 may retry and count 4 stops. Retriable classes are
        // checked before fatal ones, and an exception in neither set is still retried.
        if (executionCount > maxRetries) {
            // Do not retry if over max retry count
            retry = false;
        } else if (isExceptionIn(retriableExceptions, exception)) {
            // Retriable exception: keep retrying
        } else if (isExceptionIn(fatalExceptions, exception)) {
            // Immediately cancel retry
            retry = false;
        }

        if (retry) {
            // Returns before the sleep and without printing the stack trace.
            if ((HttpUriRequest) context.getAttribute("http.request") == null) {
                // Do not retry without a request in the context
                return false;
            }
        }

        if (retry) {
            // retry after predefined interval
            SystemClock.sleep(retryIntervalMillis);
        } else {
            exception.printStackTrace();
        }

        return retry;
    }

    /**
     * Uses isInstance, so a subclass of a listed class matches too.
     */
    protected boolean isExceptionIn(HashSet set, Throwable throwable) {
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            if (((Class) iterator.next()).isInstance(throwable)) {
                return true;
            }
        }
        return false;
    }
}
