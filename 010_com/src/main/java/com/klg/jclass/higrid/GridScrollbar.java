package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
  *<code>GridScrollbar</code> controls the display and value of one scrollbar within
  *a <code>HiGrid</code>.
  */
public class GridScrollbar implements Serializable, AdjustmentListener, GridScrollbarCallback {
    static final long serialVersionUID = 2256552432959303071L;

    /**
	 * The horizontal scrollbar orientation. 
	 **/
    public final static int HORIZONTAL = 0;
    /**
	 * The vertical scrollbar orientation. 
	 **/
    public final static int VERTICAL = 1;
    /**
	 * Display a scrollbar when needed. 
	 **/
    public final static int DISPLAY_AS_NEEDED = 0;
    /**
	 * Always display a scrollbar.
	 **/
    public final static int DISPLAY_ALWAYS = 1;
    /**
	 * Never display a scrollbar.
	 **/
    public final static int DISPLAY_NEVER = 2;

    // the minimal width for the rowtip label
    private static final int INITIAL_ROWTIP_WIDTH = 100;

    // offset applied to the scroll value when paging up or down, and the initial block increment
    protected static final int MAGIC_BLOCK_INCREMENT = 2;

    private Adjustable adjustable;
    private Component component;
	private HiGrid grid;
    private int display = DISPLAY_AS_NEEDED;

    // control scroll bar operations
    private int trackValue = -1;
    private int startValue = 0;
    private int draggingValue = 0;
    private RowNode oldTopRowNode = null;
    private boolean waitingForTrack = false;
    private boolean settingVisibility = false;

	// number of the current record in a text field tip window for the scroll bar
    private JLabel rowtip = null;
	private GridScrollbarCallback rowtipCallback = null; // callback to allow user to modify text field
	private	boolean rowtipVisible = true;   	// determines whether the number of the current record is displayed

    public GridScrollbar(HiGrid grid, int orientation) {
        super();

        this.grid = grid;

        JScrollBar ds = new JScrollBar(orientation);
        this.adjustable = ds;
        this.component = ds;

        this.adjustable.addAdjustmentListener(this);

		// Set the rowtip for a vertical scrollbar
        if (orientation == VERTICAL) {

			rowtip = new JLabel();

            rowtip.setHorizontalAlignment(JLabel.CENTER);
            rowtip.setOpaque(true);
            rowtip.setFont(new Font("Serif", Font.PLAIN, 12));
            rowtip.setForeground(Color.black);
            rowtip.setBackground(new Color(255, 255, 225));

			// initialize callback
			setRowtipCallback(this);
        }
    }

	protected void addRowtip(int value)  {

		if (rowtipCallback != null && isRowtipVisible()) {

			rowtip.setText("");		// reset the label before it is filled in again
			rowtip.setVisible(false);
			updateRowtip(value);
			placeRowtip();			// may have a call to rowtip.setVisible
			grid.getGridArea().add(rowtip, 0);
			rowtip.setVisible(true);
		}
	}

    /**
      *Set scroll bar's maximum and visible amount, and for a horizontal scroll bar the block increment.
      *@param maximum An <code>int</CODE> value indicating the scroll bar's maximum value.
      *@param visible An <code>int</CODE> value indicating the scroll bar's visible amount.
      */
    public void adjustValues(int maximum, int visible) {
        // A visible amount at or above the maximum leaves nothing to scroll, so it is limited to
        // the maximum.
        if (visible >= maximum) {
            visible = maximum;
        }

        // Nothing to do when the values are unchanged.
        if ((maximum == adjustable.getMaximum())
            && (visible == adjustable.getVisibleAmount())) {
            return;
        }

        adjustable.setMaximum(maximum);
        // setVisibleAmount can fire an AdjustmentEvent. The flag makes adjustmentValueChanged drop
        // it, so resizing is never mistaken for a user scroll. The flag is cleared right after, so
        // later events are handled again.
        settingVisibility = true; // AdjustmentEvents fired by setVisibleAmount are ignored
        adjustable.setVisibleAmount(visible);
        settingVisibility = false;

        // Only the horizontal bar pages by one visible width. The vertical bar keeps the block
        // increment set in initValues, which the page detection below compares against.
        if (adjustable.getOrientation() == HORIZONTAL) {
            adjustable.setBlockIncrement(visible);
        }
    }

    /**
      *This method handles scroll bar events.
      *@param event An <code>AdjustmentEvent</CODE> which holds the event information.
      */
    public void adjustmentValueChanged(AdjustmentEvent event) {
        if ((this.adjustable == null) || (this.component == null)) {
            return;
        }

        if (this.adjustable == event.getAdjustable()) {

			// ignore AdjustmentEvents fired by setVisibleAmount
            if (settingVisibility) {
                return;
            }
            int value = event.getValue();
            int type = event.getAdjustmentType();

            int orientation = adjustable.getOrientation();
            if (orientation == VERTICAL) {

                // The top row before scrolling is remembered once per scroll sequence. It is reset
                // only after a processed move, so refresh can compare the old and new top rows.
                if (oldTopRowNode == null) {
                    oldTopRowNode = grid.getRowTree().getTopRowNode();
                }
                boolean process = false;

                // A page up or down by exactly the block increment is corrected by the
                // magic increment and then handed to the row tree for paging.
                int change = value-draggingValue;
                int action = grid.getController().getCurrentAction();
                // A page step is recognised only when no drag is in progress (start and dragging
                // values match), the controller action is none or a page move, and the jump equals
                // the block increment exactly. For example, with an increment of 2, a move from 10
                // to 12 counts as a page down and is first reduced to 10 by the magic offset.
                if ((startValue == draggingValue)
                    &&	((action == HiGridAction.NO_ACTION)
                         || (action == HiGridAction.MOVE_PAGE_DOWN_ACTION)
                         || (action == HiGridAction.MOVE_PAGE_UP_ACTION))
                    &&  Math.abs(change) == getBlockIncrement()) {
                    process = true;
                    if (change < 0) {
                        value += MAGIC_BLOCK_INCREMENT;
                        value = grid.getRowTree().doPageUp(value);

                    } else if (change > 0) {
                        value -=  MAGIC_BLOCK_INCREMENT;
                        value = grid.getRowTree().doPageDown(value);
                    }
                }

                // keep the value within the scrollbar's bounds
                value = getAdjustedValue(value);
                draggingValue = value;

				if (this.adjustable instanceof JScrollBar) {

                	// While the thumb is dragged, only the rowtip follows the value. The grid is
                	// scrolled once the drag ends, when getValueIsAdjusting turns false.
                	if (((JScrollBar)adjustable).getValueIsAdjusting()) {
                    	// if first drag then create rowtip
						if (rowtip.getParent() == null) {
							addRowtip(value);
							// otherwise position and update contents
						} else {
							trackValue = value;
							updateRowtip(value);
							placeRowtip();
						}
					} else {
						// Releasing at the same value it started from does not move rows, but the
						// grid still repaints so the drag leaves no stale drawing.
						process = (value != startValue);
						trackValue = -1;
						removeRowtip();

						// Cause the HiGrid to refresh.
						if (!process) {
							grid.refresh(false);
                    	}
	                }
				} else {

                	// For an Adjustable that is not a JScrollBar there is no adjusting flag. The
                	// same value arriving twice in a row marks the end of tracking.
                	if ((trackValue == -1) && (!waitingForTrack)) {
						addRowtip(value);
					}

                	if (trackValue == value) {
	                    process = (value != startValue);
		                trackValue = -1;
						grid.getGridArea().remove(rowtip);

					} else {
						trackValue = value;
						updateRowtip(value);
						placeRowtip();
	                }
            	}

                // This is the only place the top row changes. After it, the start, dragging and
                // track values are reset so the next event starts a fresh sequence.
                if (process) {

                    removeRowtip();

                    grid.getRowTree().setTopRow(value);
                    // The direction is computed before startValue is overwritten below.
                    boolean up = (value > startValue);
                    grid.refresh(oldTopRowNode, grid.getRowTree().getTopRowNode(), up);

                    // hide editor and bring it back
                    Controller controller = grid.getController();
                    // The editor is hidden, repositioned and shown again so it follows its cell to
                    // the new row positions.
                    controller.showEditor(false);
                    controller.positionEditor();
                    controller.showEditor(true);
                    controller.acquireFocusForCellEditor();

                    // reset the tracking state
                    waitingForTrack = false;
                    this.trackValue = -1;
                    startValue = value;
                    draggingValue = value;

                    oldTopRowNode = grid.getRowTree().getTopRowNode();
                }
            } else if (orientation == HORIZONTAL) {

                // Horizontal events are deduplicated by value. Calling setValue on the adjustable
                // with an equal value re-enters this listener, and this check stops that loop.
                if ((this.trackValue != value)) {
                    this.trackValue = value;
                    adjustable.setValue(value);
					grid.refresh(false);
                    grid.getController().acquireFocusForCellEditor();
                }
            }
        }
    }

	public boolean atEnd() {
		int value = adjustable.getValue();
		int max = adjustable.getMaximum();
		int slider = adjustable.getVisibleAmount();
		// This is true when the thumb reaches maximum minus visible, as at the top of a list that
		// fits.
		return (value >= (max - slider));
	}

	public Adjustable getAdjustable() {
        return adjustable;
    }

	/**
	 * The result is clamped into the range [minimum, maximum minus visible amount]. The upper
	 * bound is checked last, so it wins if the range is empty.
	 */
	protected int getAdjustedValue(int value) {
        if (value < adjustable.getMinimum()) {
            value = adjustable.getMinimum();
        }
        if (value > adjustable.getMaximum() - adjustable.getVisibleAmount()) {
            value = adjustable.getMaximum() - adjustable.getVisibleAmount();
        }
        return value;
    }

    public int getBlockIncrement() {
        return adjustable.getBlockIncrement();
    }

    public Component getComponent() {
        return this.component;
    }

	public int getDisplay () {
        return display;
    }

	/**
	 * The line height includes leading plus maximum ascent and descent, so any glyph of the font
	 * fits in the rowtip.
	 */
	private int getFontHeight(Font font) {
        FontMetrics fm = getComponent().getFontMetrics(font);
        return fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
    }

	/**
	 * The walk starts at the root's first child, so the root node itself is never a candidate. The
	 * result is null when there is no tree or root.
	 */
	protected RowNode getLabelRowNode(int value) {
		RowNodeWalk walkable = null;
		RowTree rowTree = grid.getRowTree();
		if ((rowTree != null) && (rowTree.getRoot() != null)) {
			walkable = new RowNodeWalk(value);
			rowTree.walk((RowNode) rowTree.getRootNode().getFirstChild(), walkable);
			return walkable.getFoundNode();
		}
		return null;
	}

    public int getMaximum() {
        return adjustable.getMaximum();
    }

	public int getMinimum() {
        return adjustable.getMinimum();
    }

    public int getOrientation() {
        return adjustable.getOrientation();
    }

	public Component getRowtip() {
		return rowtip;
	}
	
	public GridScrollbarCallback getRowtipCallback() {
		return rowtipCallback;
	}
	
	public String getRowtipText() {
		return rowtip.getText();
	}

	private int getStringWidth(Font font, String s) {
        FontMetrics fm = getComponent().getFontMetrics(font);
        // Italic text gets extra width of size/3+1 pixels for the slanted overhang, for example 5
        // pixels for a 12-point font.
        return fm.stringWidth(s) + (font.isItalic() ? (font.getSize() / 3) + 1 : 0);
    }

    public int getUnitIncrement() {
        return adjustable.getUnitIncrement();
    }

    public int getValue() {
        return adjustable.getValue();
    }

	/**
	 * Initialize the min, max, unit increment, block increment and visible amount.
	 */
	public void initValues() {
		adjustable.setMinimum(0);
		// These defaults give a range of 0 to 100 with 10 visible, so the value can go up to 90.
		// The horizontal bar steps 10 units per line and the vertical bar 1 row.
		adjustable.setMaximum(100);
		adjustable.setValue(0);
		adjustable.setUnitIncrement(adjustable.getOrientation() == HORIZONTAL ? 10 : 1);
		// The block increment starts at the magic value. adjustmentValueChanged detects page moves
		// by comparing against the current block increment.
		adjustable.setBlockIncrement(MAGIC_BLOCK_INCREMENT);
		adjustable.setVisibleAmount(10);
	}

    protected boolean isRowtipVisible() {
		return rowtipVisible;
	}

    public boolean isVisible() {
        return component.isVisible();
    }

	protected void placeRowtip() {

		if (rowtipCallback != null && isRowtipVisible()) {
			rowtipCallback.positionRowtip(grid.getGridArea(), rowtip);
		}
	}

    /**
      *Default implementation styles the rowTip and places it at the right edge of the parent,
	  *centered vertically. You can override it to change the parent, size, visibility,
	  *<i>etc</i>. of a rowTip in any way you see fit.
      *This method will only be called if a rowTip callback has been set. 
      *@param parent the grid area that contains the rowTip
      *@param rowtip <code>rowTip</code> to be positioned
      */
    public void positionRowtip(Container parent, Component rowtip) {

		// reset the rowtip's appearance
		((JLabel)rowtip).setHorizontalAlignment(JLabel.CENTER);
        ((JLabel)rowtip).setOpaque(true);
        rowtip.setFont(new Font("Serif", Font.PLAIN, 12));
        rowtip.setForeground(Color.black);
        rowtip.setBackground(new Color(255, 255, 225));

		int x = 0, y = 0;
		if (parent != null) {
			Dimension containerDimension = parent.getSize();

			int height = getFontHeight(rowtip.getFont());
			int width = getStringWidth(rowtip.getFont(), getRowtipText());
			// The width is at least 100 pixels but never wider than the container, and the
			// container limit wins when the two conflict.
			width = Math.max(width, INITIAL_ROWTIP_WIDTH); 	// must ensure some minimal width 
			width = Math.min(width, containerDimension.width); 	// must ensure okay max width 
			rowtip.setSize(width, height);
	
			// The rowtip is placed 1 pixel in from the right edge and centred vertically in the
			// grid area.
			x = containerDimension.width - width - 1;
			y = (containerDimension.height - height) / 2;
			rowtip.setLocation(x, y);
			rowtip.setVisible(true);
		}
	}

	protected void removeOldReferences() {
        oldTopRowNode = null;
    }

	protected void removeRowtip() {
		grid.getGridArea().remove(rowtip);
	}

    public void scrollLineDown() {
        int v = getValue() + getUnitIncrement();
        int type = AdjustmentEvent.UNIT_INCREMENT;
        // The event is handed straight to the listener instead of being set on the adjustable, so
        // the vertical paging and rowtip logic runs.
        adjustmentValueChanged(new AdjustmentEvent(getAdjustable(), AdjustmentEvent.ADJUSTMENT_FIRST, type, v));
    }

	public void scrollLineUp() {
        int v = getValue() - getUnitIncrement();
        int type = AdjustmentEvent.UNIT_DECREMENT;
        adjustmentValueChanged(new AdjustmentEvent(getAdjustable(), AdjustmentEvent.ADJUSTMENT_FIRST, type, v));
    }

    public void scrollPageDown() {
        int v = getValue() + getBlockIncrement();
        int type = AdjustmentEvent.BLOCK_INCREMENT;
        adjustmentValueChanged(new AdjustmentEvent(getAdjustable(), AdjustmentEvent.ADJUSTMENT_FIRST, type, v));
    }

	public void scrollPageUp() {
        
        // Avoid sending adjustment event if value is already 0
        int value = getValue();
        if (value == 0) {
            return;
        }
        
        value -= getBlockIncrement();
        // This if statement stops up page jumps to 1
        if (value <= 0) {
            setValue(0);
            return;
        }
        
        int type = AdjustmentEvent.BLOCK_DECREMENT;
        adjustmentValueChanged(new AdjustmentEvent(getAdjustable(), AdjustmentEvent.ADJUSTMENT_FIRST, type, value));
    }

    public void setAdjustable(Adjustable adj) {
        // The listener moves to the new adjustable, so events from the old one no longer reach
        // this scrollbar.
        this.adjustable.removeAdjustmentListener(this);
        this.adjustable = adj;
        this.adjustable.addAdjustmentListener(this);
    }

    /**
     * Left empty. The block increment is controlled by adjustValues and initValues.
     */
    public void setBlockIncrement(int inc) {}

    public void setComponent(Component comp) {
        this.component = comp;
        // Swapping the component requires layout constraints and grid layout to be rebuilt.
        grid.resetScrollbarConstraints();
        grid.layoutGrid();
    }

	public void setDisplay(int display) {
    	this.display = display;
    	grid.layoutGrid();
	}

    public void setMaximum(int max) {
        adjustable.setMaximum(max);
    }

    public void setMinimum(int min) {
        adjustable.setMinimum(min);
    }

	/**
	 * Specifies the callback to use when the position and text of the rowTip are set.
	 * @param callback the callback
	 */
	public void setRowtipCallback(GridScrollbarCallback callback) {
		this.rowtipCallback = callback;
	}

    /**
      *Default implementation returns the value of the row's first data column for records,
      *otherwise that column's name; an empty string if the row has no data formats.
      *You can override it to change the text of a rowTip label in any way you see fit.
      *This method will only be called if a rowTip callback has been set.
      *@param rowNode <code>RowNode</code> containing a cell format from which to get the data. 
	  *@param currentValue the current scrollbar value (approximately the row number that the rowTip should show)
	  *@param adjustable an adjustable object for the scrollbars
      */
    public String setRowtipText(RowNode rowNode, int currentValue, Adjustable adjustable) {
        String label = null;
		RowFormat rowFormat;
		DataTableModel dataTable;

		dataTable = rowNode.getDataTableModel();
		rowFormat = rowNode.getRowFormat();
		// An empty list of data formats gives an empty label, which also avoids calling
		// elementAt(0) on an empty vector.
		if (rowNode.getRowFormat().getDataFormats().isEmpty()) {
			return "";
		}

		CellFormat cellFormat = (CellFormat) rowNode.getRowFormat().getDataFormats().elementAt(0);
		String dataColumnName = cellFormat.getName();

		if (rowFormat instanceof RecordFormat) {
			Object obj = null;
			// A failure while reading data is reported as a grid error event. The label then falls
			// back to the column name.
			try {
				obj = dataTable.getResultData(rowNode.getBookmark(), dataColumnName);
			} catch (Exception e) {
				grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
			}
			if (obj != null) {
				label = obj.toString();
			}
		}
		if (label == null) {
			label = dataColumnName; // default to column name
		}
		return label;
    }

	protected void setRowtipVisible(boolean visible) {
		rowtipVisible = visible;
	}

    public void setSize(Dimension d) {
        component.setSize(d);

        // Let the scrollbar UI lay out its parts for the new size
        if (component instanceof JScrollBar) {
            ((BasicScrollBarUI)((JScrollBar) component).getUI()).layoutContainer((JScrollBar) component);
        }
    }

    /**
     * Left empty. The unit increment is fixed in initValues.
     */
    public void setUnitIncrement(int inc) {}

    public void setValue(int value) {
        if (value == this.adjustable.getValue()) {
            return;
        }
		adjustable.setValue(value);
		// Only the horizontal bar reacts to a programmatic setValue. The vertical bar does not
		// scroll rows from this method.
		if (adjustable.getOrientation() == HORIZONTAL) {
	        adjustmentValueChanged(new AdjustmentEvent(adjustable, AdjustmentEvent.ADJUSTMENT_FIRST, AdjustmentEvent.TRACK, value));
    	}
	}

	public void setValues(int value, int visible, int min, int max) {
       	// The minimum and maximum are set before the visible amount and value, so the adjustable
       	// clamps the value against the new range.
       	adjustable.setMinimum(min);
       	adjustable.setMaximum(max);
       	adjustable.setVisibleAmount(visible);
       	adjustable.setValue(value);
    }

    public void setVisible(boolean b) {
        component.setVisible(b);
    }

	protected void updateRowtip(int currentValue) {

		String strLabel;

		if (rowtipCallback != null && isRowtipVisible()) {
			RowNode rowNode = getLabelRowNode(currentValue);
			if (rowNode == null) {
				return;
			}

			strLabel = rowtipCallback.setRowtipText(rowNode, currentValue, adjustable);
			// A null text from the callback leaves the previous label in place.
			if (strLabel != null) {
				rowtip.setText(strLabel);
			}
		}
	}
}
