package com.cyrenia.together.tools;

import com.cyrenia.patches.Scroller;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.ScrollPane;

/**
 * Adaptor for <code>java.awt.ScrollPane</code> that implements 
 * <code>com.cyrenia.patches.Scroller</code>
 * 
 */
public class ScrollPaneAdaptor extends ScrollPane implements Scroller {
	/**
	 * Gets the scrolling canvas.<p>
	 * <I>(See getContentComponent instead)</I>
	 */
	public Object getContent(){
		// The scrolled content is taken to be the first child, the only one a ScrollPane holds.
		if (getComponentCount() == 0)
			return null;
		return getComponent(0);
	}
	/**
	 * Repaints this canvas.
	 */
	public void repaintContent(){
		if (getComponentCount() == 0)
			return ;
		getComponent(0).repaint();
	}
	/**
	 * Repaints the specified rectangle of this canvas.
	 */
	public void repaintContent(int x, int y, int width, int height){
		if (getComponentCount() == 0)
			return ;
		getComponent(0).repaint(x, y, width, height);
	}
	/**
	 * Sets the scrolling canvas.
	 */
	public void setContent(Object content){
		// No check that content is a Component; anything else fails the cast.
		add((Component)content);
	}
	/**
	 * Gets the scrolling Component (default is scrolling canvas that
	 * is also <code>Component</code>).
	 */
	public Component getContentComponent(){
		if (getComponentCount() == 0)
			return null;
		return getComponent(0);
	}
	/**
	 * Null when no content is set, or when the content is not yet displayable.
	 */
	public Graphics getContentGraphics(){
		if (getComponentCount() == 0)
			return null;
		return getComponent(0).getGraphics();
	}
}
