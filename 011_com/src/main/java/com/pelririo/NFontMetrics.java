/*
 * Supplies AWT font metrics for printing: vertical measures are 32-bit values read from the byte
 * buffer passed in, while every width is the width of the extent that JPrint.GetTextExtent
 * returns.
 */
package com.pelririo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

class NFontMetrics extends FontMetrics
{
	/**
	 * Must hold at least 20 bytes, since getLeading reads four bytes from offset 16.
	 */
	byte[]	tm;
	Coroutine co = new Coroutine();
	JPrint	jpr;

	NFontMetrics(Font f, byte[] _tm, JPrint p)
	{
		super(f);
		tm = _tm;
		jpr = p;
	}

	public int charWidth(char c)
	{
		char[] ch = new char[1];
		ch[0] = c;
		// Only the width of the measured extent is used.
		Dimension d = jpr.GetTextExtent(new String(ch));
		return d.width;
	}

	public int charWidth(int ch)
	{
		// Code points outside the basic plane are measured as their surrogate pair.
		if (Character.isSupplementaryCodePoint(ch))
			return stringWidth(new String(Character.toChars(ch)));
		return charWidth((char)ch);
	}

	// Offsets below are fields of the native TEXTMETRIC structure
	public int getAscent()
	{
		return Coroutine.getDWORDAtOffset(tm, 4);
	}

	public int getDescent()
	{
		return Coroutine.getDWORDAtOffset(tm, 8);
	}

	public Font getFont()
	{
		return font;
	}

	public int getHeight()
	{
		// Height comes from offset 0.
		return Coroutine.getDWORDAtOffset(tm, 0);
	}

	public int getLeading()
	{
		return Coroutine.getDWORDAtOffset(tm, 16);
	}

	public int stringWidth(String s)
	{
		Dimension d = jpr.GetTextExtent(s);
		return d.width;
	}
}
