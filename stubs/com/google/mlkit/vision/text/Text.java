/*
 * STAND-IN for com.google.mlkit.vision.text.Text (Google ML Kit): the recognised text as blocks of lines.
 * The stand-in TextRecognizer fills it from Tesseract's output (blocks are separated by blank lines).
 * Only the members the app calls are here: getTextBlocks(), TextBlock.getLines(), Line.getText().
 */
package com.google.mlkit.vision.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Text {

    private final List<TextBlock> textBlocks;

    Text(List<TextBlock> textBlocks) {
        this.textBlocks = Collections.unmodifiableList(textBlocks);
    }

    /** Splits plain recognised text: blank lines separate blocks, each remaining non-blank line is a Line. */
    static Text fromPlainText(String plain) {
        List<TextBlock> blocks = new ArrayList<>();
        List<Line> lines = new ArrayList<>();
        for (String raw : (plain == null ? "" : plain).split("\\r?\\n")) {
            String s = raw.trim();
            if (s.isEmpty()) {
                if (!lines.isEmpty()) {
                    blocks.add(new TextBlock(lines));
                    lines = new ArrayList<>();
                }
            } else {
                lines.add(new Line(s));
            }
        }
        if (!lines.isEmpty()) {
            blocks.add(new TextBlock(lines));
        }
        return new Text(blocks);
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {
        private final List<Line> lines;

        TextBlock(List<Line> lines) {
            this.lines = Collections.unmodifiableList(lines);
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final String text;

        Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
