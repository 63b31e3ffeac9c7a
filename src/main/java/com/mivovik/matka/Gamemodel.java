/*
 * Immutable holder of one drawable resource id, fixed in the constructor and read by GameAdapter
 * when it binds a tile.
 */
package com.mivovik.matka;

import androidx.annotation.DrawableRes;

/**
 * One game tile: the drawable resource shown for it.
 */
public class Gamemodel {

    private final int photo;

    public Gamemodel(@DrawableRes int photo) {
        this.photo = photo;
    }

    public int getPhoto() {
        return photo;
    }
}
