package com.klg.jclass.page;

import com.klg.jclass.page.render.BoxRender;
import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.page.render.Render;
import com.klg.jclass.util.JCDebug;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Instances of this class represent areas of a page. A <code>PageArea</code>
 * has a name, a location, a size, an optional background colour and a list
 * of <code>JCFrame</code> objects that are drawn within it.
 *
**/

public class PageArea
{
    protected String name;
    protected JCDocument document;
    protected JCUnit.Point location;
    protected JCUnit.Dimension size;
    protected Color color;
    protected Render background;
    protected List frameList;
    /**
     * Starts at 1 until calcLayoutStatus or setLayoutStatus changes it.
     */
    protected int layoutStatus = 1;

    /**
     * Creates a new instance with no name and no associated document.
     */
    public PageArea()
    {
	frameList = new Vector();
	location = new JCUnit.Point();
	size = new JCUnit.Dimension();
	background = null;
	color = null;
	name = null;
	document = null;
    }

    /**
     * Creates a new instance with the associated document.
     */
    public PageArea(JCDocument doc)
    {
	this();
	document = doc;
    }

    /**
     * Creates a new instance with no associated document with the given name.
     */
    public PageArea( String name )
    {
	this();
	this.name = name;
    }

    /**
     * Creates a new instance with an associated document with the given name.
     */
    public PageArea( String name, JCDocument doc )
    {
	this();
	this.name = name;
	document = doc;
    }

    /**
     * Creates a new instance with an associated document and name, whose initial position
     * and size are determined with the given params.
     */
    public PageArea( String _name, JCDocument doc, JCUnit.Point location, JCUnit.Dimension size )
    {
	this();
	name = _name;
	document = doc;

	// Stored by reference, so later changes by the caller to these objects show here.
	this.location = location;
	this.size = size;
    }

    /**
     * Creates a new instance with no associated document and size and location determined with the given params.
     */
    public PageArea( String _name, JCUnit.Point location, JCUnit.Dimension size )
    {
	this();
	name = _name;

	this.location = location;
	this.size = size;
    }

    // the area's status becomes the lowest layout status of its frames
    protected void calcLayoutStatus()
    {
	JCFrame frame;
	// 4 is both the starting point and the top value. An empty frame list leaves the area at 4,
	// and updateLayoutStatus returns early once it is reached.
	int newStatus = 4;

	Iterator it = frameList.iterator();
	while( it.hasNext() )
	{
	    frame = (JCFrame)it.next();
	    // Each frame recomputes its own status first, so the area reflects the frames' current
	    // state.
	    frame.calcLayoutStatus();
	    int frameStatus = frame.getLayoutStatus();
	    if( Render.isLayoutLower(frameStatus, newStatus))
		newStatus = frameStatus;
	}
	layoutStatus = newStatus;
    }

    /**
     * Draws this area on the given graphics object.
     */
    public void draw( Graphics2D g )
    {
	JCDebug.print("page", "\tdrawing page object\n");

	// draw background
        if (color != null)
        {
	    JCDebug.print("page", "\tobject color: " + color.toString() + "\n");

	    // Work on a copy so the clip and frame-root setting do not leak into the caller's
	    // Graphics2D. It is disposed below.
	    Graphics2D newG = (Graphics2D)g.create();

	    if( newG instanceof Graphics2DBase )
		((Graphics2DBase)newG).setFrameRoot();

	    // clip to page bounds
	    double width, height;
            width = size.getWidth().getAs(JCUnit.POINTS);
            height = size.getHeight().getAs(JCUnit.POINTS);
	    newG.setClip(new Rectangle2D.Double(0, 0, width, height));

	    // background
	    JCDrawStyle style = new JCDrawStyle();
	    style.setFillForegroundColor(color);
	    style.makeImmutable();

	    if( background == null )
	    {
		// Built on the first draw that has a colour, then cached until the colour or size is
		// set again. The style made above only reaches it when it is built.
		background = new BoxRender(new JCUnit.Point(), size, style);
		((BoxRender)background).setFilled(true);
	    }

	    background.draw(newG);
	    newG.dispose();
        }


	// draw all child frames
	JCDebug.print("page", "\tdrawing included frames:\n");
        // Frames are drawn in list order, so later frames paint over earlier ones.
        for (Iterator it = frameList.iterator(); it.hasNext();)
	{
	    JCFrame frame = (JCFrame)it.next();
	    JCDebug.print("page", "\t\t\"" + frame.getName() + "\"\n");

	    JCUnit.Point attrLoc = frame.getLocation();
	    double x = attrLoc.getX().getAs(JCUnit.POINTS);
	    double y = attrLoc.getY().getAs(JCUnit.POINTS);

	    JCUnit.Dimension attrSize = frame.getSize();
	    double width = attrSize.getWidth().getAs(JCUnit.POINTS);
	    double height = attrSize.getHeight().getAs(JCUnit.POINTS);

	    Graphics2D newG = (Graphics2D)g.create();

	    if( newG instanceof Graphics2DBase )
		((Graphics2DBase)newG).setFrameRoot();

	    // Set before translate, so this clip is in the area's coordinates, in points.
	    newG.setClip(new Rectangle2D.Double(x, y, width, height));

	    // change coords so Frame can begin at 0,0 always
	    newG.translate(x, y);

	    // check for frame clip-mask.
	    JCUnit.Margins clip = frame.getClipMask();
	    if( clip != null )
	    {
		double l = clip.getLeft().getAs(JCUnit.POINTS);
		double t = clip.getTop().getAs(JCUnit.POINTS);
		double r = clip.getRight().getAs(JCUnit.POINTS);
		double b = clip.getBottom().getAs(JCUnit.POINTS);
		// setClip replaces the frame-bounds clip set above rather than narrowing it. After
		// translate, its coordinates are relative to the frame's origin.
		newG.setClip( new Rectangle2D.Double(l, t, r, b));
	    }

	    // draw the Frame
	    frame.draw(newG);
	    newG.dispose();
	}

    }

    /**
     * Must not exceed the number of rows in WATERMARK_POINTS.
     */
    static private int NUM_LINES = 11;
    static private double WATERMARK_POINTS[][] = { {0.23061515, 0.37929364, 0.41679985, 0.26812136},
						   {0.23061515, 0.37929364, 0.30255015, 0.45122864},
						   {0.41679985, 0.26812136, 0.48873485, 0.34005636},
						   {0.3237075, 0.3237075, 0.37765875, 0.37765875},
						   {0.52470235, 0.37602386, 0.37448514, 0.52316364},
						   {0.37448514, 0.52316364, 0.59663735, 0.44795886},
						   {0.41045264, 0.55913113, 0.63260485, 0.48392636},
						   {0.63260485, 0.48392636, 0.48238765, 0.63106614},
						   {0.52152875, 0.52152875, 0.55749625, 0.55749625},
						   {0.70453985, 0.55586136, 0.51835515, 0.66703364},
						   {0.51835515, 0.66703364, 0.59029015, 0.73896864} };

    /**
     * Draws the evaluation watermark lines over the page bounds.
     */
    private void drawEvalWatermark(Graphics2D g)
    {
	Graphics2D newG = (Graphics2D)g.create();

	if( newG instanceof Graphics2DBase )
	    ((Graphics2DBase)newG).setFrameRoot();

	// clip to page bounds
	double width, height;
        width = size.getWidth().getAs(JCUnit.POINTS);
        height = size.getHeight().getAs(JCUnit.POINTS);
	newG.setClip(new Rectangle2D.Double(0, 0, width, height));

	JCDrawStyle style = new JCDrawStyle();
	style.setForegroundColor( Color.lightGray);
	style.setLineWidth(new JCUnit.Measure(JCUnit.POINTS, 4));
	style.makeImmutable();

	for( int i=0; i<NUM_LINES; i++ )
	{
	    // Each row holds x1, y1, x2, y2 as fractions of the page width and height, scaled to
	    // points here.
	    JCUnit.Point begPt = new JCUnit.Point(JCUnit.POINTS, WATERMARK_POINTS[i][0]*width, WATERMARK_POINTS[i][1]*height);
	    JCUnit.Point endPt = new JCUnit.Point(JCUnit.POINTS, WATERMARK_POINTS[i][2]*width, WATERMARK_POINTS[i][3]*height);
	    Render line = new LineRender(begPt, endPt, style);
	    line.draw(newG);
	}

	newG.dispose();
    }

    protected Render getBackground()
    {
	return background;
    }

    public Color getColor()
    {
	return color;
    }

    public JCDocument getDocument()
    {
	return document;
    }

    public List getFrameList()
    {
	// Returns the live list, so changes by the caller affect drawing and lookup.
	return frameList;
    }

    /**
     * Retrieves the layout status.
     */
    public int getLayoutStatus()
    {
	return layoutStatus;
    }

    public JCUnit.Point getLocation()
    {
	return location;
    }

    public String getName()
    {
	return name;
    }

    public JCUnit.Dimension getSize()
    {
	return size;
    }

    /**
     *
     * Set the background colour of this area.
     *
     */
    public void setColor( Color color)
    {
        if( color != null )
	    JCDebug.print("page", "Setting colour: (" + color.toString() + ")\n");
	else
	    JCDebug.print("page", "Setting colour: (null)\n");

	// Null means transparent: draw then skips the background entirely.
	if( color == null )
	{
	    this.color = null;
	    JCDebug.print("page", "\tNull (transparent) colour set on object\n");
	    return;
	}

        // An equal colour keeps the existing object.
        if( !color.equals(this.color) )
        {
	    JCDebug.print("page", "\tapplying non-null colour\n");
            // new Color(int) ignores the alpha byte, so the stored colour is always opaque. The
            // caller's Color object is not kept.
            this.color = new Color( color.getRGB() );
            background = null;
        }
        else
            JCDebug.print("page", "\tcolours match: ignoring...\n");

	if( this.color != null )
	    JCDebug.print("page", "\tcolour is: (" + this.color.toString() + ")\n");
	else
	    JCDebug.print("page", "\tcolour is: (null)\n");

    }

    public void setDocument(JCDocument doc)
    {
	document = doc;
	JCFrame frame;
	int numFrames = frameList.size();

	// Only frames already in the list get the document. Frames added later must be set separately.
	for( int i=0; i<numFrames; i++ )
	{
	    frame = (JCFrame)frameList.get(i);
	    frame.setDocument(doc);
	}
    }

    public void setFrameList(List frameList)
    {
	// The list is kept as given and used live. Every element must be a JCFrame, or drawing and
	// lookup throw ClassCastException.
	this.frameList = frameList;
    }

    protected void setName() {}

    /**
     * Sets the layout status.
     */
    public void setLayoutStatus(int status)
    {
	layoutStatus = status;
    }

    public void setLocation( JCUnit.Point location )
    {
	this.location = location;
    }

    public void setSize( JCUnit.Dimension size )
    {
	this.size = size;
	background = null;
    }

    /**
     * Attempt to retrieve a reference to a JCFrame based on its name,
     * from the given page's frame list. If a JCFrame with the name described
     * cannot be found, a NoSuchElementException is thrown.
     *
    **/
    public JCFrame stringToFrame(String frameName)
    {
	Iterator it = frameList.iterator();

	while( it.hasNext() )
	{
	    JCFrame frame = (JCFrame)it.next();
	    // Case-insensitive, and the first match wins. A null frameName matches nothing and ends in
	    // the exception. A frame with a null name throws NullPointerException.
	    if( frame.getName().equalsIgnoreCase(frameName) )
		return frame;
	}

	throw new NoSuchElementException("No such Frame in frameList");
    }

    /**
     * Updates the layout status of every frame in this area.
     */
    public void updateLayoutStatus(JCFlow flow, JCPage page)
    {
	// return now if already to the max
	if( layoutStatus == 4 ) return;

	JCDebug.print("macro", "\tupdating \"" + name + "\" layout status\n" );

	for( Iterator e = frameList.iterator(); e.hasNext(); )
	{
	    JCFrame frame = (JCFrame)e.next();
	    frame.updateLayoutStatus(flow, page);
	}
    }
}
