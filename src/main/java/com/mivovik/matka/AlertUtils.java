/*
 * Stateless helpers that screens call with their own Context: a connectivity check, a one-button
 * dialog and hiding the soft keyboard. Each one fetches its system service from that Context and
 * returns false or skips the call when the service is null. No call order is needed between them.
 */
package com.mivovik.matka;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Small static helpers shared by the screens: network check, a one-button alert, and hiding the
 * soft keyboard.
 */
public class AlertUtils {

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and that also yields false.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Shows a dialog with a title, a message and one button. The dialog cannot be cancelled, so it
     * closes only through the button, whose listener must dismiss it.
     */
    public static void showAlert(Context context, @StringRes int title, String message, String positiveText,
                                 DialogInterface.OnClickListener listener) {
        // The title is a string resource id, while the message and the button label are plain
        // strings.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, listener)
                .show();
    }

    /**
     * Hides the soft keyboard from the window the view is attached to.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The token comes from the window the view is attached to, and the 0 passes no hide
            // flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
