/*
 * STAND-IN for com.google.mlkit.vision.common.InputImage (Google ML Kit; the served artifact needs
 * androidx.core 1.9 and native code). Holds a Bitmap and its rotation for the stand-in TextRecognizer.
 * Only the member the app calls is here: fromBitmap(Bitmap, int).
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    /** rotationDegrees: 0, 90, 180 or 270 (clockwise turn that makes the image upright). */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap");
        }
        if (rotationDegrees % 90 != 0 || rotationDegrees < 0 || rotationDegrees > 270) {
            throw new IllegalArgumentException("rotationDegrees must be 0, 90, 180 or 270");
        }
        return new InputImage(bitmap, rotationDegrees);
    }

    /** Used by the stand-in TextRecognizer (not an ML Kit member). */
    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    /** Used by the stand-in TextRecognizer (not an ML Kit member). */
    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
