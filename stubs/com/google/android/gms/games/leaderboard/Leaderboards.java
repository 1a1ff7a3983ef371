// Stand-in for Google Play Games' Leaderboards service. No game server here: the boards are kept
// in memory, each player's best score per board, ranked best (highest) first. Results come through
// the PendingResult's callback on the main looper; the board screens are intents with a plain action.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class here, where the library's Leaderboards is an interface; putScore and scoreHolders have
 * no counterpart in the library.
 */
public class Leaderboards {
    private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    private static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    private static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    private final Map<String, Map<String, LeaderboardScore>> boards = new HashMap<>();

    /** Stores the player's score on the board unless the player already holds a better one. Tests
     *  call it to put other players' scores in. */
    public void putScore(String leaderboardId, Player player, long rawScore) {
        Map<String, LeaderboardScore> board = boards.get(leaderboardId);
        if (board == null) {
            board = new LinkedHashMap<>();
            boards.put(leaderboardId, board);
        }
        LeaderboardScore held = board.get(player.getPlayerId());
        // Always keeps the higher score, whereas the library keeps the lower or the higher one as
        // the board is set up.
        if (held == null || rawScore > held.getRawScore()) {
            board.put(player.getPlayerId(), new LeaderboardScore(player, rawScore, 0));
        }
    }

    /** The players holding a score on any board (for Players.loadConnectedPlayers). */
    public List<Player> scoreHolders() {
        Map<String, Player> players = new LinkedHashMap<>();
        for (Map<String, LeaderboardScore> board : boards.values()) {
            for (LeaderboardScore score : board.values()) {
                players.put(score.getScoreHolder().getPlayerId(), score.getScoreHolder());
            }
        }
        return new ArrayList<>(players.values());
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        putScore(leaderboardId, Games.Players.getCurrentPlayer(client), score);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client,
            final String leaderboardId, long score) {
        submitScore(client, leaderboardId, score);
        return new PendingResult<SubmitScoreResult>(() -> new ScoreSubmissionData(leaderboardId));
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
            int timeSpan, int collection, int maxResults) {
        checkConnected(client);
        // timeSpan and collection are ignored, and maxResults has none of the library's 1 to 25
        // bound.
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        return scoresResult(ranked.subList(0, Math.min(maxResults, ranked.size())));
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int timeSpan, int collection) {
        final int position = positionOfCurrentPlayer(client, leaderboardId);
        final List<LeaderboardScore> ranked = ranked(leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(() -> position < 0 ? null : ranked.get(position));
    }

    /** The window of maxResults scores around the player's (the top ones when the player has none). */
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
            int timeSpan, int collection, int maxResults, boolean forceReload) {
        // forceReload, timeSpan and collection are all ignored here.
        int position = positionOfCurrentPlayer(client, leaderboardId);
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        int from = Math.max(0, Math.min(position - maxResults / 2, ranked.size() - maxResults));
        return scoresResult(ranked.subList(from, Math.min(from + maxResults, ranked.size())));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        checkConnected(client);
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        checkConnected(client);
        return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
    }

    private List<LeaderboardScore> ranked(String leaderboardId) {
        List<LeaderboardScore> held = new ArrayList<>();
        if (boards.containsKey(leaderboardId)) {
            held.addAll(boards.get(leaderboardId).values());
        }
        held.sort((a, b) -> Long.compare(b.getRawScore(), a.getRawScore()));
        List<LeaderboardScore> ranked = new ArrayList<>();
        for (LeaderboardScore score : held) {
            ranked.add(new LeaderboardScore(score.getScoreHolder(), score.getRawScore(), ranked.size() + 1));
        }
        return ranked;
    }

    private int positionOfCurrentPlayer(GoogleApiClient client, String leaderboardId) {
        String playerId = Games.Players.getCurrentPlayer(client).getPlayerId();
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).getScoreHolder().getPlayerId().equals(playerId)) {
                return i;
            }
        }
        return -1;
    }

    private static PendingResult<LoadScoresResult> scoresResult(List<LeaderboardScore> scores) {
        final AbstractDataBuffer<LeaderboardScore> buffer = new AbstractDataBuffer<LeaderboardScore>(
                new ArrayList<>(scores)) {
        };
        return new PendingResult<LoadScoresResult>(() -> buffer);
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public interface SubmitScoreResult {
        ScoreSubmissionData getScoreData();
    }

    public interface LoadScoresResult {
        AbstractDataBuffer<LeaderboardScore> getScores();
    }

    public interface LoadPlayerScoreResult {
        LeaderboardScore getScore();
    }
}
