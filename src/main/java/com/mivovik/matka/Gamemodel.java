package com.mivovik.matka;

import androidx.annotation.DrawableRes;

/**
 * One game tile: the drawable resource shown for it.
 */
public class Gamemodel {

    private final int phto;

    public Gamemodel(@DrawableRes int phto) {
        this.phto = phto;
    }

    public int getPhto() {
        return phto;
    }
}
