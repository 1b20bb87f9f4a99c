package com.klg.jclass.page;

import java.awt.FontMetrics;
import java.awt.font.LineMetrics;

/**
 * This class facilitates the implementation of vectored (resolution independent)
 * fonts drawn through the java.awt.Graphics2D interface.
 *
 * @see Graphics2DBase
 *
**/

abstract public class LineMetricsBase extends LineMetrics
{
    protected FontMetrics fontMetrics;	// java.awt.FontMetrics
    protected String	  string;

    /**
     * Creates a new instance.
     *
     * @param fontMetrics The java.awt.FontMetrics instance associated with the font.
     * @param string The String object that these metrics are associated with.
    **/
    public LineMetricsBase(FontMetrics fontMetrics, String string)
    {
	this.fontMetrics = fontMetrics;
	// Neither argument is checked. getNumChars needs a non-null string.
	this.string = string;
    }

    // inherit
    public float getAscent()
    {
	return (float)fontMetrics.getAscent();
    }

    public int getBaselineIndex()
    {
	return 0;
    }

    public float[] getBaselineOffsets()
    {
	float[] offsets = new float[1];
	// A single entry, matching the baseline index 0 returned above.
	offsets[0] = 0;

	return offsets;
    }

    public float getDescent()
    {
	return (float)fontMetrics.getDescent();
    }

    public float getHeight()
    {
	return (float)fontMetrics.getHeight();
    }

    public float getLeading()
    {
	return (float)fontMetrics.getLeading();
    }

    public int getNumChars()
    {
	return string.length();
    }

    public float getStrikethroughOffset()
    {
	// Offsets are measured from the baseline with y growing downward, so a negative value lies
	// above it: an ascent of 10 gives -5.
	return -(getAscent() / 2);
    }

    public float getStrikethroughThickness()
    {
	// Scales with the font's point size: a 12-point font gives 1.
	return (float)fontMetrics.getFont().getSize() / 12;
    }

    abstract public float getUnderlineOffset();
    abstract public float getUnderlineThickness();
}
