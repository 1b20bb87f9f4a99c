package com.klg.jclass.page.pcl;

import com.klg.jclass.page.EPSImage;
import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.util.JCDebug;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

public class Graphics2DPCL extends Graphics2DBase implements Cloneable
{
    //
    // Origin offset of this graphics on the page
    //
    protected double		base_x = 0;
    protected double		base_y = 0;

    protected Color		currentTextColor = null;
    protected Color		currentLineColor = null;
    protected Color		currentFillColor = null;
    
    protected boolean		textColorChanged = true;
    protected boolean		lineColorChanged = true;
    protected boolean		fillColorChanged = true;
    
    protected String		symbolSet = new String("");

    //
    // Printer this graphics draws to; null for a static graphics
    //
    protected JCPCLPrinter	printer = null;
    
    //
    // Scale from page units to PCL units
    //
    protected static double	DECIPOINT  = 10.;

    //
    // Since we may be able to draw in both orientations,
    // keep track of the fact that the page is landscaped
    // or not
    protected boolean		landscapeMode = false;

    //
    // If the font attributes change (or if the new graphics
    // inherits the default), then we need to recompute the
    // HP-specific font attributes when the new font is
    // actually set
    //
    protected boolean		resetFont = true;

    //
    // Clip rectangle relative to the origin offset; it takes the
    // place of the base class's device-space clip
    //
    protected Rectangle2D	clip = new Rectangle2D.Double();

    //
    // Characters waiting to be printed as one string: the position
    // of the first one and their width, in decipoints
    //
    protected static class OutString
    {
	StringBuffer	text = new StringBuffer();
	double		x;
	double		y;
	double		width;
    }

    protected OutString		out = new OutString();

    //
    // Whether lines are dashed and text underlined, and the rule
    // (a PathIterator winding rule) by which polygons are filled
    //
    protected boolean		dashMode = false;
    protected boolean		underline = false;
    protected int		windingRule = PathIterator.WIND_EVEN_ODD;

    //
    // The graphics whose state the printer holds
    //
    protected static Graphics2DPCL currentContext = null;

    //
    // Maps a grey percentage to one of the supported grey levels
    //
    protected static int [] greyscale;

    static 
    {
	greyscale	= new int[101];

        int grey;
        
        grey = 1; for(int i = 1; i <= 2;  i++) greyscale[i] = grey;
	grey = 3; for(int i = 3; i <= 10; i++) greyscale[i] = grey;
	grey = 11; for(int i = 11; i <= 20; i++) greyscale[i] = grey;
	grey = 21; for(int i = 21; i <= 35; i++) greyscale[i] = grey;
	grey = 36; for(int i = 36; i <= 55; i++) greyscale[i] = grey;
	grey = 56; for(int i = 56; i <= 80; i++) greyscale[i] = grey;
	grey = 81; for(int i = 81; i <= 99; i++) greyscale[i] = grey;
	greyscale[100] = 100;
    };

    //
    // Clip styles
    //
    protected static final int MOVE = 0;
    protected static final int INTERSECT = 1;

    protected static final int PUSH = 0;
    protected static final int REPLACE = 1;

    //
    // useful for debugging
    //
    protected static int lastID = 0;
    protected int id;
    
    //
    // Create a graphics that is not attached to a printer
    //
    public Graphics2DPCL(OutputStream os)
    {
	super(os);
	this.printer = null;

	id = lastID++;

	JCDebug.print("", "Creating new Graphics ID = " + id + "\n");
    }
    
    //
    // Create a graphics attached to the given printer
    //
    public Graphics2DPCL(OutputStream os, JCPCLPrinter p)
    {
	super(os);
	this.printer = p;
	
	id = lastID++;

	JCDebug.print("", "Creating new Graphics ID = " + id + "\n");
    }

    //
    // Make a relative points absolute
    //
    protected double adjustPoint(double x, double y, boolean landscape)
    {
	// for now, assume standard portrait format
	return x - 180;
    }
    
    //
    // Accumulate individual characters to print as a string
    //
    protected void appendToOutString(char chr, double width)
    {
        out.text.append(chr);
        out.width += width;
    }
    
    //
    // Escapes from GL2 and gets back to PCL mode
    //
    protected void cleanupGraphics()
    {
	// Without a printer to track the mode, always escape out of
	// GL/2 after drawing
	if(printer == null)
	{
	    exitGl2Mode();
	}
    }
    
    //========================================================================
    // non-drawing graphics characteristics
    //========================================================================

    // From Graphics2D
    public void clip(Shape s)
    {
	Rectangle2D r = s.getBounds2D();
	clipRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    // From Graphics
    public void clipRect(double x, double y, double width, double height)
    {
	JCDebug.print("", "" + id + ":  clipRect (" + x + ", " + y + ") " + width + "" + height + "\n");
	setClipInternal(x, y, width, height, INTERSECT);
    }

    public void clipRect(int x, int y, int width, int height)
    {
	clipRect((double)x, (double)y, (double)width, (double)height);
    }

    // From Object
    public Object clone()
    {
        Graphics2DPCL	copy;
        
        try
        {
            copy = (Graphics2DPCL)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            return null;
        }

	// The printer is okay to copy
	copy.id = lastID++;

	JCDebug.print("", "Cloning new Graphics ID = " + copy.id + " from " + id + "\n");

        //
        // We need our own transform set, but they start out the same
        //
        copy.transform = new AffineTransform(transform);
        copy.clip = (Rectangle2D)clip.clone();

	JCDebug.print("", "\tusing base translation: (" + copy.transform.getTranslateX() + ", " + copy.transform.getTranslateY() + ") / (" + copy.base_x + ", " + copy.base_y + ")\n");
	JCDebug.print("", "\t\toriginal transform specifies: (" + transform.getTranslateX() + ", " + transform.getTranslateY() + ") / (" + base_x + ", " + base_y + ")\n");
	JCDebug.print("", "\tusing base clip: (" + copy.clip.getX() + ", " + copy.clip.getY() + ") " + copy.clip.getWidth() + "" + copy.clip.getHeight() + "\n");
	JCDebug.print("", "\t\toriginal clip specifies: (" + clip.getX() + ", " + clip.getY() + ") " + clip.getWidth() + "" + clip.getHeight() + "\n");

        return copy;
    }

    //
    // Greyscale support
    //

    protected int convertRGBToGrey(double r, double g, double b)
    {
        // Luminance is an industry standard formula
        float	lum = (float)(0.30 * r + 0.59 * g + 0.11 * b);
        int	lumPercent = 100 - Math.round(lum * 100);
        
        return greyscale[lumPercent];
    }

    //========================================================================
    // drawing graphics characteristics
    //========================================================================

    //
    // Sends a shape to the drawing routine for its kind; other shapes
    // are drawn along their flattened outline
    //
    public void draw(Shape s)
    {
	if(s instanceof Line2D)
	{
	    Line2D l = (Line2D)s;
	    drawLinePW(l.getX1(), l.getY1(), l.getX2(), l.getY2());
	}
	else if(s instanceof Rectangle2D)
	{
	    Rectangle2D r = (Rectangle2D)s;
	    drawRectPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
	else if(s instanceof RoundRectangle2D)
	{
	    RoundRectangle2D r = (RoundRectangle2D)s;
	    drawRoundRectPW(r.getX(), r.getY(), r.getWidth(), r.getHeight(), r.getArcWidth(), r.getArcHeight());
	}
	else if(s instanceof Arc2D)
	{
	    Arc2D a = (Arc2D)s;
	    drawArcPW(a.getX(), a.getY(), a.getWidth(), a.getHeight(), a.getAngleStart(), a.getAngleExtent(), a.getArcType());
	}
	else if(s instanceof Ellipse2D)
	{
	    Ellipse2D e = (Ellipse2D)s;
	    drawArcPW(e.getX(), e.getY(), e.getWidth(), e.getHeight(), 0, 360, Arc2D.CHORD);
	}
	else
	{
	    tracePolygons(s, false);
	}
    }

    // From Graphics2D
    public void drawArcPW(double x, double y, double width, double height,
	                  double startAngle, double sweepAngle, int closed)
    {
	JCDebug.print("", "" + id + ": Drawing arc\n");
	JCDebug.print("", "\t\t***     origin = (" + x + ", " + y + "); bounding box = " + width + "" + height + "\n");
	JCDebug.print("", "\t\t***     start = " + startAngle + ", sweep = " + sweepAngle + "\n");

	double radiusX = width / 2;
	double radiusY = height / 2;

	boolean	ellipse = (width != height);

	//
	// Handle the special cases (too fat or too tall to
	// be anything but lines and points)
	//
	if(width == 0)
	{
	    drawLinePW(x, y + radiusY, x, y - radiusY);
	    return;
	}
	else if(height == 0)
	{
	    drawLinePW(x + radiusX, y, x - radiusX, y);
	    return;
	}
	else
	{
	    setupGraphics(false);
	}

	//
	// PCL draws an arc about a centre point, so convert the
	// bounding box into a centre and radii. Ellipses are drawn
	// as circles in a y-axis scaled by height / width.
	//

	double sX =	(x + base_x + radiusX) * DECIPOINT;
	double sY =	(y + base_y + radiusY) * DECIPOINT;
	double xRad =	(radiusX) * DECIPOINT;
	double yRad =	(radiusY) * DECIPOINT;

	sX = adjustPoint(sX, sY, landscapeMode);

	// For ellipses, scale the y-axis and move sY into the scaled space
	if(ellipse)
	{
	    double b = height / width;
	    
	    output(b * 1.411111 + ",2;");
            sY /= b;
	}

        if(Math.abs(sweepAngle) < 360)
        {
            // start angle in radians
            startAngle /= 180;
            startAngle *= Math.PI;

            // starting point of the arc
            double startX = sX + xRad * Math.cos(startAngle);
            double startY = sY + yRad * Math.sin(startAngle);
            
            if(ellipse) startY /= (height / width);

            // send the starting point, then the centre and sweep
            output(truncateDecimalDigits(startX) + "," + truncateDecimalDigits(startY) + "" + truncateDecimalDigits(sX) + "," + truncateDecimalDigits(sY) + "," + truncateDecimalDigits(sweepAngle) + ";");
        }
        else
        {
            // draw the arc using the whole ellipse
            output(truncateDecimalDigits(sX) + "," + truncateDecimalDigits(sY) + "" + truncateDecimalDigits(xRad) + ";");
        }
        
	// restore the y-axis scaling if we changed it
	if(ellipse)
	{
	    output("");
	}

	cleanupGraphics();
    }
    
    //
    // Draws the image at the translation and scale of the transform;
    // the raster output cannot rotate or shear it
    //
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
    {
	int w = img.getWidth(obs);
	int h = img.getHeight(obs);

	if(w < 0 || h < 0)
	{
	    BufferedImage bi = toBufferedImage(img);

	    if(bi == null) return false;

	    img = bi; w = bi.getWidth(); h = bi.getHeight();
	}

	return drawImage(img, (int)Math.round(xform.getTranslateX()), (int)Math.round(xform.getTranslateY()), (int)Math.round(w * xform.getScaleX()), (int)Math.round(h * xform.getScaleY()), null, obs);
    }

    // From Graphics2D
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver obs)
    {
	return drawImage(img, x, y, width, height, null, obs);
    }

    // From Graphics2D
    // The background colour is not used
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver obs)
    {
	//
	// Make sure we are actually drawing where we are sending it
	//
	updateContext();

	if(img instanceof EPSImage)
	{
	    // No EPS support for the PCL driver; draw a grey placeholder
	    Color oldColor = getColor();
	    setColor(Color.lightGray);

	    fillRect(x, y, width, height);

	    setColor(oldColor);
	    return true;
	}
	else
	{
	    return drawJavaImage(img, x, y, width, height, bgcolor, obs);
	}
    }

    //
    // Draws an AWT image as greyscale raster runs
    //
    protected boolean drawJavaImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver obs)
    {
	// Get the pixels from the image at its own size; the printer scales them to width x height
	PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, true);
	int pixelValue, grayValue;

	try
	{
	    pg.grabPixels();
	}
	catch (InterruptedException e)
	{
	    System.err.println("interrupted waiting for pixels!");
	    return false;
	}

	if(( pg.getStatus() & ImageObserver.ABORT ) != 0)
	{
	    System.err.println("image fetch aborted or errored");
	    return false;
	}
	int pixels[] = (int[]) pg.getPixels();
	
	// Set up the coordinates of the image
	int xOrigin, yOrigin, w, h;
	
	// Raster output is done outside of GL/2
	if(isGL2Mode())
	{
	    exitGl2Mode();
	}

	//
	// Convert the origin and size to PCL coordinates
	//
	xOrigin = (int)((base_x + x) * DECIPOINT);
	yOrigin = (int)((base_y + y) * DECIPOINT);

	w = (int)(width * DECIPOINT);
	h = (int)(height * DECIPOINT);

	output(w + "" + h + "");

	xOrigin = (int)adjustPoint(xOrigin, yOrigin, landscapeMode);
	output(xOrigin + "" + yOrigin + "");

	output("");

	output("");

	output("");

	output(pg.getWidth() + ",0," + pg.getHeight() + ";");

	output("");

	//
	// Now send the data, one run of equal grey values at a time
	//

	int lastPixelValue = -2;
	
	int pgW = pg.getWidth();
	int pgH = pg.getHeight();

	// A grey value of -1 indicates "nothing to send"

	for(int lh = 0; lh < pgH; lh++)
	{
	    int yCounter = 0;
	    int lw;
	    
	    for(lw = 0; lw < pgW; lw++)
	    {
		pixelValue = pixels[ (lh * pgW + lw) ];
		
		grayValue = convertRGBToGrey( ((double) ((pixelValue >> 16) & 0xFF)) / 255 , ((double) ((pixelValue >> 8) & 0xFF)) / 255, ((double) (pixelValue & 0xFF)) / 255);

		if(grayValue == -1)
		{
		    // End the current run, if any
		    if(yCounter > 0)
			terminateRun(lw, yCounter, lh);
			
		    // Nothing to send, but reset the counter
		    yCounter = 0;
		}
		else
		{
		    if(grayValue != lastPixelValue)
		    {
			// End the current run before changing the colour
			if(yCounter > 0)
			    terminateRun(lw, yCounter, lh);

			yCounter = 0;

			// the new colour
			StringBuffer rasterData = new StringBuffer("");
                        rasterData.append(grayValue);
			output(rasterData.toString());
                        
			lastPixelValue = grayValue;
		    }

		    // extend the current run
		    yCounter++;
		}
	    } // next pixel

	    // The run ended at the last pixel
	    if(yCounter > 0)
		terminateRun(lw, yCounter, lh);
	} // next line

	output("");
	
	// Only a printer has a page whose frame size to restore
	if(printer == null) return true;

	StringBuffer buf = new StringBuffer();
	buf.append("");
	buf.append((int)(((printer.currentPageSize.getX() + printer.currentPageSize.getWidth()) * DECIPOINT)));
	buf.append("");
	buf.append((int)(((printer.currentPageSize.getY() + printer.currentPageSize.getHeight()) * DECIPOINT)));
	buf.append("");
	output(buf.toString());

	return true;
    }
    
    // From Graphics2D
    public void drawLinePW(double x1, double y1, double x2, double y2)
    {
	JCDebug.print("", "" + id + ": Drawing line\n");
	JCDebug.print("", "\t\t***     start = (" + x1 + ", " + y1 + ")\n");
	JCDebug.print("", "\t\t***     end   = (" + x2 + ", " + y2 + ")\n");

	setupGraphics(false);
	
	// Do the standard coordinate conversions
	x1 = (x1 + base_x) * DECIPOINT;
	y1 = (y1 + base_y) * DECIPOINT;
	x2 = (x2 + base_x) * DECIPOINT;
	y2 = (y2 + base_y) * DECIPOINT;

	x1 = adjustPoint(x1, y1, landscapeMode);
	x2 = adjustPoint(x2, y2, landscapeMode);

	output("" + truncateDecimalDigits(x1) + "," + truncateDecimalDigits(y1) + "" + truncateDecimalDigits(x2) + "," + truncateDecimalDigits(y2) + ";");

	cleanupGraphics();
    }

    // From Graphics2D
    public void drawPolygon(int xp[], int yp[], int np)
    {
	printPolygon(xp, yp, np, false);
    }

    // From Graphics2D
    public void drawPolyline(int xp[], int yp[], int np)
    {
	setupGraphics(false);

	int x_ = xp[0];
	int y_ = yp[0];

	x_ = (int)((base_x + x_) * DECIPOINT);
	y_ = (int)((base_y + y_) * DECIPOINT);
	
	x_ = (int)adjustPoint(x_, y_, landscapeMode);

	output("" + x_ + "," + y_ + ";");
	
	printPoly(xp, yp, np);

	cleanupGraphics();
    }

    public void drawRRect(double x, double y, double width, double height, double arcWidth, double arcHeight, String state)
    {
	JCDebug.print("", "drawing rounded rectangle\n");
	JCDebug.print("", "\tarc size is (" + arcWidth + ", " + arcHeight + ")\n");

	// Handle the non-curvy case as a plain rectangle
	if( (arcWidth <= 0) || (arcHeight <= 0) )
	{
	    if( state.equals("") ) drawRectPW(x, y, width, height);
	    else                   fillRectPW(x, y, width, height);
	    return;
	}

	setupGraphics(state.equals(""));
	
	x = (x + base_x) * DECIPOINT;
	y = (y + base_y) * DECIPOINT;
	width *= DECIPOINT;
	height *= DECIPOINT;
	
	x = adjustPoint(x, y, landscapeMode);

	if(arcWidth != arcHeight)
	{
	    double ratio = arcHeight / arcWidth;
	    output("" + ratio + ",2;");
	    
	    // renormalise all the axes to match the coordinate space
	    y /= ratio;
	    height /= ratio;
	}

	traceRectanglePath(x, y, width, height, arcWidth * DECIPOINT);

	output(state);
	
	if(arcWidth != arcHeight)
	{
	    output("" + arcWidth / arcHeight + ",2;");
	}

        cleanupGraphics();
    }


    // From Graphics2D
    public void drawRectPW(double x, double y, double width, double height)
    {
	JCDebug.print("", "" + id + ": Drawing rectangle\n");
	JCDebug.print("", "\t\t***     origin = (" + x + ", " + y + ")\n");
	JCDebug.print("", "\t\t***     size   = (" + width + ", " + height + ")\n");
	
	setupGraphics(false);

	//
	// Make the coordinates PCL Px
	//
	x *= DECIPOINT;
	y *= DECIPOINT;
	width *= DECIPOINT;
	height *= DECIPOINT;
	
	//
	// Add the origin offset
	//
	x = base_x * DECIPOINT + x;
	y = base_y * DECIPOINT + y;

	x = adjustPoint(x, y, landscapeMode);

	output("" + truncateDecimalDigits(x) + "," + truncateDecimalDigits(y) + "" + truncateDecimalDigits(width) + "," + truncateDecimalDigits(height) + ";");

	cleanupGraphics();
    }
    
    // From Graphics2D
    public void drawRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight)
    {
        drawRRect(x, y, width, height, arcWidth, arcHeight, "");
    }

    // From Graphics2D
    public void drawString(String str, float x, float y)
    {
	FontPCL	f;
	
        int		len = str.length();
        KernPairPCL	p;
        CharSetEntryPCL	right;
        CharSetEntryPCL	left = null;

	JCDebug.print("", "" + id + ":  printing string \"" + str + "\"\n");
	JCDebug.print("", "\t\t***     at location (" + x + ", " + y + ")\n");

	//
	// Get the state in synch
	//
	updateContext();

	//
	// If the string's start is not in the clip region, then do not
	// draw any of it.
	//
	RectangularShape clipRect = getClipBounds();

	if(	(x < clipRect.getX())
	     || (y < clipRect.getY())
	     || (x > clipRect.getX() + clipRect.getWidth())
	     || (y > clipRect.getY() + clipRect.getHeight()) )
	{
	    // ignore string; debug messages
	    JCDebug.print("", "String is *out*of*bounds*!!\n");
	    JCDebug.print("", "\t(" + clipRect.getX() + ", " + clipRect.getY() + ") " + clipRect.getWidth() + "" + clipRect.getHeight() + "\n");
	    return;
	}

	// Handle GL/2 stuff
	if(isGL2Mode())
	{
	    exitGl2Mode();
	}

	// Handle colour
	outputTextColor();

	f = (FontPCL)getFont();
		    
	//
	// Set up the font with the terminal (only do this if
	// the font has changed )
	//
	if(resetFont || currentFont == null || !currentFont.equals(f))
	{
	    outputFontDefinition(f);
	    resetFont = false; currentFont = f;
	}
	
	//
	// Handle underlining
	//
	if(underline)
	{
	    output("");
	}
	
	//
	// Scale up for the printer
	//
	float xS = (float)((base_x + x) * DECIPOINT);
	float yS = (float)((base_y + y) * DECIPOINT);

	JCDebug.print("", "\tabsolute location (" + xS + ", " + yS + ")\n");

	//
	// Build our default string
	//
	initializeOutString(xS, yS);
        
	//
	// Build the PCL string
	//
	FontMetricsPCL	mPCL = new FontMetricsPCL(f);
	
	for(int i = 0;  i < len; i++)
	{
	    char	c = str.charAt(i);
	    
	    // Need to store this for look-back
	    right = f.getCharMetric(c);

	    // Check for a kern with the previous character
	    if(left != null && left.getKerns().size() > 0)
	    {
		// Is there a kern for this pair?
		p = left.getKernPair(new Integer(right.getIndex()));
		
	        // If so, print out all the chars so far
		if(p != null && p.kernValue != 0)
		{
		    printOutString();
		    
		    // And move by the kern value
		    out.x += mPCL.convertToDecipoints(p.kernValue, f.getSize()); 
		}
	    }

	    //
	    // Add the char to the string and up the width
	    //
	    appendToOutString(c, mPCL.convertToDecipoints(right.metrics.getHorizontalEscapement(), f.getSize()));
	    
	    left = right;
	}

	//
	// String is done; print it out
	//
	printOutString();

	//
	// Handle underlining
	//
	if(underline)
	{
	    output("");
	}
    }
    
    // From Graphics2D
    public void endContext()
    {
	JCDebug.print("", "" + id + ":  Ending a context\n");
    }
    
    //
    // Enters GL/2 mode and applies the given clip
    //
    protected void enterGl2Mode(Rectangle2D rect)
    {
	if(printer != null) printer.isGL2Mode = true;
        
    	output("");
	
	output("");

	output("");
    	output("");

	// Set up the clipping rectangle
	setCurrentClip(rect);
    }

    protected void exitGl2Mode()
    {
	//
	// Drop out of GL/2
	//
	if(printer != null) printer.isGL2Mode = false;

	output("");
    }
    
    //
    // Sends a shape to the filling routine for its kind; other shapes
    // are filled inside their flattened outline
    //
    public void fill(Shape s)
    {
	if(s instanceof Rectangle2D)
	{
	    Rectangle2D r = (Rectangle2D)s;
	    fillRectPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
	else if(s instanceof RoundRectangle2D)
	{
	    RoundRectangle2D r = (RoundRectangle2D)s;
	    fillRoundRectPW(r.getX(), r.getY(), r.getWidth(), r.getHeight(), r.getArcWidth(), r.getArcHeight());
	}
	else if(s instanceof Arc2D)
	{
	    Arc2D a = (Arc2D)s;
	    fillArcPW(a.getX(), a.getY(), a.getWidth(), a.getHeight(), a.getAngleStart(), a.getAngleExtent(), a.getArcType());
	}
	else if(s instanceof Ellipse2D)
	{
	    Ellipse2D e = (Ellipse2D)s;
	    fillArcPW(e.getX(), e.getY(), e.getWidth(), e.getHeight(), 0, 360, Arc2D.PIE);
	}
	else
	{
	    tracePolygons(s, true);
	}
    }

    // From Graphics2D
    public void fillArcPW(double x, double y, double width, double height,
	                  double startAngle, double sweepAngle, int closed)
    {
	JCDebug.print("", "" + id + ": Filling arc\n");
	JCDebug.print("", "\t\t***     origin = (" + x + ", " + y + "); bounding box = " + width + "" + height + "\n");
	JCDebug.print("", "\t\t***     start = " + startAngle + ", sweep = " + sweepAngle + "\n");

	double radiusX = width / 2;
	double radiusY = height / 2;
        
	boolean	ellipse = (width != height);

	//
	// Handle the special cases (too fat or too tall to
	// be anything but lines and points)
	//
	if(width == 0)
	{
	    drawLinePW(x, y + radiusY, x, y - radiusY);
	    return;
	}
	else if(height == 0)
	{
	    drawLinePW(x + radiusX, y, x - radiusX, y);
	    return;
	}
	else
	{
	    setupGraphics(true);
	}

	double sX =	(x + base_x + radiusX) * DECIPOINT;
	double sY =	(y + base_y + radiusY) * DECIPOINT;
	double xRad =	(radiusX) * DECIPOINT;
	double yRad =	(radiusY) * DECIPOINT;

	sX = adjustPoint(sX, sY, landscapeMode);

	double b;

	// For ellipses, scale the y-axis and move sY into the scaled space
	if(ellipse)
	{
	    b = height / width;
	    
	    output(b * 1.411111 + ",2;");
            sY /= b;
	}

        // send the centre coordinates of the arc
	output("" + truncateDecimalDigits(sX) + "," + truncateDecimalDigits(sY) + ";");

        if(Math.abs(sweepAngle) < 360)
        {
            output("" + xRad + "," + startAngle + "," + sweepAngle + ";");
        }
        else
        {
            output("" + xRad + "");
        }
        
	// restore the y-axis scaling if we changed it
	if(ellipse)
	{
	    output("");
	}

	cleanupGraphics();
    }

    // From Graphics2D
    public void fillPolygon(int xp[], int yp[], int np)
    {
	printPolygon(xp, yp, np, true);
    }

    // From Graphics2D
    public void fillRectPW(double x, double y, double width, double height)
    {
	JCDebug.print("", "" + id + ": Filling rectangle\n");
	JCDebug.print("", "\t\t***     origin = (" + x + ", " + y + ")\n");
	JCDebug.print("", "\t\t***     size   = (" + width + ", " + height + ")\n");

	setupGraphics(true);
       
	//
	// Make the coordinates PCL Px
	//
	x *= DECIPOINT;
	y *= DECIPOINT;
	width *= DECIPOINT;
	height *= DECIPOINT;
	
	//
	// Add the origin offset
	//
	x = base_x * DECIPOINT + x;
	y = base_y * DECIPOINT + y;

	x = adjustPoint(x, y, landscapeMode);

	// Output truncates values
	output("" + truncateDecimalDigits(x) + "," + truncateDecimalDigits(y) + "" + truncateDecimalDigits(width) + "," + truncateDecimalDigits(height) + ";");

	cleanupGraphics();
    }
    
    public void fillRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight)
    {
        drawRRect(x, y, width, height, arcWidth, arcHeight, "");
    }
    
    // From Graphics
    public Shape getClip()
    {
	return (Rectangle2D)clip.clone();
    }

    // From Graphics
    public Rectangle getClipBounds()
    {
	return clip.getBounds();
    }

    // From Graphics2D
    public FontMetrics getFontMetrics(Font f)
    {
        if(!(f instanceof FontPCL))
            f = FontPCL.getNativeFont(f);
        
	return new FontMetricsPCL((FontPCL)f);
    }
    
    protected int getWindingRule()
    {
	return windingRule;
    }

    //
    // Moves the origin to the given rectangle and clips to its size
    //
    protected void initialiseClip(Rectangle2D r)
    {
	JCDebug.print("", "Initialising clipping region\n");
	JCDebug.print("", "\t(" + r.getX() + ", " + r.getY() + ") " + r.getWidth() + "" + r.getHeight() + "\n");

        // new origin
	double	x = r.getX();
	double	y = r.getY();
	double	w = r.getWidth();
	double	h = r.getHeight();
        
	if(base_x != 0 || base_y != 0)
	{
	    System.err.println("initialiseClip(): base position should be (0, 0)!");
	}

	base_x = x;
	base_y = y;

        this.clip.setRect(0, 0, w, h);
    }

    //
    // Starts a new string of characters at the given position
    //
    protected void initializeOutString(float x, float y)
    {
	out.x = x;
	out.y = y;
	out.width = 0;
	out.text.setLength(0);
    }

    protected boolean isContextCurrent()
    {
	return currentContext == this;
    }

    protected boolean isGL2Mode()
    {
        return (printer != null)?(printer.isGL2Mode):false;
    }
    
    //
    // Sends a command to the printer, one to a line
    //
    protected void output(String str)
    {
	try
	{
	    os.write(str.getBytes());
	    os.write('\n');
	}
	catch(IOException e) { e.printStackTrace(); }
    }

    //
    // Output the current font definition to the output stream
    //
    private void outputFontDefinition(Font f)
    {
	TypeFacePCL	t;

	// Temp variable since we won't be using it too often
	String	str;

	t = ((FontPCL)f).getTypeface();

	// Only output the default symbol set if necessary
	if(! this.symbolSet.equals(t.symbol.latin1Set))
	{
	    output("" + t.symbol.latin1Set);
	    this.symbolSet = new String(t.symbol.latin1Set);
	}

	//
	// Build the remainder of the font definition and output it
	//

	if( (t.getStyle() & 0x40) == 0 )
	{
	    str = new String("");
	}
	else
	{
	    double size = 72.0 * t.typefaceMetrics.designUnits / ( t.typefaceMetrics.spacing * ((FontPCL)f).getSize() );
	    str = new String("" + (int)(size + 0.5) + ""); // round to nearest int
	}
	
	//
	// The size always has to be set
	//
	str = new String(str + ((FontPCL)f).getSize() + "");

	if((t.getStyle() & 4) == 0)
	{
	    str = new String(str + "");
	}
	else
	{
	    str = new String(str + "");
	}

	if( (t.getStyle() & 2) == 0 )
	{
	    str = new String(str + "");
	}
	else
	{
	    str = new String(str + "");
	}

	//
	// Put the thing out
	//
	str = new String(str + t.general.typefaceSelectionString + "");

	//
	// Add once to the output stream
	//
	output( str );
    }
    
    //
    // Use the value of the current graphics color to get us a value
    // in the range 0 to 100 to send out
    //
    protected void outputGraphicsColor(boolean fill)
    {
        //
        // A colour change invalidates all the cached colours
	//
	if(colorChanged)
	{
	    textColorChanged = lineColorChanged = fillColorChanged = true;
	    colorChanged = false;
	}
        
	Color	c = getColor();

	// Don't output the command if nothing has changed
	if(fill)
	{
	    if(c.equals(currentFillColor) && !fillColorChanged) return;

	    currentFillColor = c;
	    fillColorChanged = false;
	}
	else
	{
	    if(c.equals(currentLineColor) && !lineColorChanged) return;

	    currentLineColor = c;
	    lineColorChanged = false;
	}
	
	int pclGrey = convertRGBToGrey(((double)c.getRed()) / 255, ((double)c.getGreen()) / 255, ((double)c.getBlue()) / 255);

	if(fill)
	{
	    output("" + pclGrey + ";");
	}
	else
	{
	    // Lines at full grey value use a separate command
	    if(pclGrey == 100) output("");
	    else               output("" + pclGrey + ";");
	}
    }

    protected void outputTextColor()
    {
        //
        // A colour change invalidates all the cached colours
	//
	if(colorChanged)
	{
	    textColorChanged = lineColorChanged = fillColorChanged = true;
	    colorChanged = false;
	}
        
	Color	c = getColor();

	// Don't output the command if nothing has changed
	if(c.equals(currentTextColor) && !this.textColorChanged) return;

	currentTextColor = c; textColorChanged = false;
	
	int pclGrey = convertRGBToGrey(((double)c.getRed()) / 255, ((double)c.getGreen()) / 255, ((double)c.getBlue()) / 255);
	
	output("" + pclGrey + "");
    }

    protected void printOutString()
    {
        double x = out.x;
        double y = out.y;
        
	byte[]	b;
        
        x = adjustPoint(x, y, landscapeMode);
        
	try
	{
	    b = (new String("" + truncateDecimalDigits(x) + "" + truncateDecimalDigits(y) + "" + out.text)).getBytes();
	    os.write(b);
	    os.write('\n');
	}
	catch(IOException e) { e.printStackTrace(); }
	
        //
        // Move the x-offset and reset the string buffer
        //
        out.x += out.width;
        out.width = 0;

        // Dump the string
        out.text.delete(0, out.text.length());
    }

    //
    // Sends out the remaining points of the polyline, assuming that
    // the start point has already been transformed and sent out
    //
    protected void printPoly(int xp[], int yp[], int np)
    {
	int x, y;
	
	for(int i = 1; i < np; i++)
	{
	    x = xp[i]; y = yp[i];
	    
	    x = (int)((base_x + x) * DECIPOINT);
	    y = (int)((base_y + y) * DECIPOINT);
	    
	    x = (int)adjustPoint(x, y, landscapeMode);
		
	    output("" + x + "," + y + ";");
	}
    }
    
    //
    // Routine definitions for drawing polygonal variants
    //
    protected void printPolygon(int xp[], int yp[], int np, boolean fill)
    {
	setupGraphics(fill);

        int x_ = 0;
        int y_ = 0;

	x_ = xp[0];
	y_ = yp[0];

	x_ = (int)((base_x + x_) * DECIPOINT);
	y_ = (int)((base_y + y_) * DECIPOINT);

	x_ = (int)adjustPoint(x_, y_, landscapeMode);

	output( "" + x_ + "," + y_ + ";" + "" );
	
	printPoly(xp, yp, np);

	if(fill)
	{
	    // Fill according to the winding rule
	    if(getWindingRule() == 0)
		output("");
	    else
		output("");
	}
	else
	{
	    output("");
	}

	cleanupGraphics();
    }
    
    protected void restoreClip()
    {
	JCDebug.print("", "" + id + ": restoring clip!\n");
	JCDebug.print("", "\tcurrent clip: (" + this.clip.getX() + ", " + this.clip.getY() + ") " + this.clip.getWidth() + "" + this.clip.getHeight() + "\n");
    }

    protected void restoreTranslation()
    {
	JCDebug.print("", "" + id + ": restoring translation!\n");
    }
    
    // From Graphics2D
    public void scale(double sx, double sy)
    {
	transform.scale(sx, sy);

	double x = clip.getX() / sx;
	double y = clip.getY() / sy;
	double w = clip.getWidth() / sx;
	double h = clip.getHeight() / sy;

	clip.setRect(x, y, w, h);
    }

    // From Graphics
    public void setClip(Shape s)
    {
	Rectangle2D r = s.getBounds2D();
	setClipPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    //
    // Set up the clip rectangle with the given coordinates
    //
    protected void setClipInternal(double x, double y, double w, double h, int style)
    {
	JCDebug.print("", "" + id + ":  New clipping rectangle: (" + x + ", " + y + ") " + w + "" + h + "\n");
	JCDebug.print("", "\tabsolute position: (" + x + ", " + y + ") " + w + "" + h + "\n");
	
	// If we are intersecting the clips, then we must intersect the clip
	// rectangles
	if(style == Graphics2DPCL.INTERSECT)
	{
	    if(clip.getX() > x)
	    {
		w -= clip.getX() - x;
		x = clip.getX();
	    }

	    if(clip.getY() > y)
	    {
		h -= clip.getY() - y;
		y = clip.getY();
	    }

	    if((x + w) > (clip.getX() + clip.getWidth()))
	    {
		w = clip.getX() + clip.getWidth() - x;
	    }
	    
	    if((y + h) > (clip.getY() + clip.getHeight()))
	    {
		h = clip.getY() + clip.getHeight() - y;
	    }
	}

	JCDebug.print("", "\tintersection rect: (" + x + ", " + y + ") " + w + "" + h + "\n");

	clip.setRect(x, y, w, h);
	
	//
	// Make it the active clip if this context is current
	//
	if(isContextCurrent())
	{
	    setCurrentClip(clip);
	}
    }
    
    //
    // Replaces the clip rectangle with the given one
    //
    public void setClipPW(double x, double y, double w, double h)
    {
	JCDebug.print("", "" + id + ": setClipPW (" + x + ", " + y + ") " + w + "" + h + "\n");
	setClipInternal(x, y, w, h, Graphics2DPCL.MOVE);
    }

    //
    // Make the given clipping rectangle the current one, sending it
    // to the printer when in GL/2
    //
    protected void setCurrentClip(Rectangle2D rect)
    {
	JCDebug.print("", "Setting current clip path:  (" + rect.getX() + ", " + rect.getY() + ") " + rect.getWidth() + "" + rect.getHeight() + "\n");
	JCDebug.print("", "\torigin offset is (" + base_x + ", " + base_y + ")\n");

	if(isGL2Mode())
	{
	    double x = (rect.getX() + base_x) * DECIPOINT;
	    double x1 = x + rect.getWidth() * DECIPOINT;
	    double y = (rect.getY() + base_y) * DECIPOINT;
	    double y1 = y + rect.getHeight() * DECIPOINT;
	    
	    // Handle adjusting the starting point
	    x = adjustPoint(x, y1, landscapeMode);
	    x1 = adjustPoint(x1, y, landscapeMode);
	    
	    JCDebug.print("", "\tEffective rectangle (" + x + ", " + y + "" + x1 + ", " + y1 + ")\n");

	    output( truncateDecimalDigits(x) + " " + truncateDecimalDigits(y1) + " " + truncateDecimalDigits(x1) + " " + truncateDecimalDigits(y) );
	}

        this.clip = rect;
    }

    // From Graphics2D
    public void setFont(Font f)
    {
	//
	// Flush
	//
	updateContext();

	if(isGL2Mode())
	{
	    //
	    // Escape out of GL/2
	    //
	    exitGl2Mode();
	}

	// Underlined fonts underline the text
	underline = TextAttribute.UNDERLINE_ON.equals(f.getAttributes().get(TextAttribute.UNDERLINE));

	//
	// Convert fonts that are not PCL fonts to the nearest
	// native equivalent
	//
	if(!(f instanceof FontPCL))
	{
	    f = FontPCL.getNativeFont(f);
	}

	//
	// Do nothing if the font has not changed and no reset is pending
	//
	if(this.currentFont != null && this.currentFont.equals(f) && !resetFont) return;

	resetFont = false;
	
	this.currentFont = f;
	fontChanged = true;
	
	outputFontDefinition(f);
    }
    
    //
    // Flush the stroke to the PCL printer.
    //
    protected void setLineStroke()
    {
	if(! strokeChanged)
	    return;

	float w = ((BasicStroke)currentStroke).getLineWidth();

	// line width in millimetres
	double wCM = JCUnit.getAsCentimeters(JCUnit.POINTS, w) * 10.0;
	
	// the desired size may be 0
	if(wCM == 0.0)
	{
	    output("");
	}
	else
	{
	    output( truncateDecimalDigits(wCM) + ";" );
	}

	// Now detect if we need to switch to dashed lines
	float d[] = ((BasicStroke)currentStroke).getDashArray();
	float phase = ((BasicStroke)currentStroke).getDashPhase();
	
	if(d != null)
	{
	    // The pattern length is twice the first dash length
	    double iD = JCUnit.getAsCentimeters(JCUnit.POINTS, d[0]) * 20.0;
	    output( truncateDecimalDigits(iD) + ",1;" );
	    dashMode = true;
	}
	else
	{
	    // Just check to see if we need to turn it off!
	    if(dashMode)
	    {
		output("");
		dashMode = false;
	    }
	}

	strokeChanged = false;
    }
    
    protected void setupGraphics(boolean fill)
    {
	// Make sure we are connected to the rendering engine
	if(!isContextCurrent())
	{
	    updateContext();
	}
	
	// Enter GL/2 if we are not in it already
	if(!isGL2Mode())
	{
	    enterGl2Mode(getClipBounds());
	}
	
        //
        // Then stroke
        //
	if(!fill) setLineStroke();

	outputGraphicsColor(fill);
    }
    
    // From Graphics2D
    public void startContext()
    {
	JCDebug.print("", "" + id + ":  Initialising a new context\n");
	JCDebug.print("", "\tapplying base clip: (" + this.clip.getX() + ", " + this.clip.getY() + ") " + this.clip.getWidth() + "" + this.clip.getHeight() + "\n");
	JCDebug.print("", "\tapplying base translation: (" + this.transform.getTranslateX() + ", " + this.transform.getTranslateY() + ") / (" + base_x + ", " + base_y + ")\n");
 
	// Next load is a guaranteed font reset
	resetFont = true;
	
	// Guaranteed colour reset
	colorChanged = true;
    }
    
    //
    // Outputs a run of yCounter pixels ending before x on row y
    //
    protected void terminateRun(int x, int yCounter, int y)
    {
	output("" + (x - yCounter) + "," + y + "" + yCounter + ",1;" );
    }

    //
    // Draws each sub-path of the shape's flattened outline as a
    // polyline, or as a polygon when it is closed or filled
    //
    protected void tracePolygons(Shape s, boolean fill)
    {
	PathIterator it = s.getPathIterator(null, 0.25);
	double [] c = new double[6];
	int [] xp = new int[16];
	int [] yp = new int[16];
	int np = 0;

	windingRule = it.getWindingRule();

	for(; !it.isDone(); it.next())
	{
	    int type = it.currentSegment(c);

	    if(type == PathIterator.SEG_CLOSE || (type == PathIterator.SEG_MOVETO && np > 0))
	    {
		if(np > 1)
		{
		    if(fill || type == PathIterator.SEG_CLOSE) printPolygon(xp, yp, np, fill);
		    else                                      drawPolyline(xp, yp, np);
		}
		np = 0;
	    }

	    if(type != PathIterator.SEG_CLOSE)
	    {
		if(np == xp.length)
		{
		    int [] x2 = new int[2 * np];
		    int [] y2 = new int[2 * np];
		    System.arraycopy(xp, 0, x2, 0, np);
		    System.arraycopy(yp, 0, y2, 0, np);
		    xp = x2; yp = y2;
		}
		xp[np] = (int)Math.round(c[0]);
		yp[np] = (int)Math.round(c[1]);
		np++;
	    }
	}

	if(np > 1)
	{
	    if(fill) printPolygon(xp, yp, np, true);
	    else     drawPolyline(xp, yp, np);
	}

	windingRule = PathIterator.WIND_EVEN_ODD;
    }

    //
    // Traces the outline of a rectangle with rounded corners
    //
    protected void traceRectanglePath(double x, double y, double rectWidth, double rectHeight, double fillet)
    {
	double tlc_x, tlc_y, blc_x, blc_y, brc_x, brc_y, trc_x, trc_y;
	
	tlc_x = x + fillet;
	tlc_y = y + fillet;
	blc_x = x;
	blc_y = y + rectHeight - fillet;
	brc_x = x + rectWidth - fillet;
	brc_y = y + rectHeight;
	trc_x = x + rectWidth;
	trc_y = y + fillet;

	output("" + tlc_x + "," + y + ";");

	//
	// Now draw the four corners
	//
	output(tlc_x + "," + tlc_y + "," + "-90;" );
	output(blc_x + "," + blc_y + ";" + "AA" + tlc_x + "," + blc_y + ",-90;");
	output(brc_x + "," + brc_y + ";" + "AA" + brc_x + "," + blc_y + ",-90;");
	output(trc_x + "," + trc_y + ";" + "AA" + brc_x + "," + trc_y + "");
    }
    
    //
    // Formats a value for the printer with at most two decimal
    // digits, cutting off the rest
    //
    protected String truncateDecimalDigits(double d)
    {
	double t = ((long)(d * 100)) / 100.0;

	return (t == (long)t) ? String.valueOf((long)t) : String.valueOf(t);
    }

    // From Graphics2D
    public void translate(double dx, double dy)
    {
	JCDebug.print("", "" + id + ":  translate (" + dx + ", " + dy + ")\n");
	JCDebug.print("", "\tcurrent translation base: (" + base_x + ", " + base_y + ")\n");
	JCDebug.print("", "\tpre-translate base clip: (" + this.clip.getX() + ", " + this.clip.getY() + ") " + this.clip.getWidth() + "" + this.clip.getHeight() + "\n");
	JCDebug.print("", "\t\tpre-translate transformation: (" + this.transform.getTranslateX() + ", " + this.transform.getTranslateY() + ")\n");

	// The translate modifies the transform and the base clip rect
	transform.translate(dx, dy);

	JCDebug.print("", "\t\tpost-translate transformation: (" + this.transform.getTranslateX() + ", " + this.transform.getTranslateY() + ")\n");

	double x = clip.getX() - dx;
	double y = clip.getY() - dy;
	double w = clip.getWidth();
	double h = clip.getHeight();
	
	clip.setRect(x, y, w, h);

	JCDebug.print("", "\tpost-translate base clip: (" + this.clip.getX() + ", " + this.clip.getY() + ") " + this.clip.getWidth() + "" + this.clip.getHeight() + "\n");

	translateInternal(dx, dy);
    }

    // From Graphics2D
    public void translate(int dx, int dy)
    {
        translate((double)dx, (double)dy);
    }
    
    //
    // Moves the base position by the given offset
    //
    protected void translateInternal(double x, double y)
    {
	JCDebug.print("", "" + id + ": (internal) translate to: (" + x + ", " + y + ")\n");
	
	base_x += x; base_y += y;

	JCDebug.print("", "\tabsolute to: (" + base_x + ", " + base_y + ")\n");
    }

    //
    // Makes this graphics the one whose state the printer holds: the
    // one that held it ends its context, and this one starts its own
    // and makes its clip the current one
    //
    public void updateContext()
    {
	if(isContextCurrent()) return;

	if(currentContext != null) currentContext.endContext();

	currentContext = this;

	startContext();
	restoreTranslation();
	restoreClip();
	setCurrentClip(clip);
    }
}
