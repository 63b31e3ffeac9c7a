/*
 * Single-method callback that passes the jodi row model and its position.
 */
package com.mivovik.matka.interfaces;

import com.mivovik.matka.model.AddJodiModel;

/**
 * Removal of a queued jodi bid row.
 */
public interface JodiCallBackListener {

    void onItemClick(AddJodiModel model, int position);
}
