/*
 * Stand-in for com.klg.jclass.util.swing.JCWordWrap of the JClass library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.FontMetrics;
import java.util.StringTokenizer;

/**
 * Breaks text into lines that fit a width in a font.
 */
public class JCWordWrap {

    /**
     * The text with newline inserted so that no line is wider than width; lines break between
     * words, and words wider than a line are cut when breakWords is true.
     */
    public static String wrapText(String text, FontMetrics fm, int width, String newline,
                                  boolean breakWords) {
        if (text == null) {
            return null;
        }
        StringBuffer out = new StringBuffer();
        StringTokenizer lines = new StringTokenizer(text, "\n", true);
        while (lines.hasMoreTokens()) {
            String para = lines.nextToken();
            if (para.equals("\n")) {
                out.append(newline);
                continue;
            }
            StringBuffer line = new StringBuffer();
            StringTokenizer words = new StringTokenizer(para, " ", true);
            while (words.hasMoreTokens()) {
                String w = words.nextToken();
                if (fm.stringWidth(line.toString() + w) <= width || line.length() == 0 && !breakWords) {
                    line.append(w);
                    continue;
                }
                if (line.length() > 0) {
                    out.append(line.toString().trim()).append(newline);
                    line.setLength(0);
                    if (w.equals(" ")) {
                        continue;
                    }
                }
                while (breakWords && w.length() > 1 && fm.stringWidth(w) > width) {
                    int n = w.length() - 1;
                    while (n > 1 && fm.stringWidth(w.substring(0, n)) > width) {
                        n--;
                    }
                    out.append(w.substring(0, n)).append(newline);
                    w = w.substring(n);
                }
                line.append(w);
            }
            out.append(line.toString());
        }
        return out.toString();
    }
}
