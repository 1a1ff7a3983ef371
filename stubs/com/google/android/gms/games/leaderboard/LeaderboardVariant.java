// Stand-in for Google Play Games' LeaderboardVariant: the time span and collection of a board.
// The in-memory boards keep only all-time public scores.
package com.google.android.gms.games.leaderboard;

/**
 * Only two of the library's constants are declared here.
 */
public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;
}
