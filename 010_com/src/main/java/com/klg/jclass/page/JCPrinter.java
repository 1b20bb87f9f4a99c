package com.klg.jclass.page;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
JCPrinter is the abstract base class for all printer classes. Its primary
function is to centralize the basic printing settings and to declare
the methods that subclasses implement to produce printer specific output.

@see Graphics2DBase

*/
public abstract class JCPrinter
{
    protected Graphics2D graphics;
    protected OutputStream os;

    /**
     * Defaults give one collated copy in forward order, from page 0 to the last page.
     */
    protected boolean collate = true;
    protected boolean reverseOrder = false;
    protected int numCopies = 1;
    /** -1 means to the end, the last page. */
    protected int endPage = -1;
    /**
     * Zero is the lowest start page setOutputPageStart accepts.
     */
    protected int startPage = 0;
    protected int pageCount = 0;



    /**
     * Return the collate status.  
     */
    public boolean getCollate()
    {
	return collate;
    }


    /**
     * Return a List containing the font family names available.
     * The base implementation returns null.
     */
    public List getFontFamilies()
    {
      // Callers must handle null from printers that do not list their fonts.
      return null;
    }


    /**
     * Return the Graphics object associated with the given printer.
     */
    public Graphics getGraphics()
    {
	return graphics;
    }


    /**
       Return the number of copies to make.  The default number of copies is 1.
    */
    public int getNumCopies()
    {
	return numCopies;
    }


    /**
       Return the last page to print. 
    */
    public int getOutputPageEnd()
    {
	return endPage;
    }


    /**
      Return the first page to print. 
    */
    public int getOutputPageStart()
    {
	return startPage;
    }


    /**
     * Return the output stream that the print will go to.
     */
    public OutputStream getOutputStream()
    {
	return os;
    }


    /**
     * Return the reverse order setting. 
     */
    public boolean getReverseOrder()
    {
	return reverseOrder;
    }


    /**
       Called once, this is where the beginning setup of the output should occur.
    */
    public abstract void setup();


    /**
       Called once, when the actual document is started.  This is where any document 
       initialization output should go.  
    */
    public abstract void openDocument(Rectangle2D page);


    /**
       Called once, when the actual document is ended.  This is where any final document 
       termination output should go.  
    */
    public abstract void closeDocument(Rectangle2D page);


    /**
       Called as the start of each new page.  Any page initialization output should go here.
       A page count is also passed in, that way page numbers are readily accessible.
       @param page Rectangle describing the size of the page.
       @param page_count Count of the pages that have been output. 
    */
    public abstract void beginPage(Rectangle2D page, int page_count);


    /**
       Called as the end of each page.  Any page termination output should go here.
       @param page Rectangle describing the size of the page.
    */
    public abstract void endPage(Rectangle2D page);


    /**
       Returns true if the page should be in landscape mode.
    */
    protected boolean isLandscape(double x, double y)
    {
	// Absolute values are compared, so negative extents still work. Only strictly wider counts: 11
	// by 8.5 is landscape, while 8.5 by 8.5 is not.
	if(Math.abs(x)>Math.abs(y)) {
	    return true;
	}
	return false;
    }


    /**
     * Write a line of text to the output stream.
     */
    protected void output(String text)
    {
      try {
      // setOutputStream must have been called first. Text is encoded with the platform default
      // charset, and write failures are rethrown as unchecked exceptions.
      os.write(text.getBytes());
      os.write('\n');
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

	
    /**
	Sets the collate setting.
      */
      public void setCollate(boolean collate)
    {
	this.collate = collate;
    }

    
    /**
    Set the number of copies to be printed.
    */
    public void setNumCopies(int num)
    {
    	// At least one copy must be requested.
    	if(num<1) {
	    throw new IllegalArgumentException("Number of Copies must be >= 1.");
	}
	numCopies = num;
    }

    
    /**
    Set the last page to print.
    */
    public void setOutputPageEnd(int end_page)
    {
	// No check is made here; -1 means print through the last page.
	this.endPage = end_page;
    }

    
    /**
    Set the first page to print.
    */
    public void setOutputPageStart(int start_page)
    {
	// Zero is accepted; only negative start pages are rejected.
	if(start_page<0) {
	    throw new IllegalArgumentException("Start page must be > 0.");
	}
	this.startPage = start_page;
    }

    /**
       Set the output stream where the printout will go.
    */
    public void setOutputStream(OutputStream os)
    {
	// graphics must already hold a Graphics2DBase, since the stream is forwarded to it after being
	// stored here.
	if(os==null) {
	    throw new IllegalArgumentException("Output Stream cannot be <null>.");
	}
	this.os = os;
	((Graphics2DBase) getGraphics()).setOutputStream(os);
    }

    /**
       Set the order reversal setting.
    */
    public void setReverseOrder(boolean reverse_order)
    {
	this.reverseOrder = reverse_order;
    }
}
