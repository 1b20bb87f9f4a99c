package com.klg.jclass.page;

import com.klg.jclass.util.JCDebug;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A class representing pages in a document.
 *
 *
 * @see JCDocument
 */

public class JCPage extends PageArea {

    //============================ data

    protected int pageNumber;
    protected List flowFrameList;
    protected JCPage flowPageTemplate;
    protected JCPage flowSectionTemplate;
    protected int pageType = PAGE_TYPE_DOCUMENT;
    protected String templateName;
    protected boolean firstTemplate = false;
    
    private static int pageCount = 0;

    /**
     * One of the page types.
     * 
     * A Page Template is a special type of page that holds frames, flow page
     * templates and flow section templates.
     */
    public static final int PAGE_TYPE_TEMPLATE  = 1;
    
    /**
     * One of the page types.
     * 
     * A Document Page holds a list of frames.
     */
    public static final int PAGE_TYPE_DOCUMENT  = 2;
    
    /**
     * One of the page types.
     * 
     * A Tear Off page is similar to a Document Page but can not be templatized.
     */
    public static final int PAGE_TYPE_TEAR_OFF  = 3;

    //============================ constructors

    /**
     * Create a document page.
     * 
     * @see #setLocation
     * @see #setSize
     */
    public JCPage ()
    {
	super();

	// pageCount is a static counter shared by every JCPage, so numbers keep rising across
	// documents; the first page built in the process gets 1, the next 2, and so on.
	pageNumber = ++pageCount;
	flowFrameList = new Vector();
    }
    
    /**
     * Create a document page.
     * 
     * @param pdfDocument	the document that owns this page
     * 
     * @see #setLocation
     * @see #setSize
     */
    public JCPage (JCDocument pdfDocument)
    {
	super(pdfDocument);
	
	pageNumber = ++pageCount;
	flowFrameList = new Vector();
    }
    
    /**
     * Create a document page.
     * 
     * @param title		the page's name
     * 
     * @see #setLocation
     * @see #setSize
     */
    public JCPage (String title)
    {
	super(title);
	
	pageNumber = ++pageCount;
	flowFrameList = new Vector();
    }
    
    /**
     * Create a document page.
     * 
     * @param title		the page's name
     * @param pdfDocument	the document that owns this page
     * 
     * @see #setLocation
     * @see #setSize
     */
    public JCPage (String title, JCDocument pdfDocument)
    {
	super(title, pdfDocument);
	
	pageNumber = ++pageCount;
	flowFrameList = new Vector();
    }
    
    /**
     * clones the style of the given page
     * 
     * @param title		the page's name
     * @param pdfDocument	the document that owns this page
     * @param sourcePage	the template page
     * 
     * @see #setLocation
     * @see #setSize
     */
    public JCPage (String title, JCDocument pdfDocument, JCPage sourcePage)
    {
	super(title, pdfDocument, sourcePage.location, sourcePage.size);
	
	pageNumber = ++pageCount;

	// set template stuff
	templateName = new String(sourcePage.name.toString());
	// The flow templates are shared by reference with the source page, not copied.
	flowPageTemplate = sourcePage.flowPageTemplate;
	flowSectionTemplate = sourcePage.flowSectionTemplate;
	if (sourcePage.color != null) 
	  setColor(sourcePage.color);

	// add JCFrames:
	JCDebug.print("page", "\tcopying frame list:\n");

	JCFrame frame;
	// Frames are copied in source order, so the frame list keeps the template's order.
	for (Iterator i = sourcePage.frameList.iterator(); i.hasNext(); ) {
	    frame = (JCFrame) i.next();
	    if (JCDebug.isEnabled()) {
		Color color = frame.getColor();

		JCDebug.print("page", "\t\t\"" + frame.getName() + "\"");
		if (color != null) 
		    JCDebug.print("page", "(" + color.toString() + ")\n");
		else
		    JCDebug.print("page", "(transparent)\n");
	    }
	    
	    // Each frame is cloned so that changes to this page's frames do not reach the template;
	    // the copy is then moved to the new document and to this page.
	    JCFrame frameCopy = (JCFrame)frame.clone();
	    frameCopy.setDocument(pdfDocument);
	    frameCopy.setPage(this);
	    frameList.add(frameCopy);

	    if (JCDebug.isEnabled()) {
		JCFrame f = (JCFrame)frameList.get(frameList.size()-1);
		Color color = f.getColor();

		JCDebug.print("page", "\t\t\t\"" + f.getName() + "\"\n");
		if (color != null) 
		    JCDebug.print("page", "(" + color.toString() + ")\n");
		else
		    JCDebug.print("page", "(transparent)\n");
	    }
	}

	// rebuild the flow list from the copied frames, matched by name
	JCDebug.print("page", "\tadding to flow list:\n");

	// The flow list is rebuilt rather than shared so that it points at this page's frame copies,
	// not at the source page's frames.
	flowFrameList = new Vector();
	for (Iterator i = sourcePage.flowFrameList.iterator(); i.hasNext();) {
	    // The flow list is assumed to hold only JCFrame objects; anything else stops the copy with
	    // a ClassCastException.
	    PageArea flowFrame = (JCFrame) i.next();
		JCDebug.print("page", "\t\t\"" + flowFrame.getName() + "\"\n");
	    // The lookup is by name among the frames just copied, so two frames with the same name on
	    // the source page both resolve to whichever one stringToFrame finds.
	    flowFrame = stringToFrame(flowFrame.getName());
		JCDebug.print("page", "\t\tgot \"" + flowFrame.getName() + "\"\n");
	    flowFrameList.add(flowFrame);
	}
    }
    
    /**
     * Create a document page.
     * 
     * @param title		the page's name
     * @param pdfDocument	not used
     * @param location		the page's location (upper left)
     * @param size		the page's size
     * 
     * @see #setLocation
     * @see #setSize
     */
    public JCPage (String title, JCDocument pdfDocument,
		   JCUnit.Point location,
		   JCUnit.Dimension size)
    {
	// The pdfDocument argument is not passed to the superclass, so a page built this way has no
	// owning document set by this constructor.
	super(title, location, size);
	
	pageNumber = ++pageCount;
	flowFrameList = new Vector();
    }
    
    /**
     * clones the style of the given page
     * 
     * @param title		the page's name
     * @param sourcePage	the template page
     * 
     * @see #setLocation
     * @see #setSize
     */
    public JCPage (String title, JCPage sourcePage)
    {
	super(title, sourcePage.location, sourcePage.size);
	
	pageNumber = ++pageCount;

	// set template stuff
	templateName = new String(sourcePage.name.toString());
	flowPageTemplate = sourcePage.flowPageTemplate;
	flowSectionTemplate = sourcePage.flowSectionTemplate;
	if (sourcePage.color != null) 
	  setColor(sourcePage.color);

	// add JCFrames:
	JCDebug.print("page", "\tcopying frame list:\n");

	for (Iterator i = sourcePage.frameList.iterator(); i.hasNext(); ) {
	    JCFrame frame = (JCFrame)i.next();
	    if (JCDebug.isEnabled()) {
		Color color = frame.getColor();

		JCDebug.print("page", "\t\t\"" + frame.getName() + "\"");
		if (color != null) 
		    JCDebug.print("page", "(" + color.toString() + ")\n");
		else
		    JCDebug.print("page", "(transparent)\n");
	    }
	    
	    frame = (JCFrame)frame.clone();
	    // Unlike the constructor that takes a document, this one does not call setDocument on the
	    // copies, so they keep the document reference produced by clone.
	    frame.setPage(this);
	    frameList.add(frame);

	    if (JCDebug.isEnabled()) {
		frame = (JCFrame)frameList.get(frameList.size()-1);
		Color color = frame.getColor();

		JCDebug.print("page", "\t\t\t\"" + frame.getName() + "\"\n");
		if (color != null) 
		    JCDebug.print("page", "(" + color.toString() + ")\n");
		else
		    JCDebug.print("page", "(transparent)\n");
	    }
	}

	// rebuild the flow list from the copied frames, matched by name
	JCDebug.print("page", "\tadding to flow list:\n");

	// As above, the flow list is rebuilt to hold this page's own frame copies, matched by name.
	flowFrameList = new Vector();
	for (Iterator i = sourcePage.flowFrameList.iterator(); i.hasNext();) {
	    PageArea flowFrame = (JCFrame) i.next();
		JCDebug.print("page", "\t\t\"" + flowFrame.getName() + "\"\n");
	    flowFrame = stringToFrame(flowFrame.getName());
		JCDebug.print("page", "\t\tgot \"" + flowFrame.getName() + "\"\n");
	    flowFrameList.add(flowFrame);
	}
    }
    
    /**
     * Create a document page.
     * 
     * @param title		the page's name
     * @param coord		the page's location (upper left)
     * @param size		the page's size
     * 
     * @see #setLocation
     * @see #setSize
     */
    public JCPage (String title,
		   JCUnit.Point coord, JCUnit.Dimension size)
    {
	super(title, coord, size);
	
	pageNumber = ++pageCount;
	flowFrameList = new Vector();
    }
    
    //============================ methods

    /**
     * Draw the page
     * 
     * @param graphics2D
     */
    public void	draw (Graphics2D graphics2D)
    {
	JCDebug.print("page", "drawing the page (begin)\n");
	JCDebug.print("page", "drawing the page (contents)\n");
	super.draw(graphics2D);
	JCDebug.print("page", "drawing the page (end)\n");
    }
    
    /**
     * gets the list of fames for this page
     * 
     * @return the list
     * 
     * @see #setFlowFrameList
     */
    public List	getFlowFrameList ()
    {
	// This returns the live list, not a copy, so callers can change it without the membership
	// check done in setFlowFrameList.
	return flowFrameList;
    }
    
    /**
     * gets the flow page template used to draw this page
     * 
     * @return the template or null
     * 
     * @see #setFlowPageTemplate
     */
    public JCPage	getFlowPageTemplate ()
    {
	return flowPageTemplate;
    }
    
    /**
     * gets the flow section page template used to draw this page
     * 
     * @return the template or null
     * 
     * @see #setFlowSectionTemplate
     */
    public JCPage	getFlowSectionTemplate ()
    {
	return flowSectionTemplate;
    }
    
    /**
     * gets the page number for this page
     * 
     * @return the number
     * 
     * @see #setPageNumber
     */
    public int	getPageNumber ()
    {
	return pageNumber;
    }
    
    /**
     * gets the page's bounds, in points
     * 
     * @return the bounds
     */
    public Rectangle2D	getPageSize ()
    {
	// Each value is converted from its own units, so the location and the size may use different
	// units. The result is always in points.
	double x = JCUnit.getAsPoints(location.units, location.x);
	double y = JCUnit.getAsPoints(location.units, location.y);
	double width = JCUnit.getAsPoints(size.units, size.width);
	double	height = JCUnit.getAsPoints(size.units, size.height);
	
	return new Rectangle2D.Double(x, y, width, height);
    }
    
    /**
     * gets the pageType
     * 
     * @return the type
     * 
     * @see #setPageType
     */
    public int	getPageType ()
    {
	return pageType;
    }
    
    /**
     * Return the name of the template this page uses
     * 
     * @return the template name
     * 
     * @see #setTemplateName
     */
    protected String getTemplateName()
    {
	return templateName;
    }

    /**
     * Return true if this page uses the First page template
     * 
     * @return a boolean
     * 
     * @see #setFirstTemplate
     */
    public boolean isFirstTemplate()
    {
	return firstTemplate;
    }

    /**
     * Set whether this page uses the First page template
     * 
     * @param firstTemplate
     * 
     * @see #isFirstTemplate
     */
    public void setFirstTemplate(boolean firstTemplate)
    {
	this.firstTemplate = firstTemplate;
    }

    /**
     * sets the list of frames for this page
     * 
     * @param flowList
     * 
     * @see #getFlowFrameList
     */
    public void	setFlowFrameList (List flowList)
    {
	Iterator iterator = flowList.iterator();
	JCFrame frame;

	while (iterator.hasNext()) {
	    frame = (JCFrame) iterator.next();
	    // Membership is checked with contains, so a frame that is equal to one in the frame list
	    // is accepted even if it is a different object. The first frame that fails stops the call
	    // and leaves the old flow list in place.
	    if (! frameList.contains(frame))
		throw new IllegalArgumentException(
		      "Frame specified in flow List not in this page");
	}
	// flowlist is a subset of this page framelist:
	flowFrameList = flowList;
    }
    
    /**
     * sets the flow page template to be used with this page
     * 
     * @param template		the template or null
     * 
     * @see #getFlowPageTemplate
     */
    public void	setFlowPageTemplate (JCPage template)
    {
	flowPageTemplate = template;
    }
    
    /**
     * sets the flow section template to be used with this section page
     * 
     * @param template		the template or null
     * 
     * @see #getFlowSectionTemplate
     */
    public void	setFlowSectionTemplate (JCPage template)
    {
	flowSectionTemplate = template;
    }
    
    /**
     * sets the page number for this page
     * 
     * @param number
     * 
     * @see #getPageNumber
     */
    public void	setPageNumber (int number)
    {
	// The shared page counter is not changed here, so numbers set by hand can repeat numbers given
	// to later pages.
	pageNumber = number;
    }
    
    /**
     * Set the page type:
     * for types other than document page, the page number is reset to 0,
     * and the page counter is decreased if this document page holds the latest number
     * 
     * @param type - one of the page type constants
     * 
     * @see #getPageType
     */
    public void	setPageType (int type)
    {
	// Only 1, 2 and 3 pass this check; 0, negative values and anything above PAGE_TYPE_TEAR_OFF
	// are rejected before any state changes.
	if ((type <=0) || (type > PAGE_TYPE_TEAR_OFF))
	    throw new IllegalArgumentException("Unrecognised page type");

	// decrease page count on pages other than document page
	if (type != PAGE_TYPE_DOCUMENT) {
	    // This gives back the number this page took from the shared counter, so after pages 1, 2
	    // and 3 are built, turning page 3 into a template makes the next new page number 3 again.
	    // The number is only given back by a document page that holds the latest number.
	    if (pageType == PAGE_TYPE_DOCUMENT && pageNumber == pageCount && pageCount > 0)
		pageCount--;
	    pageNumber = 0;
	}
	    
	pageType = type;
    }

    /**
     * Set the template name this page uses
     * 
     * @param template		the template name
     * 
     * @see #getTemplateName
     */
    protected void setTemplateName(String template)
    {
	templateName = template;
    }
}
