// Stand-in for Google Play Games' Games entry point: the API name, its scope, and the leaderboard
// and player services (in-memory, see Leaderboards and Players).
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    /**
     * Strings here, where the library has Api and Scope objects; the two services are plain
     * in-memory instances.
     */
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Players Players = new Players();

    private Games() {
    }
}
