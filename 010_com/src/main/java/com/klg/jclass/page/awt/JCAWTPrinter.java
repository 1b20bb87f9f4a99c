/*
 * Drives java.awt.print printing for a caller that draws its own pages. Each public constructor
 * gets a graphics by showing the print dialog and starting a PrinterJob on a separate thread. That
 * job's Printable callback hands its Graphics over through setGraphics, then blocks until print or
 * openDocument sets actuallyPrinting and wakes it. From then on each callback draws page pageIndex
 * of the document that was set, and returns NO_SUCH_PAGE past the last page. cancel sets abort so
 * that both the polling caller and a blocked callback give up.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Stack;

/**
* The base class for printing to AWT Graphics.
*/
public class JCAWTPrinter extends JCPrinter {

    protected PrinterThread printerThread;
    protected Thread thread;
    protected PrinterJob printerJob;
    protected boolean actuallyPrinting;
    protected JCDocument document;
    public boolean showDialog = true;
    protected java.util.Stack clipStack = new Stack();
    protected PageFormat pageFormat = new PageFormat();
    /**
     * Volatile because cancel writes it on the caller's thread while the print thread reads it
     * after wait returns.
     */
    protected volatile boolean abort = false;

    public JCAWTPrinter() throws PrinterJobCancelledException {
        super();
        Paper paper = new Paper();
        // 8.5 by 11 inches at 72 points per inch, so 612 by 792 points with no margin.
        paper.setImageableArea(0, 0, 8.5*72, 11*72);
        pageFormat.setPaper(paper);
        // getGraphics blocks until the print thread delivers a graphics, so a constructor that
        // returns already has a job running.
        if (getGraphics() == null) {  // user canceled the operation
            throw new PrinterJobCancelledException();
        }
    }

    public JCAWTPrinter(PageFormat pageFormat)
            throws PrinterJobCancelledException {
        super();
        this.pageFormat = pageFormat;
        if (getGraphics() == null) {  // user canceled the operation
            throw new PrinterJobCancelledException();
        }
    }

    public JCAWTPrinter(PrinterJob printerJob, PageFormat pageFormat)
            throws PrinterJobCancelledException {
        super();
        this.printerJob = printerJob;
        this.pageFormat = pageFormat;
        if (getGraphics() == null) {  // user canceled the operation
            throw new PrinterJobCancelledException();
        }
    }

    /**
     * Builds no print job, shows no dialog and starts no thread, leaving printerJob, printerThread
     * and graphics null.
     */
    protected JCAWTPrinter(boolean y) {
    }

    public void beginPage(Rectangle2D pageSize, int pageNum) {
    }

    public void cancel() {
        abort = true;
        if (printerJob != null) {
            printerJob.cancel();
            // A callback parked in wait resumes only on notify; it then sees abort and returns
            // NO_SUCH_PAGE.
            printerThread.wakeUp();  // just in case we're sleeping
        }
    }

    public synchronized void closeDocument(Rectangle2D pageSize) {
    }

    public void endPage(Rectangle2D pageSize) {
    }

    public Graphics getGraphics() {
        if (graphics == null) {
            if (printerJob == null) {
                printerJob = PrinterJob.getPrinterJob();
            }
            printerThread = new PrinterThread(printerJob);
            // The PrinterThread is registered as the page painter, using pageFormat for every
            // page.
            printerJob.setPrintable(printerThread, pageFormat);
            // If the user dismisses the dialog, null is returned without starting the thread, and
            // each public constructor turns that into PrinterJobCancelledException.
            if (showDialog && !printerJob.printDialog()) {
                return null;
            }
            // The print job runs on its own thread; its print callback
            // supplies the graphics we draw on.
            thread = new Thread(printerThread, "PageLayout print thread");
            thread.start();

            // wait till we have a graphics we can use
            while (isWaitingForGraphics()) {
                try {
                    Thread.currentThread().sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return graphics;
    }

    /**
     * Synchronized on the printer, as setGraphics is, so a graphics written on the print thread is
     * seen by the polling thread.
     */
    private synchronized boolean isWaitingForGraphics() {
        return graphics == null && !abort;
    }

    public boolean getShowDialog() {
        return showDialog;
    }

    public void openDocument(Rectangle2D pageSize) {
        actuallyPrinting = true;
        printerThread.wakeUp();
    }

    /**
     * Main entry point to use when printing a document.
     * @param document The JCDocument object to print.
     */
    public void print(JCDocument document) {
        this.document = document;
        // Wakes a callback waiting in wait, which then prints its requested page from this
        // document.
        actuallyPrinting = true;
        printerThread.wakeUp();
    }

    /**
    * Prints a single page
    */
    protected void printPage(JCDocument document, int index) {
        document.print(this, index, index);
    }

    public void registerDocument(JCDocument document) {
        this.document = document;
    }

    protected synchronized void setGraphics(Graphics2D g) {
        // shift the origin 13 units up and to the left
        graphics = g;
        graphics.translate(-13, -13);
    }

    public void setShowDialog(boolean show) {
        showDialog = show;
    }

    public void setup() {
        // do nothing
    }

    class PrinterThread implements Runnable, Printable {

        PrinterJob job;

        PrinterThread(PrinterJob job) {
            this.job = job;
        }

        /**
         * Called by the PrinterJob on the print thread for each page index, and each call first
         * replaces the shared graphics with the job's. Synchronized on this PrinterThread so that
         * wait here and notifyAll in wakeUp hold the monitor they need.
         */
        public synchronized int print(Graphics g, PageFormat p, int pageIndex)
                throws PrinterException {
            int result = PAGE_EXISTS;
            setGraphics((Graphics2D)g);
            // wait until printing is started
            try {
                if (!actuallyPrinting) {
                    wait();
                    if (abort) {
                        return NO_SUCH_PAGE;
                    }
                }
            } catch (InterruptedException e) {
                // we can ignore this
            }
            // Pages count from 0: with 3 pages, indices 0 to 2 are printed, and index 3 ends the
            // job and clears actuallyPrinting, so a later job's first callback waits again.
            if (pageIndex < document.getPages().size()) {
                printPage(document, pageIndex);
            } else {
                result = NO_SUCH_PAGE;
                actuallyPrinting = false;
            }
            return result;
        }

        public void run() {
            try {
                // Blocks this thread until the job has asked for every page.
                job.print();
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        }

        public synchronized void wakeUp() {
            notifyAll();
        }
    }

    /**
    *  An exception indicating that a printer job was cancelled by the user.
    *
    */
    public static class PrinterJobCancelledException extends Exception {
        public PrinterJobCancelledException() {
            super("User elected not to print");
        }
    }

}
