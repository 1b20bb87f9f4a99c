package com.cyrenia.patches;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A scroll pane around a content (the diagram canvas): the scroll position, the visible size and
 * the scroll bars.
 */
public interface Scroller extends Scrolled {
	public Object getContent();

	public void setContent(Object content);

	public Graphics getContentGraphics();

	public void repaintContent();

	public void repaintContent(int x, int y, int width, int height);

	/**
	 * The point of the content shown at the top left corner.
	 */
	public Point getScrollPosition();

	public void setScrollPosition(Point position);

	public void setScrollPosition(int x, int y);

	/**
	 * The size of the visible part of the content.
	 */
	public Dimension getViewportSize();

	public Adjustable getHAdjustable();

	public Adjustable getVAdjustable();

	public int getVScrollbarWidth();

	public int getHScrollbarHeight();
}
