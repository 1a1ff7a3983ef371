// Stand-in for the obfuscated HTTP client's h: the retry handler it asks whether to retry a failed
// request (the exception, the execution count, the request's context).
package d.a.a.a.b;

import d.a.a.a.n.e_2;

import java.io.IOException;

public interface h {
    boolean a(IOException exception, int executionCount, e_2 context);
}
