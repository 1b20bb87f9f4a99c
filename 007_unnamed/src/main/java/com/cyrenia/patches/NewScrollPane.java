/*
 * Adapts a Swing scroll pane to Scroller by delegating to its viewport: the content is the
 * viewport's view, the scroll position is the view position and the visible size is the viewport's
 * extent. While no view is set, the content methods return null or do nothing.
 */
package com.cyrenia.patches;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JScrollPane;

/**
 * A Swing scroll pane that works as a Scroller; scroll positions are kept inside the content.
 */
public class NewScrollPane extends JScrollPane implements Scroller {

	public Object getContent() {
		return getContentComponent();
	}

	public void setContent(Object content) {
		// A content object that is not a Component fails here with a ClassCastException.
		setViewportView((Component) content);
	}

	public Component getContentComponent() {
		return getViewport().getView();
	}

	public Graphics getContentGraphics() {
		Component content = getContentComponent();
		return content == null ? null : content.getGraphics();
	}

	public void repaintContent() {
		Component content = getContentComponent();
		if (content != null) {
			content.repaint();
		}
	}

	public void repaintContent(int x, int y, int width, int height) {
		Component content = getContentComponent();
		if (content != null) {
			content.repaint(x, y, width, height);
		}
	}

	public Point getScrollPosition() {
		return getViewport().getViewPosition();
	}

	public void setScrollPosition(Point position) {
		setScrollPosition(position.x, position.y);
	}

	public void setScrollPosition(int x, int y) {
		Dimension view = getViewport().getViewSize();
		Dimension extent = getViewport().getExtentSize();
		// Clamps each axis to 0 through view minus extent, so the viewport never shows space past
		// the content. For example, view width 500, extent 200 and x 400 give min(400, 300) = 300,
		// and x -5 gives 0. A view narrower than the extent gives a negative limit, which max
		// turns into 0.
		x = Math.max(0, Math.min(x, view.width - extent.width));
		y = Math.max(0, Math.min(y, view.height - extent.height));
		getViewport().setViewPosition(new Point(x, y));
	}

	public Dimension getViewportSize() {
		return getViewport().getExtentSize();
	}

	public Adjustable getHAdjustable() {
		return getHorizontalScrollBar();
	}

	public Adjustable getVAdjustable() {
		return getVerticalScrollBar();
	}

	public int getVScrollbarWidth() {
		// A hidden bar takes no space, so it counts as 0 rather than its last width.
		return getVerticalScrollBar().isVisible() ? getVerticalScrollBar().getWidth() : 0;
	}

	public int getHScrollbarHeight() {
		return getHorizontalScrollBar().isVisible() ? getHorizontalScrollBar().getHeight() : 0;
	}
}
