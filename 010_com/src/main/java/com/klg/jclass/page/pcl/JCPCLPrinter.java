/*
 * Writes a document as PCL printer commands to an OutputStream. The constructors load the PCL font
 * table through FontPCL, which keeps it in a static table and reads the fonts only once.
 * openDocument must come first: it resets the printer, sets the unit and emits the page setup.
 * beginPage repeats that setup only when the page size differs from the last one seen, endPage
 * ejects the page, and closeDocument resets the printer and leaves PCL. All drawing goes through
 * one Graphics2DPCL, created on demand over the same stream.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.util.JCDebug;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

public class JCPCLPrinter extends JCPrinter {

    /**
     * Last page size seen by paperChanged; null until the first beginPage.
     */
    protected Rectangle2D oldPageSize = null;
    // Set by setupPage.
    protected Rectangle2D currentPageSize;
    protected boolean isGL2Mode = false;

    /**
     * Paper sizes in points, 72 per inch, against which getPaperCode matches a page.
     */
    protected static final Rectangle2D.Double letter =
            new Rectangle2D.Double(0, 0, 8.5 *72, 11 *72);
    protected static final Rectangle2D.Double legal =
            new Rectangle2D.Double(0, 0, 8.5 *72, 14 *72);
    protected static final Rectangle2D.Double executive =
            new Rectangle2D.Double(0, 0, 7.25 *72, 10.5 *72);
    protected static final Rectangle2D.Double ledger =
            new Rectangle2D.Double(0, 0, 11 *72, 17 *72);
    protected static final Rectangle2D.Double a4 =
            new Rectangle2D.Double(0, 0, 595.3, 841.9);
    protected static final Rectangle2D.Double a3 =
            new Rectangle2D.Double(0, 0, 841.9, 1190.6);

    public JCPCLPrinter(OutputStream stream) {
        super();
        this.os = stream;
        FontPCL.getAllFonts();
    }

    public JCPCLPrinter(OutputStream stream, FontParser parser,
            String fontPath, String fontExt, String bundle) {
        super();
        this.os = stream;
        // parser and fontPath are read only if no fonts were loaded before, but the bundles are
        // looked up again on every call.
        FontPCL.getAllFonts(parser, fontPath, fontExt, bundle);
    }

    public void beginPage(Rectangle2D pageSize, int pageNum) {
        // exit a gl2 print block if necessary
        if (graphics != null && isGL2Mode) {
            ((Graphics2DPCL) graphics).exitGl2Mode();
        }
        double
                angPlus90 = 90.0;
        // The first call only records the size, since openDocument has already set up that page.
        if (paperChanged(pageSize)) {
            setupPage(pageSize);
        }
        ((Graphics2DPCL) getGraphics()).initialiseClip(pageSize);
    }

    public void closeDocument(Rectangle2D pageSize) {
        // exit a gl2 print block if necessary
        if (graphics != null && isGL2Mode) {
            ((Graphics2DPCL) graphics).exitGl2Mode();
        }
        // Printer reset comes before the universal exit, the reverse of the order in openDocument.
        output("\u001bE");
        // "return to machine language operations"
        output("\u001b%-12345X");
    }

    public void endPage(Rectangle2D pageSize) {
        // exit a gl2 print block if necessary
        if (graphics != null && isGL2Mode) {
            ((Graphics2DPCL) graphics).exitGl2Mode();
        }
        // Form feed ejects the finished page.
        output("\f");
    }

    public Graphics getGraphics() {
        if (this.graphics == null) {
            graphics = new Graphics2DPCL(os, this);
        }
        return graphics;
    }

    /**
     * Orientation is ignored by swapping so that w is the shorter side; then 9 points come off
     * each side, and the sizes are tried smallest first, the first that strictly contains the
     * reduced size winning. Example: A4, 595.3 by 841.9, becomes 586.3 by 832.9, too wide for
     * executive (522) but inside A4, giving 26. Letter, 612 by 792, becomes 603 by 783, wider than
     * A4's 595.3, so it gets 2. Anything larger than A3 falls back to 2.
     */
    protected int getPaperCode(double w, double h) {
        if (w > h) {
            double
                    x = w;
            w = h;
            h = x;
        }
        int
                code = 2;
        w = w - 3 *3;
        h = h - 3 *3; // have a little leeway because printers don't have margins of 0
        if (executive.contains(w, h)) {
            code = 1;
        } else if (a4.contains(w, h)) {
            code = 26;
        } else if (letter.contains(w, h)) {
            code = 2;
        } else if (legal.contains(w, h)) {
            code = 3;
        } else if (ledger.contains(w, h)) {
            code = 6;
        } else if (a3.contains(w, h)) {
            code = 27;
        }
        return code;
    }

    public void openDocument(Rectangle2D pageSize) {
        Graphics graphics = getGraphics();
        if (graphics != null) {
            ((Graphics2DPCL) graphics).resetFont = true;
        }
        // universal exit, printer reset, 720 units per inch
        output("\u001b%-12345X");

        output("\u001bE");
        output("\u001b&u720D");

        setupPage(pageSize);
    }

    /**
     * Each command is followed by a line feed. Write errors are rethrown as unchecked exceptions.
     */
    protected void output(String str) {
        try {
            // String.getBytes uses the platform default charset.
            os.write(str.getBytes());
            os.write(0x0A);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected boolean paperChanged(Rectangle2D pageSize) {
        if (oldPageSize == null) {
            // Cloned so that later changes to the caller's rectangle cannot alter the stored size.
            oldPageSize = (Rectangle2D) pageSize.clone();
            return false;
        }
        // Rectangle2D.equals compares position as well as width and height.
        boolean changed = !oldPageSize.equals(pageSize);
        if (changed) {
            oldPageSize = (Rectangle2D) pageSize.clone();
        }
        return changed;
    }

    public void setup() {
    }

    protected void setupPage(Rectangle2D pageSize) {
        JCDebug.print("pcl",
                "Setting up page (" + pageSize.getX() + ", " +
                pageSize.getY() + ") " + pageSize.getWidth() + "x" +
                pageSize.getHeight() + "\n");
        currentPageSize = (Rectangle2D) pageSize.clone();
        int
                code = getPaperCode(pageSize.getWidth(), pageSize.getHeight());
        // Page size command carrying the getPaperCode result, followed by orientation 1 when
        // isLandscape holds and 0 otherwise.
        output("\u001b&l" + code + "A");
        if (isLandscape(pageSize.getWidth(), pageSize.getHeight())) {
            output("\u001b&l1O");
        } else {
            output("\u001b&l0O");
        }
        output("\u001b&l0e0C");
        output("\u001b*p0x0Y"); // move the cursor to the origin
        // picture frame size in decipoints, anchored at the cursor
        output("\u001b*c" + (pageSize.getX() + pageSize.getWidth()) * Graphics2DPCL.DECIPOINT + "x" +
                (pageSize.getY() + pageSize.getHeight()) *
                Graphics2DPCL.DECIPOINT + "Y\n" + "\u001b*c" + "0T");
    }
}
