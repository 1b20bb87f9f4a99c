package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

/**
* The base class for printing to AWT Graphics.
* It uses the AWT 1.1 printing model.
*/
public class JCAWT11Printer extends JCPrinter {

    /**
     * The AWT 1.1 print job that supplies every page's graphics; it is ended in closeDocument.
     */
    protected PrintJob printJob;
    protected JCDocument document;
    public boolean showDialog = true;
    /**
     * True until the first beginPage, whose page uses the graphics made in the constructor.
     */
    protected boolean first = true;

    public JCAWT11Printer() throws PrintJobCancelledException {
        super();
        Frame frame = new Frame();
        // A null result means the print dialog was cancelled; the Frame is only a parent for that
        // dialog.
        printJob = Toolkit.getDefaultToolkit().getPrintJob(frame,
                                         "JClass PageLayout", null);
        if (printJob == null) {  // user canceled the operation
            throw new PrintJobCancelledException();
        }
        graphics = new Graphics2D11(printJob.getGraphics());
    }

    public void beginPage(Rectangle2D pageSize, int pageNum) {
        // every page after the first needs a fresh graphics from the print job
        if (!first) {
            setGraphics(new Graphics2D11(printJob.getGraphics()));
        }
        first = false;
    }

    public void cancel() {
    }

    /**
     * Ending the job sends the pages to the printer; after this the job can give no more graphics.
     */
    public synchronized void closeDocument(Rectangle2D pageSize) {
        if (printJob != null) {
            printJob.end();
        }
    }

    /**
     * Each page's graphics is disposed here, so beginPage must fetch a new one before the next
     * page draws.
     */
    public void endPage(Rectangle2D pageSize) {
        Graphics graphics = getGraphics();
        if (graphics != null) {
            graphics.dispose();
        }
    }

    public boolean getShowDialog() {
        return showDialog;
    }

    public void openDocument(Rectangle2D pageSize) {
    }

    /**
    * Main entry point to use when printing a document.
    * @param document The JCDocument object to print.
    */
    public void print(JCDocument document) {
        document.print(this);
    }

    /**
    * Prints a single page
    */
    protected void printPage(JCDocument document, int index) {
    }

    public void registerDocument(JCDocument document) {
        this.document = document;
    }

    public void setGraphics(Graphics2D g) {
        graphics = g;
    }

    public void setShowDialog(boolean show) {
        showDialog = show;
    }

    public void setup() {
        // do nothing
    }

    public static class PrintJobCancelledException extends Exception {
        public PrintJobCancelledException() {
            super("User elected not to print");
        }
    }

}
