package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Calendar;

/**
 * This is a diagram entry as it is typically used in project planning.
 * It is drawn as a bar in the background color; the completed amount
 * of the activity is drawn in the percentage color.
 * You can show a shadow for each activity, which may look nicer
 * when, for example, activities can be moved on the diagram.
 *
 * @see #setPercentageComplete(float)
 * @see #setPercentageColor(Color)
 * @see #setPercentageCompleteEditable(boolean)
 * @see #showBackdrop(boolean)
 */
public class DjtActivityEntry extends DjtDiagramEntry {
    /** When true, the activity casts a shadow. */
    private boolean showShadow = false;
    
    /** Where to place the shadow (x, y). */
    public static int backdropGap = 3;
    
    /** When true, the user can change the completion value for this activity. */
    private boolean editPercentageComplete = false;
    
    /** The completion state 0f=not started, 1f=finished. */
    private float percentageComplete = 0f;

    /** The color that indicates the percentage completion state. */
    private Color percentageColor = Color.black;
    
    /** The current position of the end of the percentage complete area. */
    private int percentageX = 0;
    
    /** Set true while the percentage complete value is being changed. */
    private boolean changingPercentage = false;
    
    /** The label saved while the percentage complete value is being changed. */
    private String lastLabel = null;

    /**
     * Constructor for DjtActivityEntry.
     */
    public DjtActivityEntry() {
        // Start is the largest and end the smallest possible unit, so the range is inverted until
        // real units are set.
        this(Long.MAX_VALUE, Long.MIN_VALUE);
    }
    
    /**
     * Constructor for DjtActivityEntry.
     * @param startUnit long
     * @param endUnit long
     */
    public DjtActivityEntry(long startUnit, long endUnit) {
        this(null, startUnit, endUnit, 3);
    }

    /**
     * Constructor for DjtActivityEntry.
     * @param startUnit long
     * @param endUnit long
     * @param h int
     */
    public DjtActivityEntry(long startUnit, long endUnit, int h) {
        this(null, startUnit, endUnit, h);
    }

    /**
     * Constructor for DjtActivityEntry.
     * @param l java.lang.String
     * @param startUnit long
     * @param endUnit long
     */
    public DjtActivityEntry(String l, long startUnit, long endUnit) {
        this(l, startUnit, endUnit, 3);
    }

    /**
     * Constructor for DjtActivityEntry.
     * @param l String
     * @param startUnit long
     * @param endUnit long
     * @param h int
     */
    public DjtActivityEntry(String l, long startUnit, long endUnit, int h) {
        // The superclass is built first; the colors set afterwards replace whatever defaults it
        // applies.
        super(l, startUnit, endUnit, h);
        // A null foreground makes paintIt pick the border color from the selection state, or
        // black.
        setForeground(null);
        setBackground(new Color(150, 190, 255));
    }

    /**
     * Constructor for DjtActivityEntry.
     * @param l String
     * @param start Calendar
     * @param end Calendar
     */
    public DjtActivityEntry(String l, Calendar start, Calendar end) {
        this(l, start, end, 3);
    }

    /**
     * Constructor for DjtActivityEntry.
     * @param l String
     * @param start Calendar
     * @param end Calendar
     * @param h int
     */
    public DjtActivityEntry(String l, Calendar start, Calendar end, int h) {
        super(l, start, end, h);
        setForeground(null);
        setBackground(new Color(150, 190, 255));
    }

    /**
     * Constructor for DjtActivityEntry.
     * @param start Calendar
     * @param end Calendar
     */
    public DjtActivityEntry(Calendar start, Calendar end) {
        this(null, start, end, 3);
    }

    /**
     * Constructor for DjtActivityEntry.
     * @param start Calendar
     * @param end Calendar
     * @param h int
     */
    public DjtActivityEntry(Calendar start, Calendar end, int h) {
        this(null, start, end, h);
    }

    /**
     * Returns the color of the percentage done portion of the activity bar.
     * @return Color
     */
    public Color getPercentageColor() {
        return percentageColor;
    }

    /**
     * Returns the completed fraction (0...1).
     * @return float
     */
    public float getPercentageComplete() {
        return percentageComplete;
    }

    /**
     * Returns true if user changes to the percentage value are allowed.
     * @return boolean
     */
    public boolean getPercentageCompleteEditable() {
        return editPercentageComplete;
    }

    /**
     * Returns true if the shadow is in use.
     * @return boolean
     */
    public boolean isShowingBackdrop() {
        return showShadow;
    }

    /**
     * Draw the activity entry.
     *
     * @param g the graphics context to draw in.
     * @param x the left edge of this entry in pixels.
     * @param y the top edge of this entry in pixels.
     * @param w the width of the entry in pixels.
     * @param h the height of the entry in pixels.
     */
	protected void paintContent(Graphics g, int x, int y, int w, int h) {
        paintIt(g, x, y, w, h, false);
    }

    /**
     * @see DjtDiagramEntry#paintHighlight(Graphics, int, int, int, int)
     */
	protected void paintHighlight(Graphics g, int x, int y, int w, int h) {
        paintIt(g, x, y, w, h, true);
    }
    
    /**
     * Paint this activity.
     * Please do not call this method.
     *
     * @param g the graphics context to draw in.
     * @param x the left edge of this entry in pixels.
     * @param y the top edge of this entry in pixels.
     * @param w the width of the entry in pixels.
     * @param h the height of the entry in pixels.
     * @param highlight paint highlight if true.
     */
	protected void paintIt(Graphics g, int x, int y, int w, int h, boolean highlight) {
        // The bar is placed from the time line's start and end units, not from the x and w passed
        // in.
        long s = getStartUnit();
        long e = getEndUnit();
        int x1 = timeLine.getTimeUnitStart(s);
        int x2 = timeLine.getTimeUnitEnd(e);
        // The bar is never narrower than one pixel, even when the end unit maps left of the start.
        int w1 = Math.max(1, x2 - x1);
        int hmid = y + h / 2;
        // The bar is at most 9 pixels high and leaves at least one pixel above and below it; for
        // h=20, h1=9.
        int h1 = Math.min(9, h - 2);
        
        // Backdrop (Schatten)
        if (showShadow) {
            g.setColor(diagram.getDiagramPanel().getBackground().darker());
            g.fillRect(x1 + backdropGap, hmid - h1 / 2 + backdropGap, w1, h1);
        }
        
        // Aktive Fläche
        if (highlight)
          g.setColor(DjtSystem.getHighlight());
        else 
          g.setColor(getBackground());
        g.fillRect(x1, hmid - h1 / 2, w1, h1);
        // Without a completed area the drag handle sits at the bar's left edge.
        percentageX = x1;
        
        // Beendeter Bereich
        float pc = getPercentageComplete();
        // Nothing is drawn at zero completion.
        if (pc > 0) {
            if (highlight)
                g.setColor(DjtSystem.getHighlight().darker());
            else
                g.setColor(percentageColor);
            x2 = getTimeUnitStart(s);
            // The completed width scales the full span by the fraction; a span of 200 pixels at
            // 0.25 fills 50.
            int pw = (int) ((getTimeUnitEnd(e) - x2) * pc);
            g.fillRect(x2, hmid - h1 / 2, pw, h1);
            // The handle only moves with the completed area when editing is enabled; otherwise it
            // stays at x1.
            if (editPercentageComplete)
                percentageX = x2 + pw - 1;
        }

        // Rand
        if (highlight)
            g.setColor(DjtSystem.getHighlight().darker());
        else {
            Color color = getForeground();
            if (color != null)
                g.setColor(color);
            else if ((getDiagram().isSelected()) && getDiagramPanel().getSelectionColorVisible()) {
                color = getTextSelectionColor();
                if (color != null)
                    g.setColor(color);
                else
                    g.setColor(Color.black);
            }
            else {
                g.setColor(Color.black);
            }
        }
        // The outline is one pixel smaller than the fill, so it covers the fill's last row and
        // column.
        g.drawRect(x1, hmid - h1 / 2, w1 - 1, h1 - 1);
        
        // Platz über und unter dem Label lassen
        int wasungerade = 0;
        // For an odd h, one pixel is taken from the top space so the label's top and bottom insets
        // add up.
        if (h%2 == 1)
            wasungerade = 1;
        // For h=20 and h1=9, each inset is (20-9)/2=5; for h=21 they become top 5 and bottom 6.
        h1 = (h - h1)/2;
        insets.top = h1 - wasungerade;
        insets.bottom = h1;
    }

    /**
     * Handle mouse events. 
     * Please do not call this method.
     *
     * @param event the mouse event.
     */
    public void processMouseEvent(MouseEvent event) {
        // Percentage editing only applies in panel mode 0 with editing enabled, and only while the
        // hand cursor is showing; in every other case the event goes to the superclass.
        DjtDiagramPanel panel = getDiagramPanel();
        if (panel != null) {
            if (panel.getMode() == 0 && editPercentageComplete) {
                Cursor cursor = panel.getCursor();
                if (cursor != null && cursor.getType() == Cursor.HAND_CURSOR) {  
                    if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                        changingPercentage = true;
                        // The label is saved here because dragging replaces it with the percentage
                        // text.
                        lastLabel = getLabel();
                    }
                    else if (event.getID() == MouseEvent.MOUSE_RELEASED && changingPercentage) {
                        changingPercentage = false;
                        setLabel(lastLabel);
                        repaint();
                        // One state change is sent on release, since setPercentageComplete does
                        // not send them during the drag.
                        fireStateChanged();
                    }
                    else if (event.getID() == MouseEvent.MOUSE_EXITED) {
                        // The label is restored, and a state change sent, only when a drag ends
                        // here.
                        if (changingPercentage) {
                            changingPercentage = false;
                            setLabel(lastLabel);
                            repaint();
                            fireStateChanged();
                        }
                        panel.setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
                else {
                    super.processMouseEvent(event);
                }
            }
            else {
                super.processMouseEvent(event);
            }
        }
        else {
            super.processMouseEvent(event);
        }
    }

    /**
     * Handle mouse motion events. 
     * Please do not call this method.
     *
     * @param event the mouse event.
     */
    public void processMouseMotionEvent(MouseEvent event) {
        DjtDiagramPanel panel = getDiagramPanel();
        if (panel != null) {
            if (panel.getMode() == 0 && editPercentageComplete) {
                if (event.getID() == MouseEvent.MOUSE_MOVED) {
                    // The hand cursor appears within 2 pixels on either side of the completed
                    // area's end.
                    if (event.getX() >= percentageX-2 && event.getX() <= percentageX+2)
                        panel.setPanelCursor(new Cursor(Cursor.HAND_CURSOR));
                    else
                        super.processMouseMotionEvent(event);
                }
                else if (changingPercentage) {
                    Rectangle rect = getBounds();
                    // The mouse x is made relative to the entry, and positions left of it count as
                    // 0.
                    int x = Math.max(0, event.getX() - rect.x);
                    // The offset becomes 0..100; with a width of 101, x=50 gives 50. The value can
                    // pass 100 to the right, but setPercentageComplete clamps it.
                    int percentage = (int) ((double) x / (double) (rect.width-1) * 100d);
                    setPercentageComplete(percentage);
                    setLabel(new StringBuffer().append(percentage).append("%").toString());
                    repaint();
                }
                else {
                    super.processMouseMotionEvent(event);
                }
            }
            else {
                super.processMouseMotionEvent(event);
            }
        }
        else {
            super.processMouseMotionEvent(event);
        }
    }

    /**
     * Set the color of the percent complete block.
     * @param value java.awt.Color
     */
    public void setPercentageColor(Color value) {
        percentageColor = value;
    }

    /**
     * Set the percentage completed.
     * @param value float
     */
    public void setPercentageComplete(float value) {
        // The input is in percent and is clamped to 0..100, then stored as a fraction; 150 becomes
        // 1.0 and -5 becomes 0.
        percentageComplete = Math.max(0f, Math.min(100f, value))/100f;
        // Dragging sends one state change, on mouse release, instead of one per move.
        if (!changingPercentage) { // avoid too many unnecessary updates
            fireStateChanged();
        }
    }

    /**
     * Set if the user can change the percentagecompleted.
     * @param value boolean
     */
    public void setPercentageCompleteEditable(boolean value) {
        editPercentageComplete = value;
    }

    /**
     * Display a backdrop shadow if value equals true.
     * @param value boolean true if backdrop is to be displayed.
     */
    public void showBackdrop(boolean value) {
        showShadow = value;
    }
}
