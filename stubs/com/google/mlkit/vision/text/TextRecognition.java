/*
 * STAND-IN for com.google.mlkit.vision.text.TextRecognition (Google ML Kit).
 * getClient hands out the stand-in TextRecognizer, which reads text with Tess4J / Tesseract.
 */
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
