/*
 * Single-method callback that reports a menu tap by position only.
 */
package com.mivovik.matka.interfaces;

/**
 * Tap on a tile of the main screen's menu.
 */
public interface BottomNavigationCallBackListener {

    void onItemClick(int position);
}
