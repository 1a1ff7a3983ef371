// Stand-in for Google Play Games' PlayerBuffer: the players of a result.
package com.google.android.gms.games;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlayerBuffer extends AbstractDataBuffer<Player> {
    /**
     * Takes a List here, where the library's constructor takes a DataHolder.
     */
    public PlayerBuffer(List<Player> players) {
        super(players);
    }
}
