package com.klg.jclass.page;

import com.klg.jclass.page.awt.JCAWTPrinter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
* Represents a printable document. A document is a collection of JCPage objects, 
* either JCPage specifications or instances. This is the logical document to print, 
* not the visual rendition.
*
*
* @see         com.klg.jclass.page.JCPage
*/
public class JCDocument {

    protected String name;
    protected JCPrinter printer;
    protected List templatePages;
    protected List pageList;
    protected int pageCount;
    protected List tableList;
    protected JCFlow flow;
    protected int flushPolicy;
    protected int outputPolicy;
    
    /**
    * Default flush policy of the document.
    */
    public static final int FLUSH_POLICY_ALWAYS_SAVE = 1;
    /**
    * Flush policy applied on output.
    */
    public static final int FLUSH_POLICY_ON_OUTPUT = 2;
    
    /**
    * Default output policy of the document.
    */
    public static final int OUTPUT_POLICY_ON_REQUEST = 1;
    /**
    * Output policy applied immediately.
    */
    public static final int OUTPUT_POLICY_IMMEDIATE = 2;

    
    public JCDocument(JCPrinter printer) {
	pageList = new Vector();	// JCPage specs, instances
	pageCount = 0;			// total number of pages in document
	flushPolicy = FLUSH_POLICY_ALWAYS_SAVE;
	outputPolicy = OUTPUT_POLICY_ON_REQUEST;
	templatePages = new ArrayList(); // templates for directly generating pages
	tableList = new ArrayList();
	flow = null;
	this.printer = printer;
    }
    /**
    * Instantiates a JCDocument with the given printer and template definitions.
    *
    * @param printer the driver to use to print the document
    * @param templates the specification of the pages to add to the document
    */
    public JCDocument(JCPrinter printer, List templates) {
	this(printer);
	setTemplates(templates);
    }
    /**
    * Instantiates a JCDocument with the given name that is not connected 
    * to a printing device.
    */
    public JCDocument(String name) {
	this.name = name;
	pageList = new Vector();	// JCPage specs, instances
	pageCount = 0;			// total number of pages in document
	flushPolicy = FLUSH_POLICY_ALWAYS_SAVE;
	outputPolicy = OUTPUT_POLICY_ON_REQUEST;
	templatePages = new ArrayList(); // templates for directly generating pages
	tableList = new ArrayList();
	flow = null;
	printer = null;
    }
    /**
    * Instantiates a JCDocument with the given template definitions and no 
    * printer.
    *
    * @param templates the JCPage objects used to instantiate pages
    */
    public JCDocument(List templates) {
	pageList = new Vector();	// JCPage specs, instances
	pageCount = 0;			// total number of pages in document
	flushPolicy = FLUSH_POLICY_ALWAYS_SAVE;
	outputPolicy = OUTPUT_POLICY_ON_REQUEST;
	// With null templates, templatePages is left null, unlike in the other constructors.
	if (templates != null) {
	    setTemplates(templates);
	}
	tableList = new Vector();
	flow = null;
	printer = null;
    }
    /**
    * Adds a new JCPage object to the document. This method increments the 
    * page count and sets the document reference in the JCPage object.
    *
    * @param page the new page to add
    */
    public void addPage(JCPage page) {
	pageList.add(page);
	// The counter moves only through this method, so it can differ from the size of the page list.
	pageCount++;
	page.setDocument(this);
    }
    /**
    * Adds a new page table definition to the document.
    * 
    * @param table the JCPageTable instance
    */
    public void addTable(JCPageTable table) {
	tableList.add(table);
    }
    /**
    * Returns the first template page marked as first template; if no template is
    * marked, the first page template is returned.
    */
    public JCPage findFirstTemplate() {
	for (int i = 0; i < templatePages.size(); i++) {
	    JCPage template = (JCPage)templatePages.get(i);
	    if (template.isFirstTemplate()) {
		return template;
	    }
	}
	// When no template is marked first, this falls back to index 0, which throws
	// IndexOutOfBoundsException if the template list is empty.
	return (JCPage)templatePages.get(0);
    }
    
    //****************************************************
    // public methods
    //****************************************************
    /**
    * Returns the JCFlow for a document constructed dynamically from page templates or null if
    * no flow defined.
    *
    */
    public JCFlow getFlow() {
	return flow;
    }
    /**
    * Returns the document's flush policy.
    *
    */
    public int getFlushPolicy() {
	return flushPolicy;
    }
    /**
    * Returns the document's name.
    *
    */
    public String getName() {
        return name;
    }
    /**
    * Returns the document's output policy.
    *
    */
    public int getOutputPolicy() {
	return outputPolicy;
    }
    /**
    * Returns the documents's page count.
    *
    */
    public int getPageCount() {
	return pageCount;
    }
    /**
    * Returns the document's page list.
    */
    public List getPages() {
        return pageList;
    }
    /*
    * Returns the document's printer.
    */
    public JCPrinter getPrinter() {
        return printer;
    }
    /*
    * Returns the document printer's graphics context.
    */
    public Graphics getPrinterGraphics() {
        // This needs a printer; the String and List constructors leave it null.
        return printer.getGraphics();
    }
    /**
    * Returns the documents's page table list.
    */
    public List getTables() {
        return tableList;
    }
    /**
    * Returns the document's page templates list.
    */
    public List getTemplates() {
        return templatePages;
    }
    /**
    * Renders the document to the document's printer.
    * The rendition produced by the printer driver will depend on the driver's output 
    * device and the JCPageElement content classes' <I>draw</I> methods.
    */
    public void print() {
	print(printer);
    }
    /**
    * Renders the specified range of document pages to the document's printer.
    * The rendition produced by the printer driver will depend on the driver's output 
    * device and the JCPageElement content classes' <code>draw</code> methods.
    *
    * @param startPage the index of the first page to print
    * @param endPage the index of the last page to print
    */
    public void print(int startPage, int endPage) {
	print(printer, startPage, endPage);
    }
    /*
    * Renders the document to the specified printer.
    * 
    * @param printer the printer to render to
    */
    public void print(JCPrinter printer) {
	// An end of -1, or one past the last page, means print through the last page. A start beyond
	// the end is pulled back to the end, so with 4 pages a range of 7..-1 becomes 3..3.
	int startPage = printer.getOutputPageStart();
	if (startPage < 0) {
	    startPage = 0;
	}
	int endPage = pageList.size();
	int tmpEnd = printer.getOutputPageEnd();
	if ((tmpEnd == -1) || (tmpEnd >= endPage)) {
	    tmpEnd = endPage - 1;
	}
	endPage = tmpEnd;
	if (startPage > endPage) {
	    startPage = endPage;
	}
	print(printer, startPage, endPage);
    }
    /*
    * Renders the range of document pages to the specified printer.
    * 
    * @param printer the printer to render to
    * @param startPage the index of the first page to print
    * @param endPage the index of the last page to print
    */
    public void print(JCPrinter printer, int startPage, int endPage) {
	// force out anything left in the chain buffer
	if (flow != null) {
	    // This runs before the list size is read, so the print range reflects whatever the flow
	    // has flushed into the document.
	    flow.endFlow();
	}
	// print the pages
	int step = 1;
	// This local shadows the pageCount field. The list size is used, so pages put straight into
	// the list returned by getPages() are counted too.
	int pageCount = pageList.size();
	Rectangle2D box = null;
	// Clamps the range into 0..size-1. For 5 pages, a range of -2..9 becomes 0..4, and 3..1
	// becomes 3..3, printing one page.
	if (startPage < 0) {
	    startPage = 0;
	}
        if (endPage >= pageCount) {
	    endPage = pageCount - 1;
	}
        if (endPage < startPage) {
	    if (pageCount > 0) {
		endPage = startPage;
	    }
	}
	boolean collate = printer.getCollate();
	boolean reverse = printer.getReverseOrder();
	int copyCount = printer.getNumCopies();
	// In reverse order the bounds are swapped and the walk steps down, so 0..4 prints 4,3,2,1,0.
	// The page list itself is not reordered.
	if (reverse == true) {
	    int temp = startPage;
	    startPage = endPage;
	    endPage = temp;
	    step = -1;
	}
	// see if a graphics driver needs or uses the document
	if (printer instanceof JCAWTPrinter) {
	    ((JCAWTPrinter)printer).registerDocument(this);
	}
	// get a graphics handle and start drawing the pages
	box = ((JCPage)pageList.get(startPage)).getPageSize();
	printer.openDocument( box );
	// loop by copies if document needs to be collated
	for (int copy = 0; ((copy == 0) || collate) && (copy < copyCount); copy++) {
	    // Each copy-loop guard admits copy 0 and repeats only in its own mode, so exactly one loop
	    // runs copyCount times. For 3 pages and 2 copies, collated output is 1,2,3,1,2,3 and
	    // uncollated is 1,1,2,2,3,3. With copyCount 0 no page is drawn, but the document is still
	    // opened and closed.
	    for (int p = startPage; step * p <= step * endPage; p += step) {
		// loop by copies if document does not need to be collated
		for (int c = 0; ((c == 0) || !collate) && (c < copyCount); c++) {
		    JCPage page = (JCPage)pageList.get(p);
		    box = page.getPageSize();
		    printer.beginPage(box, page.getPageNumber());
		    page.draw((Graphics2D)printer.getGraphics());
		    printer.endPage(box);
		}
	    }
	}
	// box holds the size of the last page drawn, while openDocument received the size of the first
	// page printed.
	printer.closeDocument(box);
    }
    /**
    * Sets the JCFlow in which the page content is being controlled.
    *
    * @param flow the chaining controller for the document
    * @see com.klg.jclass.page.JCFlow
    */
    public void setFlow(JCFlow flow) {
	this.flow = flow;
    }
    /**
    * Sets the flush policy for the document. The default flush policy is 
    * <code>FLUSH_POLICY_ALWAYS_SAVE</code>.
    *
    * @param flushPolicy the flush policy
    */
    public void setFlushPolicy(int flushPolicy) {
	// Only FLUSH_POLICY_ALWAYS_SAVE (1) and FLUSH_POLICY_ON_OUTPUT (2) are accepted.
	if ((flushPolicy <= 0) || (flushPolicy > FLUSH_POLICY_ON_OUTPUT)) {
	    throw new IllegalArgumentException("Unrecognised document flush policy");
	} else {
	    this.flushPolicy = flushPolicy;
	}
    }
    /**
    * Sets the output policy for the document. The default output policy is 
    * <code>OUTPUT_POLICY_ON_REQUEST</code>.
    */
    public void setOutputPolicy(int outputPolicy) {
	// Only OUTPUT_POLICY_ON_REQUEST (1) and OUTPUT_POLICY_IMMEDIATE (2) are accepted.
	if ((outputPolicy <= 0) || (outputPolicy > OUTPUT_POLICY_IMMEDIATE)) {
	    throw new IllegalArgumentException("Unrecognised document output policy");
	} else {
	    this.outputPolicy = outputPolicy;
	}
    }
    /**
    * Sets the printing device.
    *
    * @param printer the printer to render to
    */
    public void setPrinter(JCPrinter printer) {
	this.printer = printer;
    }
    /**
    * Sets the page templates for the document.
    */
    public void setTemplates(List templates) {
        // An empty list is rejected as well as null.
        if ((templates == null) || (templates.size() == 0)) {
	    throw new IllegalArgumentException("templates list may not be null");
	}
	// The caller's list is kept as given, so later changes to it change the document's templates.
	templatePages = templates;
	if (templatePages != null) {
	    int templateCount = templatePages.size();
	    for (int i = 0; i < templateCount; i++) {
		// set reference to document in the template pages
		((JCPage)templatePages.get(i)).setDocument(this);
	    }
	}
    }
    /**
    * Returns the page template with the given name.
    *
    * @param name the symbolic name for the page template
    * @exception NoSuchElementException if the name doesn't match a page template in the document
    */
    public JCPage stringToTemplate(String name) {
	Iterator i = templatePages.iterator();
	while (i.hasNext()) {
	    JCPage templatePage = (JCPage)i.next();
	    // The first template whose name matches wins. A null name matches none, so the method ends
	    // by throwing NoSuchElementException.
	    if (templatePage.getName().equals(name)) {
		return templatePage;
	    }
	}
	throw new NoSuchElementException("Named page template not found");
    }
    //****************************************************
    // static, final blank page definitions
    //****************************************************
    /**
    * US 8.5x11 inch page.
    */
    public static final List BLANK_8p5X11 = new BlankTemplate(JCUnit.INCHES, 8.5, 11.0, 0.75);
    /**
    * US 8.5x14 inch page.
    */
    public static final List BLANK_8p5X14 = new BlankTemplate(JCUnit.INCHES, 8.5, 14.0, 0.75);
    /**
    * US 11x17 inch page.
    */
    public static final List BLANK_11X17 = new BlankTemplate(JCUnit.INCHES, 11.0, 17.0, 0.75);
    /**
    * Metric A3 page.
    */
    public static final List BLANK_A3 = new BlankTemplate(JCUnit.CM, 29.7, 42.0, 1.5);
    /**
    * Metric A4 page.
    */
    public static final List BLANK_A4 = new BlankTemplate(JCUnit.CM, 21.0, 29.7, 1.5);
    /**
    * Metric A5 page.
    */
    public static final List BLANK_A5 = new BlankTemplate(JCUnit.CM, 14.8, 21.0, 1.5);
    
    /**
    * Initializer class for blank flow template definitions.
    */
    private static class BlankTemplate extends ArrayList {
	
	public BlankTemplate(JCUnit unit, double pageX, double pageY, double margin) {
	    JCPage pageTemplate = new JCPage("blank", new JCUnit.Point(0.0, 0.0),
		  new JCUnit.Dimension(unit, pageX, pageY));
	    // The page is its own section and page template, so every flowed page repeats this same
	    // layout.
	    pageTemplate.setFlowSectionTemplate(pageTemplate);
	    pageTemplate.setFlowPageTemplate(pageTemplate);
	    pageTemplate.setPageType(1);
	    
	    // The frame is inset by the margin on every side. For US letter with a 0.75 inch margin it
	    // is 7.0 by 9.5 inches, and for A4 with 1.5 cm it is 18.0 by 26.7 cm.
	    JCFrame frame = new JCFrame("blank", new JCUnit.Point(unit, margin, margin),
		  new JCUnit.Dimension(unit, pageX - (2.0 * margin), pageY - (2.0 * margin)));
	    Vector frameList = new Vector(1);
	    frameList.add(frame);
	    pageTemplate.setFrameList(frameList);
	    // One frame list instance serves as both the frame list and the flow frame list.
	    pageTemplate.setFlowFrameList(frameList);
	    
	    add(pageTemplate);
	}
    }
    
}
