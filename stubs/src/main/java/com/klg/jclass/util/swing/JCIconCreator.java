/*
 * Stand-in for com.klg.jclass.util.swing.JCIconCreator of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Makes small icons from text pictures: each string is a row, each character a pixel, coloured by
 * the colour set for that character (other characters are transparent).
 */
public class JCIconCreator {

    protected int width;
    protected int height;
    protected Hashtable colors = new Hashtable();
    protected int[] pixels;

    /** A creator whose size is set later with setSize. */
    public JCIconCreator() {
        this(0, 0);
    }

    public JCIconCreator(int width, int height) {
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public void setColor(char c, Color color) {
        colors.put(new Character(c), color);
    }

    /** Makes every pixel transparent again. */
    public void clear() {
        pixels = new int[width * height];
    }

    public void setPixels(String[] rows) {
        for (int y = 0; y < rows.length && y < height; y++) {
            String row = rows[y];
            for (int x = 0; x < row.length() && x < width; x++) {
                Color c = (Color) colors.get(new Character(row.charAt(x)));
                pixels[y * width + x] = c == null ? 0 : (0xFF000000 | c.getRGB());
            }
        }
    }

    public ImageIcon getIcon() {
        Image image = Toolkit.getDefaultToolkit().createImage(
            new MemoryImageSource(width, height, pixels.clone(), 0, width));
        return new ImageIcon(image);
    }

    /** An icon from image file data (GIF, JPEG or PNG bytes). */
    public static ImageIcon getIcon(byte[] data) {
        return new ImageIcon(data);
    }
}
