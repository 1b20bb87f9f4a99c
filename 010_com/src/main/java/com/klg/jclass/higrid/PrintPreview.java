/*
 * Modal dialog that previews printed grid pages and sends them to the printer. The constructor
 * gets the printer job, marks the grid as printing, initializes the print grid with the default
 * page, and registers it with the job before building a button bar, a scroll pane and a status
 * label. showPage renders one page into an offscreen image by calling the print grid's print
 * method and hands that image to the page panel. A new page format means re-initializing the print
 * grid and rebuilding the page panel, and closing the dialog clears the grid's printing flag.
 */
package com.klg.jclass.higrid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This class draws the actual print preview panel.
 */
public class PrintPreview extends JDialog implements WindowListener, ActionListener
{
	static final long serialVersionUID = -3450555077594570366L;
	
protected transient JButton firstButton;
protected transient JButton prevButton;
protected transient JButton nextButton;
protected transient JButton lastButton;
protected transient JButton printButton;
protected transient JButton printAllButton;
protected transient JButton pageFormatButton;
protected transient JButton closeButton;
protected transient JLabel status;
protected transient JScrollPane pane;

protected transient PrinterJob	 job;
protected transient PageFormat	 pageFormat;
protected transient PrintGrid12 printGrid;
protected transient HiGrid	 grid;
protected transient PrintPage	 printPage;
/**
 * Zero-based index of the page shown; the previous and next buttons step from it.
 */
protected transient int			 currentPage = 0;

public PrintPreview(Frame parent, String title, HiGrid grid)
{
	super(parent, title);
	setModal(true);
	
	this.grid = grid;
	
	job = PrinterJob.getPrinterJob();

	// Without a printer job the dialog returns unbuilt, and setVisible or showPage then just turns
	// printing off.
	if (job == null)
		return;

	printGrid = grid.getPrintGrid();

	// Set before initialize so the grid is in printing mode while pages are measured; close and
	// the no-job paths clear it.
	grid.setPrinting(true);
	
	pageFormat = job.defaultPage();
	// Page counts must exist before createPage and showPage query the page size and count.
	printGrid.initialize(pageFormat);
	job.setJobName("HiGrid Print");
	job.setPrintable(printGrid, pageFormat);
	job.setPageable(printGrid);

	getContentPane().setLayout(new BorderLayout());
	setBackground(Color.lightGray);
	JPanel p = new JPanel();
	p.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
			
	p.add(firstButton = new JButton(LocaleBundle.string("PrintPreviewFirst")));	
		firstButton.addActionListener(this);
	p.add(prevButton  = new JButton(LocaleBundle.string("PrintPreviewPrevious")));
		prevButton.addActionListener(this);
	p.add(nextButton  = new JButton(LocaleBundle.string("PrintPreviewNext")));
		nextButton.addActionListener(this);
	p.add(lastButton   = new JButton(LocaleBundle.string("PrintPreviewLast")));
		lastButton.addActionListener(this);
	p.add(printButton  = new JButton(LocaleBundle.string("PrintPreviewPrint")));
		printButton.addActionListener(this);
	p.add(printAllButton  = new JButton(LocaleBundle.string("PrintPreviewPrintAll")));
		printAllButton.addActionListener(this);
	p.add(pageFormatButton  = new JButton(LocaleBundle.string("PrintPreviewPageFormat")));
		pageFormatButton.addActionListener(this);
	p.add(closeButton  = new JButton(LocaleBundle.string("PrintPreviewClose")));
		closeButton.addActionListener(this);

	pane = new JScrollPane();
	createPage();

	getContentPane().add(p, BorderLayout.NORTH);
	getContentPane().add(pane, BorderLayout.CENTER);

	getContentPane().add(status = new JLabel("", SwingConstants.LEFT), BorderLayout.SOUTH);

	addWindowListener(this);
	setSize(650, 500);
	showPage(0);
}
/**
 * @undocumented
 */
public void actionPerformed(ActionEvent e) 
{
	if (e.getSource() instanceof JButton)
	{
		JButton button = (JButton)e.getSource();
		if (button.equals(firstButton))
			showPage(0);
		else if (button.equals(prevButton))
		{
			// Previous and next stop at the ends, whereas first and last jump straight to page 0
			// and to the page count minus one.
			if (currentPage > 0)
				showPage(currentPage - 1);
		}
		else if (button.equals(nextButton))
		{
			if (currentPage < getNumPages()-1)
				showPage(currentPage + 1);
		}
		else if (button.equals(lastButton))
			showPage(getNumPages()-1);
		else if (button.equals(printButton))
		{
			try 
			{
				if (job != null)
				{
					// printDialog lets the user cancel; print runs only when it returns true.
					if (job.printDialog())
						job.print();
				}
			}
			catch (PrinterException xe) { System.out.println(xe); }
		}
	    else if (button.equals(printAllButton))
		{
			try 
			{
				// Prints every page straight away, with no printer dialog.
				if (job != null)
					job.print();
			}
			catch (PrinterException pe) { System.out.println(pe); }
		}
	    else if (button.equals(pageFormatButton))
		{
			// PrinterJob.pageDialog returns the original format if the user cancels, so the steps
			// below still run with it.
			pageFormat = job.pageDialog(pageFormat);
			job.setPrintable(printGrid, pageFormat);
			job.setPageable(printGrid);
			// Re-initializing recomputes the page counts for the new format before the panel is
			// rebuilt and page 0 is redrawn.
			printGrid.initialize(pageFormat);
			createPage();
			showPage(0);
		}
	    else if (button.equals(closeButton))
			close();
	}
}
public void close()
{
	grid.setPrinting(false);
    setVisible(false);
	dispose();
}
public void createPage()
{
	if (printPage != null)
	{
		// The old panel is removed so that only the panel for the current page size stays in the
		// scroll pane.
		pane.remove(printPage);
	}

	printPage = new PrintPage(new Dimension(getPageWidth(), getPageHeight()));
	pane.add(printPage);
	pane.setViewportView(printPage);

	printPage.setSize(printPage.getPreferredSize());
	// The pane is made 5% larger than the page: a 612 by 792 page gives 642 by 831 after
	// truncation.
	pane.setSize(new Dimension((int)( getPageWidth()  * 1.05 ),(int)( getPageHeight()  * 1.05 )));
}
public int getNumPages()
{
	return printGrid.getTotalNumPages();
}
public int getPageHeight()
{
	return printGrid.getPageHeight();
}
public int getPageWidth()
{
	return printGrid.getPageWidth();
}
/**
 * @undocumented
 */
public void setVisible(boolean b)
{
	if (b)
	{
		// Each time the dialog is shown it starts again from page 0.
		if (job != null && printGrid != null)
			showPage(0);
		else
			grid.setPrinting(false);
	}
	super.setVisible(b);
}
/**
 * @undocumented
 */
public void showPage(int pageNumber)
{
	if (job == null)
	{
		grid.setPrinting(false);
		return;
	}

	currentPage = pageNumber;
	// The image covers the whole page, margins included, so header and footer bands show in the
	// preview.
	java.awt.Image img = grid.getGridArea().createImage(getPageWidth(), getPageHeight());
	Graphics g = img.getGraphics();
	printGrid.print(g, printGrid.getPageFormat(), pageNumber);
	printPage.setImage(img);
	g.dispose();
	// Shows a one-based page number, so index 0 reads as page 1.
	status.setText(" " + LocaleBundle.string("PrintTextPage") + " " + (currentPage+1) + " " + 
				   LocaleBundle.string("PrintTextOf") + " " + getNumPages() + "." );
}
/**
 * @undocumented
 */
public void windowActivated(WindowEvent e)
{
	
}
/**
 * @undocumented
 */
public void windowClosed(WindowEvent e)
{
}
/**
 * @undocumented
 */
public void windowClosing(WindowEvent e)
{
	// Closing from the window frame goes through close so the grid's printing flag is cleared.
	close();
}
/**
 * @undocumented
 */
public void windowDeactivated(WindowEvent e)
{
}
/**
 * @undocumented
 */
public void windowDeiconified(WindowEvent e)
{
}
/**
 * @undocumented
 */
public void windowIconified(WindowEvent e)
{
}
/**
 * @undocumented
 */
public void windowOpened(WindowEvent e)
{
}
}
