// Stand-in for Google+ sign-in's Plus: only the API name and the login scope a client asks for.
package com.google.android.gms.plus;

public final class Plus {
    /**
     * A plain string here, where the library's Plus.API is an Api object.
     */
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    private Plus() {
    }
}
