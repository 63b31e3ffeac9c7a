/*
 * Single-method callback that hands over both the tapped row's model and its position.
 */
package com.mivovik.matka.interfaces;

import com.mivovik.matka.model.AddPointModel;

/**
 * Removal of a queued bid row from the digit and panna screens.
 */
public interface CallBackListener {

    /**
     * Both arguments refer to the same row, so implementations may use either to find the entry.
     */
    void onItemClick(AddPointModel model, int position);
}
