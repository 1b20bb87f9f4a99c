package com.cyrenia.together.impl.gdi.agk;

import java.awt.Graphics;

/**
 * Graphics that records drawing as a Windows metafile (WMF) for image export. A metafile has pens
 * of any width, so thick outlines are drawn with one call carrying the width; items test for this
 * class to do so and to leave selection markers out of the picture.
 */
public abstract class WMFGraphics extends Graphics {
    public abstract void drawRect(int x, int y, int width, int height, int lineWidth);

    public abstract void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight, int lineWidth);
}
