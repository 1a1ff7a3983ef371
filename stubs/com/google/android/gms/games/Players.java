// Stand-in for Google Play Games' Players service. The signed-in player is a plain local player
// (a test may set another); the connected players are the other players holding scores.
package com.google.android.gms.games;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A class here; the library's Players is an interface.
 */
public class Players {
    private Player currentPlayer = new Player("local_player", "Player",
            Uri.parse("content://games/icons/local_player"));

    /** Only tests call this: the player that is signed in. */
    public void setCurrentPlayer(Player player) {
        currentPlayer = player;
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        checkConnected(client);
        return currentPlayer;
    }

    /**
     * forceReload is ignored. The list is built at call time from the Games.Leaderboards score
     * holders, so scores posted later do not show in this result.
     */
    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        checkConnected(client);
        final List<Player> others = new ArrayList<>();
        for (Player player : Games.Leaderboards.scoreHolders()) {
            if (!player.getPlayerId().equals(currentPlayer.getPlayerId())) {
                others.add(player);
            }
        }
        return new PendingResult<LoadPlayersResult>(() -> new PlayerBuffer(others));
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public interface LoadPlayersResult {
        PlayerBuffer getPlayers();
    }
}
