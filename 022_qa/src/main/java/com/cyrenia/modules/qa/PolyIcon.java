package com.cyrenia.modules.qa;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/**
 * Class PolyIcon implements javax.swing.Icon class. It manages the image segments
 * for display. Each segment (or icon) represents a particular status of the metric.
 */
public class PolyIcon implements Icon
{
	private Image m_image;
	private int m_W;
	private int m_Idx;
	private int m_offset;
		
	/**
	 * PolyIcon constructor
	 * @param image the image to be displayed.
	 * @param iconWidth the icon's width.
	 * @param idx the icon's index in a particular series of icons where the selected icon to be displayed.
	 */
	public PolyIcon(Image image, int iconWidth, int idx)
	{
   		m_image = image;
   		m_W = iconWidth;
   		m_Idx = idx;
   		// The image is a horizontal strip of square icons; with width 16 and index 3 this icon
   		// starts at x = 48.
   		m_offset = iconWidth * idx;
	}
		
	/**
	 * Gets the icon's height
	 * @return an <b>int</b> representing the icon's height.
	 */
	public int getIconHeight()
	{
		// Icons are square, so the height equals the width.
		return m_W;
	}
	
	/**
	 * Gets the icon's width
	 * @return an <b>int</b> representing the icon's width.
	 */
	public int getIconWidth()
	{
		return m_W;
	}
		  
	/**
	 * Gets the image holding the series of icons.
	 * @return the <b>Image</b> the icon is taken from.
	 */
	public Image getImage()
	{
   		return m_image;
	}
	  
	/**
	 * Gets the icon's index in a particular series of icons.
	 * @return an <b>int</b> representing the icon's index in a particular series of icons.
	 */
	public int getIndex()
	{
   		return m_Idx;
	}
	  
	public int getOffset() {
		return m_offset;
	}


	public void paintIcon(Component observer, Graphics g, int dx, int dy)
	{
		if(m_image != null)
	    	g.drawImage(m_image, dx, dy, dx+m_W, dy+m_W, m_offset, 0, m_offset+m_W, m_W, observer);
	}
}
