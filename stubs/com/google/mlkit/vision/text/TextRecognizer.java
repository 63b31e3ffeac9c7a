/*
 * STAND-IN for com.google.mlkit.vision.text.TextRecognizer (Google ML Kit; the served 16.0.1 needs
 * androidx.core 1.9 and native code). This stand-in hands the image to Tess4J (Tesseract, English,
 * Debian's traineddata in /usr/share/tesseract-ocr/5/tessdata). The Bitmap is copied pixel by pixel into a
 * java.awt.image.BufferedImage on the calling thread; recognition runs on a background thread and completes
 * the returned Task (listeners added without an executor run on the main thread, as with the real Task).
 * If the traineddata file is missing the Task fails instead (a wrong datapath would crash the JVM).
 * Only the member the app calls is here: process(InputImage).
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import net.sourceforge.tess4j.Tesseract;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextRecognizer {

    static final String TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";
    static final String LANGUAGE = "eng";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mlkit-standin-ocr");
        t.setDaemon(true);
        return t;
    });

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        final TaskCompletionSource<Text> source = new TaskCompletionSource<>();
        final BufferedImage picture;
        try {
            picture = toBufferedImage(image.getBitmapInternal());
        } catch (RuntimeException e) {
            source.setException(e);
            return source.getTask();
        }
        EXECUTOR.execute(() -> {
            try {
                if (!new File(TESSDATA, LANGUAGE + ".traineddata").isFile()) {
                    throw new IllegalStateException("Tesseract data missing: " + TESSDATA + "/" + LANGUAGE
                            + ".traineddata (install tesseract-ocr-eng)");
                }
                Tesseract tesseract = new Tesseract();
                tesseract.setDatapath(TESSDATA);
                tesseract.setLanguage(LANGUAGE);
                source.setResult(Text.fromPlainText(tesseract.doOCR(picture)));
            } catch (Exception e) {
                source.setException(e);
            } catch (LinkageError e) {
                source.setException(new IllegalStateException("Tesseract could not be loaded", e));
            }
        });
        return source.getTask();
    }

    /** Copies the bitmap's pixels into an RGB image. */
    private static BufferedImage toBufferedImage(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        out.setRGB(0, 0, w, h, pixels, 0, w);
        return out;
    }
}
