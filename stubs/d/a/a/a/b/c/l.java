// Stand-in for the obfuscated HTTP client's l: a request, as kept in the context under
// "http.request".
package d.a.a.a.b.c;

public interface l {
}
