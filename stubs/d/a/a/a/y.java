// Stand-in for the obfuscated HTTP client's y: the IOException for a server that sent no response.
package d.a.a.a;

import java.io.IOException;

public class y extends IOException {
    public y(String message) {
        super(message);
    }
}
