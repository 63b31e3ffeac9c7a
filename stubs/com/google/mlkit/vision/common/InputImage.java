/*
 * STAND-IN for com.google.mlkit.vision.common.InputImage (Google ML Kit; the served artifact needs
 * androidx.core 1.9 and native code). Holds a Bitmap for the stand-in TextRecognizer.
 * Only the member the app calls is here: fromBitmap(Bitmap, int).
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The app passes rotation 0 (an upright screenshot), which is all this stand-in reads. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    /** Used by the stand-in TextRecognizer (not an ML Kit member). */
    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
