// Stand-in for Google Play Games' ScoreSubmissionData: which board a submitted score went to.
package com.google.android.gms.games.leaderboard;

/**
 * Keeps only the board id; the library's class also reports the player and results per time span.
 */
public class ScoreSubmissionData {
    private final String leaderboardId;

    public ScoreSubmissionData(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }
}
