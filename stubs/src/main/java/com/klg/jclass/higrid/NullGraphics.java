/*
 * Stand-in for com.klg.jclass.higrid.NullGraphics of the JClass HiGrid library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * A Graphics that draws nothing. The grid's rows are "drawn" on it to measure them: RowFormat
 * sees a NullGraphics and, instead of painting, carries out the operation held here (1: find the
 * x/y of a data cell, 2: of an indicator cell, 3: find the cell under mouse, 4: count the rows
 * that fit the grid area), leaving the result in the public fields.
 */
public class NullGraphics extends Graphics {

    public static final int X_OF_CELL = 1;
    public static final int X_OF_INDICATOR = 2;
    public static final int HIT_TEST = 3;
    public static final int COUNT_ROWS = 4;

    public int operation;
    public boolean finishedOperation;
    /** The cell looked for, or the cell found; point is its top-left corner. */
    public CellPosition cell;
    /** For HIT_TEST: the point, made relative to the hit row while walking. */
    public Point mouse;
    /** 0 none, 1 indicator cells, 2 data cells. */
    public int cellLocation;
    public boolean overColumnDivider;
    public boolean overRowDivider;
    public boolean overFolderIcon;
    public int columnX;
    public int columnIndex;
    public CellFormat resizeFormat;
    public int rowYOffset;
    public boolean fullyVisible;
    public int gridAreaHeight;
    public int gridAreaRowsHeight;
    public int numberOfGridAreaRows;

    private Color color = Color.black;
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Rectangle clip;

    public NullGraphics(int operation, int gridAreaHeight) {
        this.operation = operation;
        this.gridAreaHeight = gridAreaHeight;
    }

    public Graphics create() {
        NullGraphics g = new NullGraphics(operation, gridAreaHeight);
        g.color = color;
        g.font = font;
        return g;
    }

    public void translate(int x, int y) {
        if (clip != null) {
            clip.translate(-x, -y);
        }
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        color = c;
    }

    public void setPaintMode() {
    }

    public void setXORMode(Color c) {
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        if (f != null) {
            font = f;
        }
    }

    public FontMetrics getFontMetrics(Font f) {
        return Toolkit.getDefaultToolkit().getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        return clip == null ? null : new Rectangle(clip);
    }

    public void clipRect(int x, int y, int w, int h) {
        Rectangle r = new Rectangle(x, y, w, h);
        clip = clip == null ? r : clip.intersection(r);
    }

    public void setClip(int x, int y, int w, int h) {
        clip = new Rectangle(x, y, w, h);
    }

    public Shape getClip() {
        return getClipBounds();
    }

    public void setClip(Shape s) {
        clip = s == null ? null : s.getBounds();
    }

    public void copyArea(int x, int y, int w, int h, int dx, int dy) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
    }

    public void fillRect(int x, int y, int w, int h) {
    }

    public void clearRect(int x, int y, int w, int h) {
    }

    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
    }

    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
    }

    public void drawOval(int x, int y, int w, int h) {
    }

    public void fillOval(int x, int y, int w, int h) {
    }

    public void drawArc(int x, int y, int w, int h, int s, int a) {
    }

    public void fillArc(int x, int y, int w, int h, int s, int a) {
    }

    public void drawPolyline(int[] x, int[] y, int n) {
    }

    public void drawPolygon(int[] x, int[] y, int n) {
    }

    public void fillPolygon(int[] x, int[] y, int n) {
    }

    public void drawString(String s, int x, int y) {
    }

    public void drawString(java.text.AttributedCharacterIterator it, int x, int y) {
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                             int sx2, int sy2, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                             int sx2, int sy2, Color bg, ImageObserver o) {
        return true;
    }

    public void dispose() {
    }
}
