/*
 * A Swing component for one entry of a Gantt diagram. It holds a time span both as long time units
 * and as optional Calendar times, and converts between the two only through the DjtTimeLine
 * attached by setTimeLine. The owning diagram calls paint with a rectangle; the entry keeps that
 * rectangle for its geometry getters and for the shared entryBounds object, then draws the
 * content, the corner handles when selected, the label and link icon, and the highlight. Span,
 * selection and diagram changes notify ChangeListeners through fireStateChanged, unless events are
 * turned off. Summary parents, relations and an optional URL action (clicks, status text, tooltip)
 * are kept in lazily created lists and fields.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.DjtURLAction;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.util.DjtInterval;
import com.dlsc.djt.util.DjtOnOffListener;
import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtDiagramEntry extends JComponent implements DjtSortable, DjtOnOffListener {
    /**
     * Undefined markers: an undefined start is Long.MAX_VALUE, so compareTo sorts it after every
     * defined start. An undefined end is Long.MIN_VALUE, so isVisible's test endUnit >= range
     * start fails unless the range starts at Long.MIN_VALUE.
     */
    public static final long UNDEF_START = Long.MAX_VALUE;
    public static final long UNDEF_END = Long.MIN_VALUE;
    /**
     * Units are the values the diagram sorts and paints by. The Calendar fields are kept beside
     * them and are turned into units only when a time line is present.
     */
    protected long startUnit = UNDEF_START;
    protected long endUnit = UNDEF_END;
    protected Calendar startTime;
    protected Calendar endTime;
    /**
     * Null until setTimeLine; getStatusMessage and the protected time-unit helpers dereference it
     * without a check.
     */
    protected DjtTimeLine timeLine = null;
    private String name;
    private String message;
    private JPopupMenu popupMenu;
    protected boolean selected = false;
    private boolean selectable = true;
    private boolean linkable = true;
    private boolean linking = false;
    protected DjtDiagram diagram;
    public static final int DRAG_HORIZONTAL = 0;
    public static final int DRAG_VERTICAL = 1;
    public static final int DRAG_BOTH = 2;
    public static final int DRAG_NONE = 3;
    /**
     * Always one of the four DRAG_ constants, because setDragDirection rejects any other value.
     */
    private int dragDirection = DRAG_NONE;
    private Color borderColor = Color.black;
    private Vector relationships = null;
    /**
     * Raw rectangle from the last paint call, zero before the first one; the public getters
     * subtract the insets from it.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean resizable = false;
    private boolean visible = true;
    private Properties properties;
    /**
     * paint zeroes all four sides before drawing; the getters, the handles, the highlight and
     * entryBounds subtract whatever values the insets hold.
     */
    protected Insets insets = new Insets(0, 0, 0, 0);
    private String label = null;
    private String[] annotations = null;
    /**
     * Shared by every entry and returned by getFont while the entry has no font of its own.
     */
    public static Font defaultFont = new Font("Helvetica", Font.PLAIN, 12);
    private Font font = null;
    private Color fontColor = Color.black;
    private DjtURLAction urlAction = null;
    /**
     * Change listeners, created on the first addChangeListener; fireStateChanged skips
     * notification while this is null.
     */
    private Vector clients;
    /**
     * Summary entries that contain this entry; removeSummaryEntry sets it back to null once it is
     * empty.
     */
    private Vector parents;
    private boolean highlighted = false;
    private Color highlightColor = DjtSystem.getHighlight();
    /**
     * Measured from the Graphics on the first label paint and then reused; setFont clears the
     * metrics so the next paint measures again.
     */
    private FontMetrics fontMetrics = null;
    private int ascent = 0;
    private boolean showLinkIcon = true;
    private Vector handles;
    /**
     * Both default to 30 and are only stored and returned here, set as a pair by setLinkSupport.
     */
    private long sourceLinkSupport = 30;
    private long targetLinkSupport = 30;
    private String annotationTitle;
    private boolean eventEnabled = true;
    /**
     * The Rectangle that getBounds hands out; paint overwrites it each time the entry is drawn
     * while visible.
     */
    private DjtDiagramEntryBounds entryBounds;

    public DjtDiagramEntry() {
        this(null, UNDEF_START, UNDEF_END, DRAG_NONE);
    }

    public DjtDiagramEntry(long startUnit, long endUnit) {
        this(startUnit, endUnit, DRAG_NONE);
    }

    public DjtDiagramEntry(long startUnit, long endUnit, int dragDirection) {
        this(null, startUnit, endUnit, dragDirection);
    }

    public DjtDiagramEntry(String name, long startUnit, long endUnit) {
        this(name, startUnit, endUnit, DRAG_NONE);
    }

    /**
     * Every other constructor ends here. Because no diagram, time line or listener exists yet,
     * setValues only orders and stores the units: inputs (10, 5) become start 5 and end 10, and no
     * event reaches anyone.
     */
    public DjtDiagramEntry(String name, long startUnit, long endUnit, int dragDirection) {
        this.name = name;
        this.annotationTitle = name;
        setValues(startUnit, endUnit);
        setDragDirection(dragDirection);
        setForeground(Color.black);
        setBackground(Color.gray);
        this.entryBounds = new DjtDiagramEntryBounds(this);
    }

    /**
     * Stores the name and the Calendar range.
     */
    public DjtDiagramEntry(String name, Calendar startTime, Calendar endTime) {
        // Units start undefined and the calendars are stored with events off. Without a time line
        // the units stay undefined until setTimeLine converts the calendars.
        this(name, UNDEF_START, UNDEF_END, DRAG_NONE);
        setValues(startTime, endTime, false);
    }

    public DjtDiagramEntry(String name, Calendar startTime, Calendar endTime,
                           int dragDirection) {
        this(name, UNDEF_START, UNDEF_END, dragDirection);
        setValues(startTime, endTime, false);
    }

    public DjtDiagramEntry(Calendar startTime, Calendar endTime) {
        this(UNDEF_START, UNDEF_END);
        setValues(startTime, endTime, false);
    }

    public DjtDiagramEntry(Calendar startTime, Calendar endTime,
                           int dragDirection) {
        this(UNDEF_START, UNDEF_END, dragDirection);
        setValues(startTime, endTime, false);
    }

    /**
     * Duplicates are not filtered; a listener added twice is notified twice for each change.
     */
    public void addChangeListener(ChangeListener client) {
        if (this.clients == null) {
            this.clients = new Vector(2);
        }
        this.clients.addElement(client);
    }

    /**
     * Relations are destroyed as a group by removeAllRelations, which runs when the entry is
     * destroyed.
     */
    protected void addRelation(DjtRelation relationship) {
        if (this.relationships == null) {
            this.relationships = new Vector(2);
        }
        this.relationships.addElement(relationship);
    }

    protected void addSummaryEntry(DjtSummaryEntry summary) {
        if (this.parents == null) {
            this.parents = new Vector(1);
        }
        this.parents.addElement(summary);
    }

    /**
     * Orders only by start unit. Equal starts, and any object that is not a DjtDiagramEntry,
     * compare as 0.
     */
    public int compareTo(DjtSortable comparison) {
        if (comparison instanceof DjtDiagramEntry) {
            DjtDiagramEntry diagramEntry = (DjtDiagramEntry) comparison;
            if (getStartUnit() < diagramEntry.getStartUnit()) {
                return -1;
            } else if (getStartUnit() > diagramEntry.getStartUnit()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Fires a change event only when the entry was actually selected; calling it on an unselected
     * entry does nothing.
     */
    public void deselect() {
        if (this.selected) {
            this.selected = false;
        } else {
            return;
        }
        fireStateChanged();
    }

    /**
     * Detaches in this order: each summary parent drops the entry, then every relation is
     * destroyed, then the owning diagram removes the entry.
     */
    public void destroy() {
        if (this.parents != null) {
            int count = this.parents.size();
            for (int i = 0; i < count; i++) {
                ((DjtSummaryEntry) this.parents.elementAt(i)).removeEntry(this);
            }
        }
        removeAllRelations();
        if (this.diagram != null) {
            this.diagram.removeEntry(this);
        }
    }

    /**
     * Builds a new ChangeEvent for each listener. Nothing is sent while eventEnabled is false or
     * no listener has been added.
     */
    protected void fireStateChanged() {
        if (this.eventEnabled && this.clients != null) {
            int count = this.clients.size();
            for (int i = 0; i < count; i++) {
                ((ChangeListener) this.clients.elementAt(i))
                        .stateChanged(new ChangeEvent(this));
            }
            return;
        }

    }

    /**
     * Lines given to setAnnotation take priority and are returned as the internal array itself.
     * Otherwise a URL action yields a one-line array with the URL text, and with neither the
     * result is null.
     */
    public String[] getAnnotation() {
        if (this.annotations != null) {
            return this.annotations;
        } else {
            if (this.urlAction != null) {
                String[] url = new String[1];
                url[0] = this.urlAction.getURL().toString();
                return url;
            } else {
                return null;
            }
        }
    }

    public String getAnnotationTitle() {
        return this.annotationTitle;
    }

    /**
     * Returns null unless the entry sits in a diagram whose panel has a table.
     */
    public Color getBackgroundSelectionColor() {
        DjtDiagramPanel diagramPanel = getDiagramPanel();
        if (diagramPanel != null) {
            DjtTable table = diagramPanel.getTable();
            if (table != null) {
                return table.getBackgroundSelectionColor();
            }
        }
        return null;
    }

    /**
     * Falls back to black when the name is null or no color manager can be found.
     */
    public Color getBorderColorFromColorManager(String name) {
        DjtColorManager dcm = getColorManager();
        if (name != null && dcm != null) {
            return dcm.getBorderColor(name);
        } else {
            return Color.black;
        }
    }

    /**
     * Returns the live entryBounds object, not a copy, so a caller that changes it changes what
     * later callers see until the next paint.
     */
    public Rectangle getBounds() {
        return this.entryBounds;
    }

    public Vector getChangeListeners() {
        return this.clients;
    }

    /**
     * Falls back to white when the name is null or no color manager can be found.
     */
    public Color getColorFromColorManager(String name) {
        DjtColorManager dcm = getColorManager();
        if (name != null && dcm != null) {
            return dcm.getColor(name);
        } else {
            return Color.white;
        }
    }

    /**
     * Walks up the AWT parent chain from the diagram panel's parent to the first DjtSheet. The
     * result is null without a panel or without a sheet ancestor.
     */
    protected DjtColorManager getColorManager() {
        Component p;
        DjtDiagramPanel diagramPanel = getDiagramPanel();
        if (diagramPanel != null) {
            for (p = diagramPanel.getParent(); p != null
                    && !(p instanceof DjtSheet); p = p.getParent())
                ;
            if (p != null) {
                return (((DjtSheet) p).getColorManager());
            }
        }
        return null;

    }

    public DjtDiagram getDiagram() {
        return this.diagram;
    }

    public DjtDiagramPanel getDiagramPanel() {
        if (diagram != null) {
            return diagram.getDiagramPanel();
        }
        return null;
    }

    public int getDragDirection() {
        return this.dragDirection;
    }

    /**
     * With a time line the time is computed from endUnit, so it follows unit changes; without one
     * the stored Calendar is returned as is.
     */
    public Calendar getEndTime() {
        if (this.timeLine != null) {
            return this.timeLine.getExactTime(this.endUnit);
        } else {
            return this.endTime;
        }
    }

    public long getEndUnit() {
        return this.endUnit;
    }

    public DjtDiagramEntryBounds getEntryBounds() {
        return this.entryBounds;
    }

    public Font getFont() {
        if (this.font == null) {
            return defaultFont;
        } else {
            return this.font;
        }
    }

    public Color getFontColor() {
        return this.fontColor;
    }

    public DjtGanttChart getGanttChart() {
        DjtDiagramPanel diagramPanel = getDiagramPanel();
        if (diagramPanel != null) {
            return diagramPanel.getGanttChart();
        } else {
            return null;
        }
    }

    /**
     * Overrides the JComponent geometry with the last painted rectangle minus the insets, so the
     * value is 0 before the first paint.
     */
    public int getHeight() {
        return this.height - this.insets.top - this.insets.bottom;
    }

    public Insets getInsets() {
        return this.insets;
    }

    public String getLabel() {
        return this.label;
    }

    public long getLinkSupportAsSource() {
        return this.sourceLinkSupport;
    }

    public long getLinkSupportAsTarget() {
        return this.targetLinkSupport;
    }

    public Point getLocation() {
        return new Point(this.x + this.insets.left, this.y + this.insets.top);
    }

    public String getName() {
        return this.name;
    }

    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    public Vector getRelations() {
        return this.relationships;
    }

    public Dimension getSize() {
        return new Dimension(this.width - this.insets.left - this.insets.right,
                this.height - this.insets.top - this.insets.bottom);
    }

    public Calendar getStartTime() {
        if (this.timeLine != null) {
            return this.timeLine.getExactTime(this.startUnit);
        } else {
            return this.startTime;
        }
    }

    public long getStartUnit() {
        return this.startUnit;
    }

    /**
     * An explicit status message wins. Otherwise the text is built from the time line's strings
     * for both units through the DIAGRAM_ENTRY_FROM_TO message, prefixed by "name: " when a name
     * is set, and this requires a time line.
     */
    public String getStatusMessage() {
        if (this.message == null) {
            String start = this.timeLine.getString(this.startUnit, false);
            String end = this.timeLine.getString(this.endUnit, false);
            Object[] fromTo = {start, end};
            if (this.name != null) {
                return this.name + ": "
                        + DjtSystem.getMessage("DIAGRAM_ENTRY_FROM_TO", fromTo);
            } else {
                return DjtSystem.getMessage("DIAGRAM_ENTRY_FROM_TO", fromTo);
            }
        } else {
            return this.message;
        }
    }

    /**
     * Returns a fresh array copied from the parent list, or null when the entry belongs to no
     * summary.
     */
    public DjtSummaryEntry[] getSummaryEntries() {
        if (this.parents != null) {
            DjtSummaryEntry[] summary = new DjtSummaryEntry[this.parents.size()];
            this.parents.copyInto(summary);
            return summary;
        } else {
            return null;
        }
    }

    public Color getTextSelectionColor() {
        DjtDiagramPanel diagramPanel = getDiagramPanel();
        if (diagramPanel != null) {
            DjtTable table = diagramPanel.getTable();
            if (table != null) {
                return table.getTextSelectionColor();
            }
        }
        return null;
    }

    protected int getTimeIntervalWidth(long startUnit, long endUnit) {
        return this.timeLine.getTimeIntervalWidth(startUnit, endUnit);
    }

    public DjtTimeLine getTimeLine() {
        return this.timeLine;
    }

    protected int getTimeUnitEnd(long timeUnit) {
        return this.timeLine.getTimeUnitEnd(timeUnit);
    }

    protected int getTimeUnitStart(long timeUnit) {
        return this.timeLine.getTimeUnitStart(timeUnit);
    }

    public URL getURL() {
        if (this.urlAction != null) {
            return this.urlAction.getURL();
        } else {
            return null;
        }
    }

    public DjtURLAction getURLAction() {
        return this.urlAction;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public int getWidth() {
        return this.width - this.insets.left - this.insets.right;
    }

    public int getX() {
        return this.x + this.insets.left;
    }

    public int getY() {
        return this.y + this.insets.top;
    }

    /**
     * Any direction other than DRAG_NONE counts as draggable.
     */
    public boolean isDraggable() {
        switch (this.dragDirection) {
            case DRAG_HORIZONTAL:
            case DRAG_VERTICAL:
            case DRAG_BOTH:
                return true;
            case DRAG_NONE:
                return false;
            default:
                return false;
        }
    }

    public boolean isEventEnabled() {
        return this.eventEnabled;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isLinkable() {
        return this.linkable;
    }

    public boolean isResizable() {
        return this.resizable;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isShowingLinkIcon() {
        return this.showLinkIcon;
    }

    /**
     * Unlike the visible flag, this is true only when the entry has a visible diagram and a time
     * line and its span overlaps the time range, bounds included. For a range 10..20, an entry
     * 20..25 is visible (25 >= 10 and 20 <= 20), while one spanning 21..25 is not.
     */
    public boolean isVisible() {
        if (this.diagram != null && this.timeLine != null
                && this.diagram.isVisible()) {
            DjtInterval timeRange = this.timeLine.getTimeRange();
            if (this.endUnit >= timeRange.start
                    && this.startUnit <= timeRange.end) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Callback from DjtOnOffListener. It only sets the flag, and the highlight appears on the next
     * paint.
     */
    public void onOff(boolean flag) {
        this.highlighted = flag;
    }

    /**
     * The clip is saved first and restored both before and after the highlight, so a clip set
     * while painting the content or label does not carry into the highlight or back to the caller.
     * entryBounds is updated only while visible, so a hidden entry keeps the bounds from its last
     * visible paint.
     */
    protected void paint(Graphics g, int x, int y, int width, int height) {
        Shape cbs = g.getClip();

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.insets.top = 0;
        this.insets.bottom = 0;
        this.insets.left = 0;
        this.insets.right = 0;

        if (this.visible) {
            paintContent(g, this.x, this.y, this.width, this.height);
            if (this.selected) {
                paintHandles(g, this.x, this.y, this.width, this.height);
            }
            if (this.getLabel() != null || this.urlAction != null) {
                this.paintLabel(g, x, y, width, height);
            }
            this.entryBounds.setBounds(x + this.insets.left, y + this.insets.top,
                    width - this.insets.left - this.insets.right, height - this.insets.top
                            - this.insets.bottom);
        }

        g.setClip(cbs);
        if (this.highlighted && this.visible) {
            paintHighlight(g, x, y, width, height);
        }
        g.setClip(cbs);
    }

    /**
     * Default content is a solid rectangle in the background color over the whole area.
     */
    protected void paintContent(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.getBackground());
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws four 4-pixel squares, white filled with a black outline, in the corners of an area
     * shrunk by one pixel at the top, bottom and right. For x=0, y=0, width 100 and height 20: y
     * becomes 1, width 99 and height 18, so the squares start at (0,1), (95,1), (0,15) and
     * (95,15).
     */
    protected void paintHandles(Graphics g, int x, int y, int width, int height) {
        if (g != null) {
            int solid = 4;
            x += this.insets.left;
            y += this.insets.top + 1;
            width = width - this.insets.left - this.insets.right - 1;
            height = height - this.insets.top - this.insets.bottom - 2;
            g.setColor(Color.white);
            g.fillRect(x, y, solid, solid);
            g.fillRect(x + width - solid, y, solid, solid);
            g.fillRect(x, y + height - solid, solid, solid);
            g.fillRect(x + width - solid, y + height - solid, solid, solid);
            g.setColor(Color.black);
            g.drawRect(x, y, solid, solid);
            g.drawRect(x + width - solid, y, solid, solid);
            g.drawRect(x, y + height - solid, solid, solid);
            g.drawRect(x + width - solid, y + height - solid, solid, solid);
        }
    }

    /**
     * Two outlines one pixel apart, the first covering the area's outer edge pixels and the second
     * one pixel outside it, make a 2-pixel frame that reaches past the entry's bounds.
     */
    protected void paintHighlight(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.highlightColor);
        g.drawRect(x + this.insets.left, y + this.insets.top, width - 1
                - this.insets.left - this.insets.right, height - 1 - this.insets.top
                - this.insets.bottom);
        g.drawRect(x - 1 + this.insets.left, y - 1 + this.insets.top,
                width + 1 - this.insets.left - this.insets.right, height + 1
                        - this.insets.top - this.insets.bottom);
    }

    /**
     * Label and link icon are drawn to the right of the bar, outside its area. The icon sits at x
     * + width + 2, centered vertically, and shifts x by its width plus 2 so the text follows it.
     * The baseline is the vertical center plus half the ascent: y 40, height 20 and ascent 12 give
     * a baseline at 56.
     */
    protected void paintLabel(Graphics g, int x, int y, int width, int height) {
        int spacer = 2;
        if (this.urlAction != null && this.showLinkIcon) {
            // link icon
            Icon icon = DjtIconList.getIcon(27);
            int iconHeight = icon.getIconHeight();
            int iconWidth = icon.getIconWidth();
            icon.paintIcon(this, g, x + width + spacer, y + height / 2 - iconHeight
                    / 2);
            x += iconWidth + spacer;
        }
        String text = this.getLabel();
        if (text != null) {
            Font font = this.getFont();
            if (font != null) {
                // The table's text selection color is used only when the diagram is selected and
                // the panel shows selection colors; a null selection color falls back to the font
                // color.
                if (this.getDiagram().isSelected()
                        && this.getDiagramPanel().getSelectionColorVisible()) {
                    Color sc = getTextSelectionColor();
                    if (sc != null) {
                        g.setColor(sc);
                    } else {
                        g.setColor(this.fontColor);
                    }
                } else {
                    g.setColor(this.fontColor);
                }
                g.setFont(font);
                if (this.fontMetrics == null) {
                    this.fontMetrics = g.getFontMetrics();
                    this.ascent = this.fontMetrics.getAscent();
                }
                y = y + height / 2 + this.ascent / 2;
                g.drawString(text, x + width + 10 - this.insets.right,
                        y);
            }
        }
    }

    /**
     * Paints regardless of the visible flag and then restores the flag. Like paint, it still
     * overwrites the stored rectangle, the insets and entryBounds.
     */
    protected void paintShadow(Graphics g, int x, int y, int width, int height) {
        boolean vis = this.visible;
        this.visible = true;
        paint(g, x, y, width, height);
        this.visible = vis;
    }

    /**
     * With a URL action, one click plays the clip and two clicks show the URL. AWT sends a click
     * with count 1 before the one with count 2, so a double click does both. Entering sets the
     * status text when the action has a message, and exiting clears it.
     */
    public void processMouseEvent(MouseEvent evt) {
        super.processMouseEvent(evt);
        if (this.urlAction != null) {
            if (evt.getID() == MouseEvent.MOUSE_CLICKED) {
                switch (evt.getClickCount()) {
                    case 1: {
                        this.urlAction.playClip(this.diagram.getDiagramPanel());
                        break;
                    }
                    case 2: {
                        this.urlAction.showURL(this.diagram.getDiagramPanel());
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else if (evt.getID() == MouseEvent.MOUSE_ENTERED) {
                if (this.urlAction.getStatusMessage() != null) {
                    this.urlAction.setAppletStatus(this.diagram.getDiagramPanel());
                }
            }
        }
        if (evt.getID() == MouseEvent.MOUSE_EXITED && this.urlAction != null) {
            this.urlAction.clearAppletStatus(this.diagram.getDiagramPanel());
        }
    }

    /**
     * Only MOUSE_MOVED events with a panel present change the cursor. In drag mode a draggable
     * entry gets the move cursor, and a non-draggable one leaves the cursor alone. In resize mode
     * a resizable entry gets the west cursor on its left half and the east cursor elsewhere. In
     * select mode the default cursor is restored.
     */
    public void processMouseMotionEvent(MouseEvent evt) {
        super.processMouseMotionEvent(evt);
        Rectangle bounds = this.getBounds();
        int handle = bounds.width / 6;
        DjtDiagramPanel diagramPanel = this.diagram.getDiagramPanel();
        if (evt.getID() == MouseEvent.MOUSE_MOVED && diagramPanel != null) {
            // panel modes: 0 = select, 3 = drag, 4 = resize
            if (diagramPanel.getMode() == 3
                    || diagramPanel.getMode() == 4) {
                if (this.getDragDirection() == DjtDiagramEntry.DRAG_NONE
                        || diagramPanel.getMode() != 3) {
                    if (this.isResizable()
                            && diagramPanel.getMode() == 4
                            && diagramPanel.getCursor() != null) {
                        // The left half is strictly between bounds.x and the center. With x 100
                        // and width 60, pointer x from 101 to 129 gives the west cursor, and x 130
                        // or more gives the east cursor.
                        if (evt.getX() > bounds.x
                                && evt.getX() < bounds.x + bounds.width / 2) {
                            if (diagramPanel.getCursor().getType() != Cursor.W_RESIZE_CURSOR) {
                                diagramPanel.setPanelCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
                            }
                        } else {
                            if (diagramPanel.getCursor().getType() != Cursor.E_RESIZE_CURSOR) {
                                diagramPanel.setPanelCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
                            }
                        }
                    }
                } else {
                    diagramPanel.setPanelCursor(new Cursor(Cursor.MOVE_CURSOR));
                }
            } else {
                if (diagramPanel.getMode() == 0
                        && diagramPanel.getCursor() != null
                        && diagramPanel.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
                    diagramPanel.setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
    }

    /**
     * Each relation's destroy is called; the entry's list is emptied only through the
     * removeRelation callbacks, not here.
     */
    public void removeAllRelations() {
        if (this.relationships != null) {
            int count = this.relationships.size();
            for (int i = 0; i < count; i++) {
                ((DjtRelation) this.relationships.elementAt(i)).destroy();
            }
            return;
        }
    }

    public void removeChangeListener(ChangeListener client) {
        if (this.clients != null) {
            this.clients.removeElement(client);
        }
    }

    /**
     * An emptied list is set to null, so getRelations returns null rather than an empty Vector.
     */
    protected void removeRelation(DjtRelation relationship) {
        if (this.relationships != null) {
            this.relationships.removeElement(relationship);
            if (this.relationships.size() == 0) {
                this.relationships = null;
            }
        }
    }

    protected void removeSummaryEntry(DjtSummaryEntry summary) {
        if (this.parents != null) {
            this.parents.removeElement(summary);
            if (this.parents.size() == 0) {
                this.parents = null;
            }
        }
    }

    /**
     * Repaints the owning diagram instead of this component; a detached entry does nothing.
     */
    public void repaint() {
        if (this.diagram != null) {
            this.diagram.repaint();
        }
    }

    public void select() {
        if (!this.selected) {
            this.selected = true;
        } else {
            return;
        }
        fireStateChanged();
    }

    /**
     * Splits on newlines, and StringTokenizer skips empty tokens, so "a\n\nb" becomes ["a", "b"].
     * A null argument leaves the existing annotations unchanged.
     */
    public void setAnnotation(String annotation) {
        split(annotation);
    }

    public void setAnnotationTitle(String annotationTitle) {
        this.annotationTitle = annotationTitle;
    }

    /**
     * The first attachment is silent. Moving to a different non-null diagram fires a change event,
     * and setting null on an attached entry clears it without an event.
     */
    protected void setDiagram(DjtDiagram diagram) {
        if (this.diagram == null) {
            this.diagram = diagram;
        } else {
            if (this.diagram != diagram) {
                this.diagram = diagram;
                if (diagram != null) {
                    fireStateChanged();
                }
            }
        }
    }

    public void setDragDirection(int dragDirection) {
        switch (dragDirection) {
            case DRAG_HORIZONTAL:
            case DRAG_VERTICAL:
            case DRAG_BOTH:
            case DRAG_NONE:
                this.dragDirection = dragDirection;
                break;
            default:
                throw new IllegalArgumentException(
                        "DjtDiagramEntry:setDraggable:unknown dragDirection "
                                + dragDirection);
        }
    }

    /**
     * When no start is stored, or the stored start is after the new end, the start becomes a clone
     * of the end, giving a zero-length span. The end Calendar itself is stored by reference, and a
     * change event may fire.
     */
    public void setEndTime(Calendar endTime) {
        if (endTime != null) {
            if (this.startTime == null || this.startTime.after(endTime)) {
                this.startTime = (Calendar) endTime.clone();
            }
            setValues(this.startTime, endTime);
        }
    }

    /**
     * A start beyond the new end is pulled down to it, so start 10 with setEndUnit(5) gives start
     * 5 and end 5.
     */
    public void setEndUnit(long endUnit) {
        if (this.startUnit > endUnit) {
            this.startUnit = endUnit;
        }
        setValues(this.startUnit, endUnit);
    }

    public void setEventEnabled(boolean flag) {
        this.eventEnabled = flag;
    }

    /**
     * Clears the cached metrics so the next label paint measures the new font.
     */
    public void setFont(Font font) {
        this.font = font;
        this.fontMetrics = null;
    }

    public void setFontColor(Color color) {
        this.fontColor = color;
    }

    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLinkSupport(long source, long target) {
        this.sourceLinkSupport = source;
        this.targetLinkSupport = target;
    }

    public void setLinkable(boolean linkable) {
        this.linkable = linkable;
    }

    /**
     * The annotation title follows the name only while it still equals the old name. With name "A"
     * and title "A", setName("B") makes both "B", while a title set separately is kept.
     */
    public void setName(String name) {
        super.setName(name);
        if (this.name != null && this.name.equals(this.annotationTitle)) {
            this.annotationTitle = name;
        }
        this.name = name;
    }

    /**
     * The menu becomes a child of this component; updateUI later adds it to the diagram panel.
     */
    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
        add(this.popupMenu);
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setShowLinkIcon(boolean showLinkIcon) {
        this.showLinkIcon = showLinkIcon;
    }

    /**
     * Mirror of setEndTime: a missing end, or one before the new start, becomes a clone of the
     * start.
     */
    public void setStartTime(Calendar startTime) {
        if (startTime != null) {
            if (this.endTime == null || this.endTime.before(startTime)) {
                this.endTime = (Calendar) startTime.clone();
            }
            setValues(startTime, this.endTime);
        }
    }

    /**
     * An end below the new start is raised to it, so end 5 with setStartUnit(8) gives start 8 and
     * end 8.
     */
    public void setStartUnit(long startUnit) {
        if (this.endUnit < startUnit) {
            this.endUnit = startUnit;
        }
        setValues(startUnit, this.endUnit);
    }

    public void setStatusMessage(String message) {
        this.message = message;
    }

    /**
     * Attaching converts the stored calendars to units when either unit is undefined and both
     * calendars exist. It does this directly, so no ordering, sorting or event happens. The time
     * line is then widened so its earliest and latest units cover any defined unit. Passing the
     * same time line again does nothing.
     */
    protected void setTimeLine(DjtTimeLine timeLine) {
        if (this.timeLine != timeLine) {
            this.timeLine = timeLine;
            if (timeLine != null) {
                if ((this.startUnit == UNDEF_START || this.endUnit == UNDEF_END)
                        && this.startTime != null && this.endTime != null) {
                    this.startUnit = timeLine.getTimeUnit(this.startTime);
                    this.endUnit = timeLine.getTimeUnit(this.endTime);
                }
                long tlStart = timeLine.getEarliestTimeUnit();
                long tlEnd = timeLine.getLatestTimeUnit();
                if (this.startUnit != UNDEF_START && this.startUnit < tlStart) {
                    timeLine.setEarliestTime(this.startUnit);
                }
                if (this.endUnit != UNDEF_END && this.endUnit > tlEnd) {
                    timeLine.setLatestTime(this.endUnit);
                }
            }
        }
    }

    public DjtURLAction setURL(String url) {
        return setURL(url, false);
    }

    /**
     * A string that does not parse prints a stack trace and returns null, leaving the current URL
     * action unchanged.
     */
    public DjtURLAction setURL(String url, boolean newFrame) {
        try {
            return setURL(new URL(url), newFrame);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DjtURLAction setURL(URL url) {
        return setURL(url, false);
    }

    /**
     * newFrame is passed to the action as its internal-browser setting.
     */
    public DjtURLAction setURL(URL url, boolean newFrame) {
        DjtURLAction urlAction = new DjtURLAction(url);
        urlAction.setInternalBrowser(newFrame);
        setURLAction(urlAction);
        return urlAction;
    }

    /**
     * Removing the action clears the tooltip only if it still shows the old URL, and a new action
     * sets the tooltip only when none is set. So replacing action A with action B keeps A's URL as
     * the tooltip.
     */
    public void setURLAction(DjtURLAction urlAction) {
        if (urlAction == null && this.urlAction != null) {
            if (getToolTipText() != null
                    && getToolTipText().equals(this.urlAction.getURL().toString())) {
                setToolTipText(null);
            }
        }
        this.urlAction = urlAction;
        if (urlAction != null) {
            if (getToolTipText() == null) {
                setToolTipText(urlAction.getURL().toString());
            }
        }
    }

    public void setValues(long startUnit, long endUnit) {
        setValues(startUnit, endUnit, true);
    }

    /**
     * The diagram re-sorts only when the start changes to a defined value, while the end is always
     * assigned. Undefined values never widen the time line: Long.MAX_VALUE is never below the
     * earliest unit and Long.MIN_VALUE is never above the latest. An event fires only if fireEvent
     * is true and either unit changed.
     */
    public void setValues(long startUnit, long endUnit, boolean fireEvent) {
        boolean old = false;
        // Orders the two values when both are defined, so inputs (10, 5) give start 5, end 10;
        // undefined markers are kept as they are.
        if (startUnit != UNDEF_START && endUnit != UNDEF_END) {
            long lower = Math.min(startUnit, endUnit);
            endUnit = Math.max(startUnit, endUnit);
            startUnit = lower;
        }
        if (startUnit != this.startUnit || endUnit != this.endUnit) {
            old = true;
        }
        if (this.startUnit != startUnit) {
            this.startUnit = startUnit;
            if (this.diagram != null && this.startUnit != UNDEF_START) {
                this.diagram.sort();
            }
        }
        this.endUnit = endUnit;
        if (this.timeLine != null) {
            if (this.timeLine.getEarliestTimeUnit() > this.startUnit) {
                this.timeLine.setEarliestTime(this.startUnit);
            }
            if (this.timeLine.getLatestTimeUnit() < this.endUnit) {
                this.timeLine.setLatestTime(this.endUnit);
            }
        }
        if (fireEvent && old) {
            fireStateChanged();
        }
    }

    public void setValues(Calendar startTime, Calendar endTime) {
        setValues(startTime, endTime, true);
    }

    /**
     * Both Calendars are stored by reference, even when one is null. setTime(getTime()) makes each
     * calendar compute any pending field changes before conversion. Without a time line the units
     * become undefined: an entry at 5..10 is reset to the markers and, with fireEvent true, fires
     * a change. If either calendar is null the units are left alone.
     */
    public void setValues(Calendar startTime, Calendar endTime, boolean fireEvent) {
        this.startTime = startTime;
        this.endTime = endTime;
        if (startTime != null && endTime != null) {
            startTime.setTime(startTime.getTime());
            endTime.setTime(endTime.getTime());
            long start = UNDEF_START;
            long end = UNDEF_END;
            if (this.timeLine != null) {
                start = this.timeLine.getTimeUnit(startTime);
                end = this.timeLine.getTimeUnit(endTime);
            }
            setValues(start, end, fireEvent);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Replaces the array with one element for each non-empty line; a null argument changes
     * nothing.
     */
    private void split(String annotation) {
        if (annotation != null) {
            StringTokenizer tok = new StringTokenizer(annotation, "\n");
            int count = tok.countTokens();
            this.annotations = new String[count];
            for (int i = 0; i < count; i++) {
                this.annotations[i] = tok.nextToken();
            }
            return;
        }
    }

    /**
     * After the look-and-feel update, the popup menu is added to the diagram panel and refreshed,
     * but only once the entry belongs to a panel.
     */
    public void updateUI() {
        super.updateUI();
        if (this.popupMenu != null && this.getDiagramPanel() != null) {
            this.getDiagramPanel().add(this.popupMenu);
            this.popupMenu.updateUI();
        }
    }
}
