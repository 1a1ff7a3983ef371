package com.prisario.appwall.display.picker;

import java.util.List;

/**
 * Told when the gifts of a GiftQueue change.
 */
public interface GiftListener {
    void onGiftsChanged(List gifts);
}
