/*
 * Single-method callback that carries the half sangam row model together with its position.
 */
package com.mivovik.matka.interfaces;

import com.mivovik.matka.model.AddPointHalfSangamModel;

/**
 * Removal of a queued half sangam bid row.
 */
public interface HalfCallBackListener {

    void onItemClick(AddPointHalfSangamModel model, int position);
}
