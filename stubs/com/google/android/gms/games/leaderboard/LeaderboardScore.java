// Stand-in for Google Play Games' LeaderboardScore: one player's score and rank on a board.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

/**
 * A class built from a constructor here, where the library's LeaderboardScore is an interface with
 * more getters.
 */
public class LeaderboardScore {
    private final Player scoreHolder;
    private final long rawScore;
    private final long rank;

    public LeaderboardScore(Player scoreHolder, long rawScore, long rank) {
        this.scoreHolder = scoreHolder;
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolder.getDisplayName();
    }

    public Uri getScoreHolderIconImageUri() {
        return scoreHolder.getIconImageUri();
    }

    public long getRawScore() {
        return rawScore;
    }

    public long getRank() {
        return rank;
    }
}
