// Stand-in for the obfuscated HTTP client's e_2: a request's context, holding its attributes.
package d.a.a.a.n;

public interface e_2 {
    Object getAttribute(String name);
}
