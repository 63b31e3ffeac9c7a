/*
 * STAND-IN for com.google.mlkit.vision.text.latin.TextRecognizerOptions (Google ML Kit).
 * Only DEFAULT_OPTIONS, which the app passes to TextRecognition.getClient; the stand-in reads English.
 */
package com.google.mlkit.vision.text.latin;

public final class TextRecognizerOptions {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
