/*
 * Keeps only a visibility flag that showBubble sets and hideBubble clears. The constructor,
 * setAppID and cacheAd do nothing.
 */
package com.appnext.appnextsdk;

import android.content.Context;

/**
 * Stand-in for the Appnext ad SDK: it shows no ad, and only keeps whether the bubble shows.
 */
public class Appnext {

    private boolean bubbleVisible;

    public Appnext(Context context) {
    }

    public void setAppID(String appID) {
    }

    public void showBubble() {
        bubbleVisible = true;
    }

    public void cacheAd() {
    }

    public boolean isBubbleVisible() {
        return bubbleVisible;
    }

    public void hideBubble() {
        bubbleVisible = false;
    }
}
