/*
 * Single-method callback that carries the full sangam row model together with its position.
 */
package com.mivovik.matka.interfaces;

import com.mivovik.matka.model.AddPointFullSangamModel;

/**
 * Removal of a queued full sangam bid row.
 */
public interface FullCallBackListener {

    void onItemClick(AddPointFullSangamModel model, int position);
}
