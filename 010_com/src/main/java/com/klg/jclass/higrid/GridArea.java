package com.klg.jclass.higrid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * HiGrid Scrolling part: this class managed all graphic
 * display of the grid component.
 */
public class GridArea extends JComponent {

    static final long serialVersionUID = 8474639562992639548L;
	
	/** Default width of the grid area. */
	protected static final int MINIMUM_WIDTH  = 200;

	/** Default height of the hierarchical grid. */
	protected static final int MINIMUM_HEIGHT = 200;

	private HiGrid grid;

	protected transient HiGridTip toolTip = null;

    /** double buffering flag */
    protected boolean isDoubleBuffer = true;

    /** double buffering image */
    private transient Image doubleBufferImage;

    public GridArea(HiGrid gd) {
        super();
        grid = gd;
        setLayout(null);
        setOpaque(true);
		setDoubleBuffered(true);
		
		recreateToolTip();
    }

	/**
	 *  Overridden to set up our tooltips correctly.
	 */
	public JToolTip createToolTip() {
		recreateToolTip();
		if (grid.isHeaderTipVisible()) {
			return toolTip;
		}
		else {
			return super.createToolTip();
		}
	
	}

	/**
	 * Flush the double buffer image.
	 */
	public void dispose() {
	    setDoubleBufferImage(null);
	}

    /**
     * Called after setBounds to check it the double buffer image
     * is still useful.
     */
    protected boolean doubleBufferSizeChanged() {
        // The buffer is as wide as the full grid area even when wider than the component, because
        // painting shifts it left by the horizontal scroll value.
        int gridWidth = Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width);
        int gridHeight = getSize().height;
        // A zero or negative size drops the buffer, so paintComponent draws nothing until a valid
        // size arrives.
        if ((gridWidth <= 0) || (gridHeight <= 0)) {
            // Do not create the doublebuffer if the size is not
            // valid yet.
            setDoubleBufferImage(null);
            return false;
        }
        else {
            Image img = getDoubleBufferImage();
            if ((img == null)
                || (img.getWidth(null) != gridWidth)
                || (img.getHeight(null) != getSize().height)) 
                {
                    img = setDoubleBufferImage(createImage(gridWidth, getSize().height));
                    // Returns true only when a new image was actually made, telling callers the
                    // whole buffer must be repainted.
                    return (img != null);
            }
            // A matching existing buffer needs no repaint, so this reports no change.
            return false;
        }
    }

    /**
     * Provide the treeLock on which synchronization has to take place while painting.
     */
    protected Object getAWTLock() {
        return(getTreeLock());
    }

    /**
     * get the double buffer graphics context.
     */
    protected Graphics getDoubleBufferGraphics() {
        synchronized(getAWTLock()) {
            Image img = getDoubleBufferImage();
            Graphics gg = (img==null) ? null : img.getGraphics();
            return(gg);
        }
    }

    /**
     * Get the DoubleBuffer image.
     */
    protected Image getDoubleBufferImage() {
        return(doubleBufferImage);
    }

    /*
     * Return the preferred size as it is used by parent containers to layout
     * their components.
     */
    public Dimension getPreferredSize() {
		int	width  = grid.getRowTree().getFirstLevelGridAreaWidth();

        return new Dimension((width > 0) ? width : MINIMUM_WIDTH, MINIMUM_HEIGHT);
    }

	/**
	 *  Overridden to setup the tooltip correctly for this location in the popup help.
	 */
	public Point getToolTipLocation(MouseEvent me) {
		recreateToolTip();
        if (grid.isHeaderTipVisible()) {
			// The header tip decides where its tip appears for this mouse point.
			return toolTip.getTip(new Point(me.getX(), me.getY()));
		}
        return super.getToolTipLocation(me);
	}
	
    /**
     * Called every time a refresh is needed. Synchronization has been taken
     * care of.
     */
    public void paintComponent(Graphics g) {
        synchronized (getAWTLock()) {
            if (isDoubleBuffer) {
                // check if the size of the component has changed
                // -> get a new double buffer image.
                if (doubleBufferSizeChanged()) {
                    refresh();
                }

                Image img = getDoubleBufferImage();
                if (img != null) {
                    // The buffer holds the unscrolled grid; drawing it at the negative scroll
                    // value shows the visible slice.
                    g.drawImage(img, -grid.getHorizontalScrollbar().getValue(), 0, null);
                }
            }
            else {
                g.translate(-grid.getHorizontalScrollbar().getValue(), 0);
                paintGrid(g);
                // The translation is undone so the graphics state is unchanged for
                // super.paintComponent.
                g.translate(grid.getHorizontalScrollbar().getValue(), 0);
            }
        }

        super.paintComponent(g);
    }

    /**
     * Paint method to call to paint the grid.
     */
    protected void paintGrid(Graphics g) {
        grid.draw(g);
    }

	/**
	 *  Creates (if necessary) the tool tip object for the header.
	 */
	protected void recreateToolTip() {
		if (toolTip == null) {
			toolTip = new HiGridTip(grid);
			toolTip.setComponent(this);
		}
	}

    /**
     * Refresh the complete component: redraw the grid into the double buffer.
     */
    protected void refresh() {
        refresh(0, 0, Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width), getSize().height);
    }

    /**
     * Shift the grid area by vertical amount of pixels.
     */
    protected void refresh(int pixels) {
        synchronized(getAWTLock()) {
            if (pixels == 0) return;

            // A shift of at least the full height leaves nothing reusable to copy, so everything
            // is repainted.
            if (Math.abs(pixels) >= getSize().height) {
                refresh();
                return;
            }

            if (isDoubleBuffer && (getDoubleBufferImage() != null)) {
                if (doubleBufferSizeChanged()) {
                    refresh();
                    return;
                }

                Graphics g = getDoubleBufferGraphics();
                Rectangle r = new Rectangle();
                r.setBounds(0,0,Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width),getSize().height);
                g.setClip(r);
                // Copying moves the still-valid rows by -pixels: a positive value scrolls content
                // up and exposes a strip at the bottom, a negative one exposes a strip at the top.
                g.copyArea(0, ((pixels>0) ? pixels:0), grid.getRowTree().getGridAreaWidth(), getSize().height - Math.abs(pixels), 0, -pixels);

                // Only the exposed strip, pixels high, is clipped and repainted; for example
                // pixels 20 on a 200 high area repaints rows 180 to 199.
                r.setBounds(0, ((pixels>0) ? (getSize().height - pixels):0), Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width), Math.abs(pixels));
                g.setClip(r);
                paintGrid(g);
                g.dispose();
            }
        }
    }

    /**
     * Refresh a portion of the component. This updates the double buffer paint area.
     */
    protected void refresh(int x, int y, int w, int h) {
        if (isDoubleBuffer) {
            if (doubleBufferSizeChanged())
                refresh();
            else {
                Graphics g = getDoubleBufferGraphics();
                // Without a buffer image there is nothing to update; without double buffering this
                // whole method does nothing.
                if (g == null) return;
                g.setClip(x, y, w, h);
                paintGrid(g);
                g.dispose();
            }
        }
    }

    /**
     * Overridden to refresh the grid once the component gets a valid size.
     */
    public void setBounds (int x, int y, int w, int h) {
        Rectangle oldr = getBounds();
        super.setBounds(x, y, w, h);

        // Refresh the grid once setBounds is called with valid values.
        if (oldr.isEmpty() && (w > 0) && (h > 0)) grid.refresh();
    }

    /**
     * Sets the DoubeBuffer image.
     */
    protected Image setDoubleBufferImage(Image im) {
        // The old image is flushed before being replaced so its resources are released.
        if(doubleBufferImage!=null) doubleBufferImage.flush();
        doubleBufferImage = im;
        return(doubleBufferImage);
    }
}
