// Stand-in for Google Drive's Drive: only the API name and the app-folder scope a client asks for.
package com.google.android.gms.drive;

public final class Drive {
    /**
     * Both are Strings here; in the library these are an Api and a Scope object.
     */
    public static final String API = "Drive.API";
    public static final String SCOPE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";

    private Drive() {
    }
}
