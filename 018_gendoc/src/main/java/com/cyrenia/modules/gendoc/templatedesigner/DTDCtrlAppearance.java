/*
 * Holds one control's position, size, font, colors, border, wrap, alignment, image scaling and
 * text as public fields, with a field-by-field copy and helpers that pack horizontal and vertical
 * alignment into align.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;

import java.awt.Color;
import java.awt.Font;

/**
 * 	This class contains appearance and other GUI-neutral attributes for any control.
 */


public class DTDCtrlAppearance
{
	// TODO: private ?
	public double		x, y, cx, cy;
	public Font			font;
	public boolean		strike;
	public int    		underline;
	public Color		textColor;
	public Color		fillColor;					// can be null
	public BorderStyle	border;
	public Color		borderColor;

	public boolean 		wrap;					// soft-line-wrap
	public int			align;

	public int			imageType;				// how to scale
	public String		text;
    	
	/**
	 * Shallow copy: font, colors, border and text refer to the same objects as the original's.
	 */
	public Object clone()
	{
		DTDCtrlAppearance ta;

		ta = new DTDCtrlAppearance();

		ta.x = x;
		ta.y = y;
		ta.cx = cx;
		ta.cy = cy;
		
		ta.font = font;
		ta.strike = strike;
		ta.underline = underline;
		ta.textColor = textColor;
		ta.fillColor = fillColor;
		ta.border = border;
		ta.borderColor = borderColor;

		ta.wrap = wrap;
		ta.align = align;

		ta.imageType = imageType;
		ta.text = text;
		
		return ta;
	}

	// horizontal: -1-left, 0-center, 1-right
	// vertical:   -1-top, 0-middle, 1-bottom
	
	public int getAlignH()
	{
		// Bits 0 and 1 hold horizontal alignment: 1 center, 2 right, anything else left. Example:
		// align 0x12 gives 1 (right) here and 0 (middle) from getAlignV.
		switch (align & 3)
		{
			case 1:		return 0;
			case 2:		return 1;
		}
		return -1;
	}

	public int getAlignV()
	{
		// Bits 4 and 5: 0x10 middle, 0x20 bottom, 0 or 0x30 top.
		switch (align & 0x30)
		{
			case 0x10:	return 0;
			case 0x20:	return 1;
		}
		return -1;
	}

	public void setAlignH(int h)
	{
		// Clears only the horizontal bits, so vertical alignment survives; left stores 0.
		align &= ~3;
		if (h < 0)
			align |= 0;
		else if (h == 0)
			align |= 1;
		else if (h > 0)
			align |= 2;
	}

	public void setAlignV(int v)
	{
		align &= ~0x30;
		if (v < 0)
			align |= 0;
		else if (v == 0)
			align |= 0x10;
		else if (v > 0)
			align |= 0x20;
	}
		
}
