/*
 * Holds the gift for a card subclass, which supplies the view through getView and reacts to its
 * clicks as the listener.
 */
package com.prisario.appwall.display.card;

import android.content.Context;
import android.view.View;

import com.prisario.appwall.GiftEntity;

/**
 * A gift shown as a card; subclasses build the view and handle its clicks.
 */
public abstract class BaseGiftCard implements View.OnClickListener {
    protected final GiftEntity entity;

    public BaseGiftCard(Context context, GiftEntity entity) {
        this.entity = entity;
    }

    public abstract View getView();
}
