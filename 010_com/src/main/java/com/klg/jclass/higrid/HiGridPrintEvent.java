package com.klg.jclass.higrid;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.EventObject;

/**
 * An event generated when a HiGrid is being printed.
 */

public class HiGridPrintEvent extends EventObject {

    /**
     * Serialized form identifier; this event extends EventObject directly, not HiGridEvent, so it
     * has no cancel support.
     */
    static final long serialVersionUID = -7415088550638858357L;
    // Header and footer events are fired right before the respective block is printed;
    // the end event signals that printing has finished
    public static final int PRINT_HEADER = 2001;
    /**
     * Codes start at 2001, so they do not collide with the small type codes of the HiGridEvent
     * subclasses.
     */
    public static final int PRINT_FOOTER = 2002;
    public static final int PRINT_END = 2003;

    /**
     * One of PRINT_HEADER, PRINT_FOOTER or PRINT_END; the constructor does not check the value.
     */
    protected int            eventType;
    protected PrintGrid      printGrid;
    /**
     * Kept by reference; listeners drawing a header or footer draw into this context directly.
     */
    protected Graphics       gc;
    /**
     * Zero based: the first page has index 0 and the last has numPages - 1, so with 3 pages the
     * indexes are 0, 1 and 2.
     */
    protected int            pageIndex;
    protected int            numPages;
    protected PageFormat     pageFormat;

    /**
     * public HiGridPrintEvent(
     *                        HiGrid source,
     *                        int eventType,
     *                        PrintGrid pg,
     *                        Graphics gc,
     *                        PageFormat pf,
     *                        int pageIndex,
     *                        int numPages
     *                       )
     *
     * Constructs a new HiGridPrintEvent.
     * @param source The HiGrid that triggered this event
     * @param eventType The type of event. Possible values: PRINT_HEADER, PRINT_FOOTER, PRINT_END.
     * @param pg The PrintGrid that is printing.
     * @param gc The current graphic context for the PDC.
     * @param pf The PageFormat object.
     * @param pageIndex the current page number in the print job
     * @param numPages the total number of pages in the print job
     */

    // ---------------------------------------------------------------
    public
    HiGridPrintEvent(HiGrid source, int eventType, PrintGrid pg, Graphics gc,
		    PageFormat pf, int pageIndex, int numPages) {
    // ---------------------------------------------------------------
	super(source);
    // Every value is stored as given; nothing is validated or copied.
    this.eventType = eventType;
	this.printGrid = pg;
	this.gc = gc;
	this.pageFormat = pf;
	this.pageIndex = pageIndex;
	this.numPages = numPages;
    }

    /**
     * public int getEventType(
     * )
     *
     * Returns an internal code to determine the type of print event: PRINT_HEADER, PRINT_FOOTER or PRINT_END.
     * @return The type of print event.
     */
    // ---------------------------------------------------------------
    public int
    getEventType(
    )
    // ---------------------------------------------------------------
    {
        return eventType;
    }

    /**
     * public Graphics getGraphics(
     * )
     *
     * Returns the current graphics context for the PrintJob.
     * @return gc The current graphics context for the PrintJob.
     */
    // ---------------------------------------------------------------
    public Graphics
    getGraphics() {
    // ---------------------------------------------------------------
	return gc;
    }

    /**
     * public int getNumPages(
     * )
     *
     * Returns the total number of pages in the print job.
     * @return The total number of pages.
     */
    // ---------------------------------------------------------------
    public int
    getNumPages() {
    // ---------------------------------------------------------------
	return numPages;
    }

    /**
     * public PageFormat getPageFormat(
     * )
     *
     * Returns the PageFormat used for printing.
     * @return The PageFormat used for printing.
     */
    // ---------------------------------------------------------------
    public PageFormat
    getPageFormat() {
    // ---------------------------------------------------------------
	return pageFormat;
    }

    /**
     * public int getPageIndex(
     * )
     *
     * Returns the current page index. Indexing is done based on zeros, so the first page would have an index of 0.
     * @return The current page index.
     */
    // ---------------------------------------------------------------
    public int
    getPageIndex() {
    // ---------------------------------------------------------------
	return pageIndex;
    }

    /**
     * public PrintGrid getPrintGrid(
     * )
     *
     * Returns a PrintGrid of the current HiGrid. This resulting PrintGrid can be used to customize the header and footer printed information.
     * @return The PrintGrid of the current HiGrid.
     */
    // ---------------------------------------------------------------
    public PrintGrid
    getPrintGrid() {
    // ---------------------------------------------------------------
	return printGrid;
    }


}
