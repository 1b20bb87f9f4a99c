package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtDrawingMethods;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableAdapter;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * This is the panel which displays the actual diagram entries and works in
 * tight cooperation with a DjtTimeLine. It handles mouse events and
 * draws the background according to settings. It evaluates information from a
 * DjtTimeLine and provides information to it.
 */
public class DjtDiagramPanel extends JPanel {

    /** The diagrams contained in the chart. */
    protected DjtDiagram[] diagram = null;

    /** The time line associated with the chart. */
    protected DjtTimeLine timeLine = null;

    /** The surrounding gantt chart. */
    protected DjtGanttChart gc = null;

    /** Associated table. */
    protected DjtTable table = null;

    // respond to selections of an area with the mouse

    private long x1;

    private long x2;

    private int y1;

    private int y2;

    private int linkingX;

    private int linkingY;

    private boolean selecting = false;
    
    // are we resizing an entry currently?

    private boolean resizing = false;

    private int resizeDirection;

    private DjtDiagramEntry resizedEntry;

    // are we currently dragging an entry?

    private boolean dragging = false;

    private int dragX;

    private int dragY;

    private int dragWidth;

    private int dragHeight;

    private int oldX;

    private int oldY;

    private long oldStartUnit;

    private long oldEndUnit;

    private DjtDiagramEntry draggedEntry;

    private DjtDiagram sourceDiagram;

    private DjtDiagram targetDiagram;

    private int startDiagram = 0; // the first diagram to be displayed from
                                  // that array

    // color to identify the "now" point of time
    private Color timeCursorColor = DjtSystem.getHighlight();

    // show the "now" line?
    private boolean showNow = false;

    // should selected rows be painted with the selection color?
    private boolean showSelectionColor = true;

    private boolean showAnnotations = false; // show annotations for the
                                             // diagram entries?

    // icon shown in the header of annotations
    private static Image infoImage;

    /** Normal arrow mode. */
    public static final int ARROW = 0;

    /** Rectangle mode. */
    public static final int RECTANGLE = 1;

    /** Move mode. */
    public static final int MOVE = 3;

    /** Resize mode. */
    public static final int RESIZE = 4;

    /** Link mode. */
    public static final int LINK = 5;

    /** Which mode are we in? Can be one of the mode constants. */
    private int mode = ARROW;

    /** Holds all the currently displayed diagrams. */
    private Vector visibleDiagrams;

    /** The last popup menu we showed. */
    private JPopupMenu lastPopupMenu;

    // should we draw some vertical lines where the time line has "drawn"
    // ticks?
    private boolean showVerticalLines = false;

    // should we draw some horizontal lines?
    private boolean showHorizontalLines = true;

    // should the vertical grid lines be drawn on top of the entries?
    private boolean showVerticalLinesOnTop = false;

    // relations to be painted in the current painting cycle
    private Vector relationsTable = null;

    private Color horizontalGridColor = Color.lightGray;

    private Color verticalGridColor = Color.lightGray;

    // remember the last entry, that caused a popup-menu
    private DjtDiagramEntry entryCausingPopup = null;

    private DjtRelation relationCausingPopup = null;

    // should weekend marker lines be drawn?
    private boolean showWeekends = true;

    private Color weekendColor = Color.lightGray;
    
    // handle directions used when routing relations
    private static final int NORTH = 0;

    private static final int SOUTH = 1;

    private static final int WEST = 2;

    private static final int EAST = 3;

    private static final int CENTER = 4;

    private DjtDiagramEntry lastEntry;

    // the entry we are currently showing an annotation for , or null
    private DjtDiagramEntry annotatedEntry;
    
    // annotation fonts
    private Font annotationHeaderFont = new Font("Helvetica", Font.BOLD, 12);

    private Font annotationFont = new Font("Courier", Font.PLAIN, 12);

    // color of annotations and annotation headers
    private Color annotationColor = new Color(255, 255, 204);
    
    // our background color and color cycling
    private Color panelBackground = Color.white;

    private Color alternatingColor = null; // if not null, cycle colors

    private DjtSheet sheet; // the sheet holding this panel

    // thread to make scrolling possible
    private ScrollThread scrollThread;
    
    // contains the text of a current annotation
    private String[] annotationText = null;

    // annotation window
    private AnnotationWindow annoWin = new AnnotationWindow(this);

    // Bounds of the painted relation segments.
    // The elements are of type RelationBounds.
    private Vector relationBounds = new Vector();

    // Source handles of relations.
    private Vector sourceHandles = new Vector(50);

    // Target handles of relations.
    private Vector targetHandles = new Vector(50);

    // Currently highlighted handle.
    private DjtDiagramEntryHandle markedHandle;

    // Source and target handle currently used to draw the intermediate line.
    private DjtDiagramEntryHandle sourceHandle;

    private DjtDiagramEntryHandle targetHandle;

    /**
     * Constructor. Does some basic init stuff.
     * @param timeLine timeLine for this panel.
     * @param table Table for this panel.
     * @param sheet Sheet which holds this panel.
     */
    public DjtDiagramPanel(DjtTimeLine timeLine, DjtTable table,
            DjtSheet sheet) {
        // save settings
        this.timeLine = timeLine;
        this.table = table;
        this.sheet = sheet;
        // set correct settings for categories
        this.table.setCategoriesHeight(timeLine.getPreferredSize().height);
        // events
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
                | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        table.addTableListener(new TListener());
        // load icon
        if (infoImage == null) {
            infoImage = ((ImageIcon) DjtIconList
                    .getIcon(14)).getImage();
        }
        setBorder(null);
        setLayout(null);
        // create vectors
        visibleDiagrams = new Vector(30);
        relationsTable = new Vector(20);
        setToolTipText(DjtSystem.getString("DIAGRAM_PANEL"));
        setPanelBackground(Color.white);
        addMouseListener(timeLine);
        addMouseMotionListener(timeLine);
    }

    /**
     * Method for adding a relation bound.
     */
    private void addRelationBounds(DjtRelation relation, int x, int y, int w, int h) {
        relationBounds.addElement(new RelationBounds(this,relation, x, y, w, h));
    }
    
    protected void addSourceHandles(Vector handles) {
        sourceHandles.addElement(handles);
    }
    
    protected void addTargetHandles(Vector handles) {
        targetHandles.addElement(handles);
    }

    /**
     * Removes the selections of all diagrams and deselects all their entries.
     */
    public void deselectAllEntries() {
        int i, j;
        DjtDiagramEntry[] arr;
        if (diagram != null) {
            for (i = 0; i < diagram.length; i++) {
                diagram[i].removeAllSelections();
                arr = diagram[i].getEntries();
                if (arr != null) {
                    for (j = 0; j < arr.length; j++) {
                        arr[j].deselect();
                    }
                }
            }
            repaint();
            return;
        }
    }

    /**
     * Deselects all other DjtDiagramEntries, which are currently selected in
     * this diagram, except the one passed to the function. Does not affect the
     * table.
     * @param entry Don't modify this entry, even if it is selected.
     */
    public void deselectOthers(DjtDiagramEntry entry) {
        int i, j, length, length2;
        DjtDiagramEntry[] arr;
        if (diagram != null) {
            length = diagram.length;
            for (i = 0; i < length; i++) {
                arr = diagram[i].getEntries();
                if (arr != null) {
                    length2 = arr.length;
                    for (j = 0; j < length2; j++)
                        if (arr[j] != entry) {
                            arr[j].deselect();
                        }
                }
            }
        }
        repaint();
    }

    // draw an annotation for the current annotatedEntry in a popup box.
    private void drawAnnotation(Graphics g, int width, int height) {

        Rectangle r = annotatedEntry.getBounds();
        Rectangle r2;
        int x, y;
        String title;        
        
        /* get specific annotation title. */
        title = DjtSystem.getString("DIAGRAM_PANEL_ANNOTATION_TITLE");
        if (annotatedEntry.getAnnotationTitle() != null)
            title = annotatedEntry.getAnnotationTitle();
        
        /* the frame is drawn in a darker variant of the annotation color */
        g.setColor(annotationColor.darker());

        /* draw a frame around the current annotated entry */
        int hh = 0, ha = 0, th = 0, ta = 0, sw = 0, yy = 0, header;
        Rectangle rr = annotatedEntry.getBounds();
        if (!annotatedEntry.isHighlighted()) {
            g.drawRect(rr.x - 2, rr.y - 1, rr.width + 3, rr.height + 2);
            g.drawRect(rr.x - 1, rr.y, rr.width + 1, rr.height);
        }

        // compute the popup size, taking into account:
        // - header font, title
        // - annotation font, text
        // - extra space for offsets, shadow, lines

        g.setFont(annotationHeaderFont);
        FontMetrics fm = g.getFontMetrics();
        hh = fm.getHeight();
        ha = fm.getAscent();

        String[] arr = this.annotationText;

        // The width reserves 10 px of margin and 20 px for the info icon before the title text.
        sw = 10 + 20 + fm.stringWidth(title);
        yy = hh;
        g.setFont(annotationFont);
        fm = g.getFontMetrics();
        th = fm.getHeight();
        ta = fm.getAscent();

        for (int i = 0; i < arr.length; i++)
            sw = Math.max(sw, fm.stringWidth(arr[i]));

        hh = arr.length * th;

        sw = sw + 10; // margin
        hh = hh + 10;
        header = Math.max(18, th); // height of the header part

        g.setColor(Color.black);
        // now check whether to draw the annotation to the right or left,
        // above or below
        if ((width - (r.x + r.width + 8)) > sw
                && (height - (r.y + r.height + 8)) > (hh + header)) {
            // SE:
            x = r.x + r.width + 8;
            y = r.y + r.height + 8;
        } else if ((width - (r.x + r.width + 8)) > sw
                && (height - (height - (r.y + 8))) > (hh + header)) {
            // NE:
            x = r.x + r.width + 8;
            y = r.y - hh - header - 8;
        } else if ((width - (width - (r.x + 8))) > sw
                && (height - (r.y + r.height + 8)) > (hh + header)) {
            // SW:
            x = r.x - sw - 8;
            y = r.y + r.height + 8;
        } else {
            // NW, use this as default
            x = r.x - sw - 8;
            y = r.y - hh - header - 8;
        }

        /*
         * Check whether the annotation fits into the panel without covering
         * the entry.
         */
        r = new Rectangle(x + 3, y + 3, sw, hh + header);
        Rectangle r3 = new Rectangle(0, 0, getWidth(), getHeight())
                .intersection(r);

        // When the popup would cover the entry or stick out of the panel, the annotation is shown
        // in a separate window at screen coordinates instead.
        if (r.intersects(rr) || !r3.equals(r)) {
            // not enough space in the panel, display the annotation in an
            // extra window
            if (annoWin != null) {
                r2 = annotatedEntry.getBounds();
                int xx = r2.x + getLocationOnScreen().x + r2.width; // x position
                // of annotation
                int yy2 = r2.y + getLocationOnScreen().y + r2.height; // y position
                // of annotation
                annoWin.show(r2.height, xx, yy2, title, arr);
            }
        } else {
            if (annoWin != null && annoWin.isVisible()) {
                annoWin.setVisible(false);
            }
            g.setColor(Color.black);
            // shadow, slightly shifted to the south-east
            g.fillRect(x + 3, y + 3, sw, hh + header);
            g.setColor(annotationColor);
            g.fillRect(x, y, sw, hh + header);
            // draw a rectangle for the header part
            g.setColor(Color.lightGray);
            g.fillRect(x, y, sw, header);
            // add an icon
            Image iconImg = infoImage;
            g.drawImage(iconImg, x + 3, y + header / 2 - 8, this);
            g.setColor(Color.black);
            g.drawRect(x, y, sw, hh + header);
            g.setFont(annotationHeaderFont);
            g.drawString(title , x + 25, y + header / 2 + ha / 2 - 2);
            y += header;
            g.setFont(annotationFont);
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].equals("-")) {
                    // draw 3D line
                    g.setColor(Color.white);
                    g.drawLine(x + 5, y + th - 1, x + sw - 5, y + th - 1);
                    g.setColor(Color.black);
                    g.drawLine(x + 5, y + th, x + sw - 5, y + th);
                } else {
                    g.setColor(Color.black); // the line above may have
                    // changed the color
                    g.drawString(arr[i], x + 5, y + 5 + ta);
                }
                y += th;
            }
        }
    }

    // Draws the linking-aid in form of a intermediate line and two handles -
    // one source-handle and one target handle.
    private void drawLinking(Graphics g) {
        // If there is a handle marked for mouse-over, draw a handle.
        if (markedHandle != null) {
            g.setColor(Color.blue);
            g.fillRect(markedHandle.x, markedHandle.y, markedHandle.width,
                    markedHandle.height);
            g.setColor(Color.white);
            g.drawRect(markedHandle.x, markedHandle.y, markedHandle.width,
                    markedHandle.height);
        }

        int x, y;

        // If we are actually using the handles to link two entries, draw the
        // intermediate line.
        if (sourceHandle != null) {
            x = sourceHandle.x + sourceHandle.width / 2;
            y = sourceHandle.y + sourceHandle.height / 2;

            g.setColor(Color.black);
            g.drawLine(x, y, linkingX, linkingY);

            // Draw source handle.
            g.setColor(Color.red);
            g.fillRect(sourceHandle.x, sourceHandle.y, sourceHandle.width,
                    sourceHandle.height);
            g.setColor(Color.white);
            g.drawRect(sourceHandle.x, sourceHandle.y, sourceHandle.width,
                    sourceHandle.height);
        }

        // If there is a handle marked as a target handle, draw a handle.
        if (targetHandle != null) {
            g.setColor(Color.red);
            g.fillRect(targetHandle.x, targetHandle.y, targetHandle.width,
                    targetHandle.height);
            g.setColor(Color.white);
            g.drawRect(targetHandle.x, targetHandle.y, targetHandle.width,
                    targetHandle.height);
        }
    }

    // Draws the three segments of a relation depending on the handle
    // directions (NORTH, SOUTH, WEST, EAST, CENTER) and records their bounds.
    private final void drawRelation(Graphics g, DjtRelation r, DjtDiagramEntry source,
            int sourceX, int sourceY, int sourceTIndex, DjtDiagramEntry target, int targetX,
            int targetY, int targetTIndex, int intX, int intY,
            boolean sameDiagram) {

        if (sameDiagram) {
            // source and target are located on the same diagram.
            if ((sourceTIndex == SOUTH && targetTIndex == NORTH)
                    || (sourceTIndex == NORTH && targetTIndex == SOUTH)
                    || (sourceTIndex == NORTH && targetTIndex == CENTER)
                    || (sourceTIndex == CENTER && targetTIndex == NORTH)) {
                g.drawLine(sourceX, sourceY, intX, sourceY);
                if (sourceX < intX) {
                    addRelationBounds(r, sourceX, sourceY - 2, intX - sourceX, 4);
                } else {
                    addRelationBounds(r, intX, sourceY - 2, sourceX - intX, 4);
                }
                g.drawLine(intX, sourceY, intX, targetY);
                if (sourceY < targetY) {
                    addRelationBounds(r, intX - 2, sourceY, 4, targetY - sourceY);
                } else {
                    addRelationBounds(r, intX - 2, targetY, 4, sourceY - targetY);
                }
                g.drawLine(intX, targetY, targetX, targetY);
                if (intX < targetX) {
                    addRelationBounds(r, intX, targetY - 2, targetX - intX, 4);
                } else {
                    addRelationBounds(r, targetX, targetY - 2, intX - targetX, 4);
                }
            } else {
                g.drawLine(sourceX, sourceY, sourceX, intY);
                if (sourceY < intY) {
                    addRelationBounds(r, sourceX - 2, sourceY, 4, intY - sourceY);
                } else {
                    addRelationBounds(r, sourceX - 2, intY, 4, sourceY - intY);
                }
                g.drawLine(sourceX, intY, targetX, intY);
                if (sourceX < targetX) {
                    addRelationBounds(r, sourceX, intY - 2, targetX - sourceX, 4);
                } else {
                    addRelationBounds(r, targetX, intY - 2, sourceX - targetX, 4);
                }
                g.drawLine(targetX, intY, targetX, targetY);
                if (intY < targetY) {
                    addRelationBounds(r, targetX - 2, intY, 4, targetY - intY);
                } else {
                    addRelationBounds(r, targetX - 2, targetY, 4, intY - targetY);
                }
            }
        } else {
            // source and target are located on different diagrams.
            if ((sourceTIndex == WEST && targetTIndex == EAST)
                    || (sourceTIndex == EAST && targetTIndex == WEST)) {
                g.drawLine(sourceX, sourceY, sourceX, intY);
                if (sourceY < intY) {
                    addRelationBounds(r, sourceX - 2, sourceY, 4, intY - sourceY);
                } else {
                    addRelationBounds(r, sourceX - 2, intY, 4, sourceY - intY);
                }
                g.drawLine(sourceX, intY, targetX, intY);
                if (sourceX < targetX) {
                    addRelationBounds(r, sourceX, intY - 2, targetX - sourceX, 4);
                } else {
                    addRelationBounds(r, targetX, intY - 2, sourceX - targetX, 4);
                }
                g.drawLine(targetX, intY, targetX, targetY);
                if (intY < targetY) {
                    addRelationBounds(r, targetX - 2, intY, 4, targetY - intY);
                } else {
                    addRelationBounds(r, targetX - 2, targetY, 4, intY - targetY);
                }
            } else {
                g.drawLine(sourceX, sourceY, intX, sourceY);
                if (sourceX < intX) {
                    addRelationBounds(r, sourceX, sourceY - 2, intX - sourceX, 4);
                } else {
                    addRelationBounds(r, intX, sourceY - 2, sourceX - intX, 4);
                }
                g.drawLine(intX, sourceY, intX, targetY);
                if (sourceY < targetY) {
                    addRelationBounds(r, intX - 2, sourceY, 4, targetY - sourceY);
                } else {
                    addRelationBounds(r, intX - 2, targetY, 4, sourceY - targetY);
                }
                g.drawLine(intX, targetY, targetX, targetY);
                if (intX < targetX) {
                    addRelationBounds(r, intX, targetY - 2, targetX - intX, 4);
                } else {
                    addRelationBounds(r, targetX, targetY - 2, intX - targetX, 4);
                }
            }
        }
    }

    /** Draws the indicator for the selection in the panel. */
    private void drawSelection(Graphics g) {
        int x11, x22;
        int y11, y22, offset, height;

        x11 = timeLine.getTimeUnitStart(x1);
        x22 = timeLine.getTimeUnitEnd(x2);

        offset = startDiagram * table.getRowHeight()
                + table.getPixelOffset();
        height = table.getRowHeight();

        y11 = y1 * height - offset;
        y22 = y2 * height - offset + height;

        g.setColor(Color.red);
        g.drawRect(x11, y11, x22 - x11, y22 - y11);
    }

    /**
     * Finds the diagram from a mouse event
     */
    private DjtDiagram findDiagram(MouseEvent e) {
        int tablex = getRow(e.getY());
        if (diagram != null && tablex < diagram.length) {
            return diagram[tablex];
        } else {
            return null;
        }
    }

    /**
     * Finds all entries at a specific position. This supports situations in
     * which several entries overlap; findEntry() only returns the top entry.
     * <b>See also findEntry()</b>.
     * @return An array of all the entries under the given position
     */
    public DjtDiagramEntry[] findEntries(int x, int y) {
        int tablex;
        DjtDiagramEntry[] entries = null;
        if (diagram != null) {
            tablex = getRow(y);
            if (tablex >= 0 && tablex < diagram.length) {
                entries = diagram[tablex].getEntries(x, y);
            }
        }
        return entries;
    }

    /**
     * Same function as findEntries(int x,int y), but takes a MouseEvent as a
     * parameter.
     */
    private DjtDiagramEntry[] findEntries(MouseEvent e) {
        return findEntries(e.getX(), e.getY());
    }

    /**
     * Finds the diagram entry at a specific position. Returns the entry
     * on top of all others.
     * @return Entry at the position, or null
     */
    public DjtDiagramEntry findEntry(int x, int y) {
        int tablex;
        DjtDiagramEntry entry = null;
        if (diagram != null) {
            tablex = getRow(y);
            if (tablex >= 0 && tablex < diagram.length) {
                entry = diagram[tablex].getEntry(x, y);
            }
        }
        return entry;
    }

    /**
     * Same function as findEntry(int x,int y), but takes a MouseEvent as a
     * parameter.
     */
    private DjtDiagramEntry findEntry(MouseEvent e) {
        return findEntry(e.getX(), e.getY());
    }

    /** Finds the relation located on a set of coordinates. */
    public DjtRelation findRelation(int x, int y) {
        int n = relationBounds.size();
        RelationBounds relBounds;
        
        // Perform bounds-check.
        for (int i = 0; i < n; i++) {
            relBounds = (RelationBounds)relationBounds.elementAt(i);
            if (relBounds.contains(x,y)) {
                return relBounds.getRelation();
            }
        }
        return null;
    }

    /** Finds the relation located on a set of coordinates. */
    private DjtRelation findRelation(MouseEvent e) {
        return findRelation(e.getX(), e.getY());
    }

    /** Finds a source-handle at a specific position. */
    private DjtDiagramEntryHandle findSourceHandle(int x, int y) {
        DjtDiagramEntryHandle handle;
        Vector v;

        for (int i = 0; i < sourceHandles.size(); i++) {
            v = (Vector) sourceHandles.elementAt(i);
            for (int j = 0; j < v.size(); j++) {
                handle = (DjtDiagramEntryHandle) v.elementAt(j);
                if (handle.contains(x, y)) {
                    return handle;
                }
            }
        }
        return null;
    }

    /** Finds a target-handle at a specific position. */
    private DjtDiagramEntryHandle findTargetHandle(int x, int y) {
        DjtDiagramEntryHandle handle;

        Vector v;

        for (int i = 0; i < targetHandles.size(); i++) {
            v = (Vector) targetHandles.elementAt(i);
            for (int j = 0; j < v.size(); j++) {
                handle = (DjtDiagramEntryHandle) v.elementAt(j);
                if (handle.contains(x, y)) {
                    return handle;
                }
            }
        }
        return null;
    }

    /**
     * Returns the color to be used for annotations.
     */
    public Color getAnnotationColor() {
        return annotationColor;
    }

    /** Returns the current diagram-array holding all DjtDiagramEntries. */
    public DjtDiagram[] getDiagrams() {
        return diagram;
    }

    /* Returns the entry currently being dragged. */
    public DjtDiagramEntry getDraggedEntry() {
        return draggedEntry;
    }

    /**
     * Tells the caller the last entry, which caused the opening of a popup
     * menu. If no popup has been displayed yet, this returns null.
     */
    public DjtDiagramEntry getEntryCausingPopup() {
        return entryCausingPopup;
    }

    /**
     * Returns the Gantt chart for this panel.
     * @return Returns the ganttChart.
     */
    public DjtGanttChart getGanttChart() {
        return gc;
    }

    public Color getHorizontalGridColor() {
        return horizontalGridColor;
    }

    /**
     * Returns the current mode of this Panel.
     * @return Returns the current mode.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Returns the current background colors.
     * @return The background color and the alternating color.
     */
    public Color[] getPanelBackground() {
        Color[] colors = new Color[2];
        colors[0] = panelBackground;
        colors[1] = alternatingColor;
        return colors;
    }

    /**
     * Tells the caller the last relation, that caused a popup menu.
     * If no popup menu has been displayed yet, this will return null.
     */
    public DjtRelation getRelationCausingPopup() {
        return relationCausingPopup;
    }

    /** Returns the index of the diagram row at the given y position. */
    public int getRow(int y) {
        int offset, row, height;
        // get offset, which determines where to draw the first row
        offset = y + table.getPixelOffset();
        // find out, which diagram to work with
        height = table.getRowHeight();
        // Integer division maps the pixel to a row, e.g. y=45, offset 5 and row height 20 give row
        // startDiagram + 2; rows past the end are clamped to the last diagram, and -1 is returned
        // only when there are no diagrams.
        row = startDiagram + offset / height;
        if (diagram != null) {
            if (row >= 0 && row < diagram.length)
                return row;
            else {
                // clamp to the valid range
                return Math.max(0, Math.min(diagram.length - 1, row));
            }
        } else
            return -1;
    }

    public int getRowHeight() {
        return table.getRowHeight();
    }

    /**
     * @return Returns the showSelectionColor.
     */
    public boolean getSelectionColorVisible() {
        return showSelectionColor;
    }

    /* Returns the sheet holding this panel. */
    public DjtSheet getSheet() {
        return sheet;
    }

    /** Returns the associated table. */
    public DjtTable getTable() {
        return table;
    }

    /**
     * Returns the color of the time-cursor, which identifies the time NOW.
     * @return Current color of the time-cursor.
     */
    public Color getTimeCursorColor() {
        return timeCursorColor;
    }

    /**
     * @return The timeLine held on top of this panel.
     */
    public DjtTimeLine getTimeLine() {
        return timeLine;
    }

    /** Returns the tooltiptext for a point in the diagram panel. */
    public String getToolTipText(MouseEvent e) {
        DjtDiagramEntry entry = findEntry(e);
        DjtRelation relation;
        DjtDiagram diagram;
        if (entry != null && !showAnnotations) {
            return entry.getToolTipText();
        } else {
            relation = findRelation(e);
            if (relation != null) {
                return relation.getToolTipText();
            } else {
                diagram = findDiagram(e);
                if (diagram != null)
                    return diagram.getToolTipText(e);
                else
                    return null;
            }
        }
    }

    public Color getVerticalGridColor() {
        return verticalGridColor;
    }

    /**
     * Returns an array of all currently visible diagrams. The resulting array
     * is created from the internal visibleDiagrams vector.
     */
    public DjtDiagram[] getVisibleDiagrams() {
        if (visibleDiagrams != null) {
            DjtDiagram[] arr = new DjtDiagram[visibleDiagrams.size()];
            visibleDiagrams.copyInto(arr);
            return arr;
        }
        return null;
    }

    /**
     * Returns an array of all visible relations, one element per painted
     * segment. This method requires the DjtDiagramPanel to have painted
     * itself before.
     */
    public DjtRelation[] getVisibleRelations() {
        int n = relationBounds.size();

        Vector vRel;

        if (n > 0) {
            vRel = new Vector();

            // Loop through relation-bounds.
            for (int i = 0; i < n; i++) {
                vRel.addElement(((RelationBounds)relationBounds.elementAt(i)).getRelation());
            }
            DjtRelation[] result = new DjtRelation[vRel.size()];
            vRel.copyInto(result);
            return result;
        }
        return null;
    }

    /**
     * @return Returns the weekendColor.
     */
    public Color getWeekendColor() {
        return weekendColor;
    }

    /** Highlights the current diagram panel for any kind of external event. */
    protected void highlight() {
        repaint();
    }

    /** Are we currently dragging an entry? */
    public boolean isDragging() {
        return dragging;
    }

    /** Are we showing annotations right now? */
    public boolean isShowingAnnotations() {
        return showAnnotations;
    }

    /** Should we show the horizontal lines? */
    public boolean isShowingHorizontalLines() {
        return showHorizontalLines;
    }

    /**
     * Tells whether the current point of time is marked with a line.
     * @return true, if time NOW is to be displayed, else false.
     */
    public boolean isShowingTimeNow() {
        return showNow;
    }

    /** Should we show the vertical lines? */
    public boolean isShowingVerticalLines() {
        return showVerticalLines;
    }

    /** Are the vertical lines drawn on top of the entries? */
    public boolean isShowingVerticalLinesOnTop() {
        return showVerticalLinesOnTop;
    }

    /**
     * Tells whether a diagram is visible at the moment. This call will only
     * return true, if the diagram was visible during the previous painting
     * cycle. If you modify the visibility of any region on the gantt chart,
     * you won't see a change here until the diagram-panel paints itself again.
     * @return If the diagram is currently visible.
     */
    public boolean isVisible(DjtDiagram diagram) {
        if (visibleDiagrams != null) {
            if (visibleDiagrams.contains(diagram)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Paints the panel. This method paints the background colors of each row
     * and draws the necessary grid lines.
     */
    public void paintComponent(Graphics g) {
        // GUI stuff
        int height, width;

        Shape shp;

        if (g == null)
            return;

        /*
         * Save clip and paint background. This will completely erase the
         * background and result in an empty panel.
         */
        shp = g.getClip();
        width = getWidth();
        height = getHeight();
        g.setColor(panelBackground);
        g.fillRect(0, 0, width, height);

        /* Pixeloffset between first row-value and start of first row. */
        int offset = table.getPixelOffset();

        if (width <= 0 || height <= 0)
            return;

        paintDiagrams(g, width, height, offset);

        // display annotation if existent
        if (showAnnotations && annotatedEntry != null) {
            drawAnnotation(g, width, height);
        }

        // restore clip-rectangle of g
        g.setClip(shp);

        // paint the highlighting
        if (mode == LINK) {
            drawLinking(g);
        } else {
            // if currently selecting, draw a red rectangle at the right
            // position
            if (selecting)
                drawSelection(g);
        }

    }

    private void paintDiagrams(Graphics g, int width, int height, int offset) {
        // needed GUI stuff
        int rowHeight, weeks[], x, y;
        int limits[];

        long v1, v2;

        // clean old vectors
        relationsTable.removeAllElements();
        relationBounds.removeAllElements();
        sourceHandles.removeAllElements();
        targetHandles.removeAllElements();

        rowHeight = table.getRowHeight();
        // pixel position of the current time
        long nowUnit = timeLine.getTimeNowUnit();
        int nowX = timeLine.getTimeUnitStart(nowUnit);
        y = -offset;
        int counter = 0; // how many diagrams have actually been painted ?
        visibleDiagrams.removeAllElements();
        // startDiagram is read from the table at the start of each paint, and getRow and
        // drawSelection use that value between paints.
        startDiagram = table.getFirstRow();

        // paint the background of each row
        y = -offset - 1;
        int row = 0;
        if (diagram != null) {
            for (int i = startDiagram; i < diagram.length; i++) {
                row = i;
                if (diagram[i].isSelected()) {
                    if (showSelectionColor && diagram[i] != null) {
                        g.setColor(table.getBackgroundSelectionColor());
                        g.fillRect(0, y, width, rowHeight);
                    }
                } else {
                    if (diagram[i].getBackground() != null) {
                        g.setColor(diagram[i].getBackground());
                        g.fillRect(0, y, width, rowHeight);
                    } else {
                        if (row % 2 == 0 && alternatingColor != null) {
                            g.setColor(alternatingColor);
                            g.fillRect(0, y, width, rowHeight);
                        }
                    }
                }
                y += rowHeight;
                if (y > height)
                    break;
            }
            row++;
        }
        // Below the last diagram, the stripes carry on so the alternating pattern continues down
        // to the panel bottom.
        if (alternatingColor != null && y < height) {
            // paint every second row of the remaining area
            g.setColor(alternatingColor);
            while (y < height) {
                if (row % 2 == 0) {
                    g.fillRect(0, y, width, rowHeight);
                }
                row++;
                y += rowHeight;
            }
        }
        // draw weekends
        if (showWeekends) {
            weeks = timeLine.getWeekends();
            if (weekendColor != null) {
                g.setColor(weekendColor);
            } else {
                g.setColor(panelBackground.darker());
            }
            x = weeks[0];
            int index = 0;
            // The weekends array is terminated by Integer.MIN_VALUE rather than by its length; an
            // array without that sentinel would run past its end.
            while (x != Integer.MIN_VALUE) {
                g.drawLine(x, 0, x, height);
                index++;
                x = weeks[index];
            }
        }

        // draw background activities
        if (timeLine.isShowingActivities()) {
            Vector v = timeLine.getVisibleActivities();
            if (v != null) {
                int sz = v.size();
                for (int i = 0; i < sz; i++) {
                    DjtTimeLineActivity a = (DjtTimeLineActivity) v.elementAt(i);
                    g.setColor(a.color);
                    v1 = a.getTimeUnitA();
                    x = timeLine.getTimeUnitStart(v1);
                    v2 = a.getTimeUnitB();
                    int endX = timeLine.getTimeUnitEnd(v2);
                    g.fillRect(x, 0, endX - x, height);
                }
            }
        }

        // if requested, draw vertical lines at tick-marks below the entries
        if (!showVerticalLinesOnTop && showVerticalLines) {
            g.setColor(verticalGridColor);
            // get int-array
            limits = timeLine.getLimits();
            x = limits[0];
            int i = 0;
            // The limits array from the time line ends with Integer.MIN_VALUE; the loop relies on
            // that sentinel to stop.
            while (x != Integer.MIN_VALUE) {
                g.drawLine(x, 0, x, height - 1);
                i++;
                x = limits[i];
            }
        }

        // if it is requested, draw horizontal grid-lines below the entries
        y = -offset - 1;
        if (showHorizontalLines) {
            g.setColor(horizontalGridColor);
            while (y < height) {
                y = y + rowHeight; // next row
                g.drawLine(0, y, width, y);
            }
        }

        // let each single diagram paint itself
        int y1 = -offset; // y position of the diagram-row to be drawn

        // store minimum/maximum time unit
        long minUnit = timeLine.getFirstTimeUnit();
        long maxUnit = timeLine.getLastTimeUnit();
        // A time line whose first unit lies after its last unit paints no diagrams, which also
        // leaves visibleDiagrams empty.
        if (diagram != null && minUnit <= maxUnit) {
            for (int i = startDiagram; i < diagram.length; i++) {
                counter++;
                if (diagram[i] != null) {
                    // add this diagram to the visible diagrams
                    visibleDiagrams.addElement(diagram[i]);
                    // let the diagram paint itself now
                    diagram[i].paint(g, 0, y1, width, rowHeight, minUnit,
                            maxUnit);
                }
                // move drawing position to next row
                y1 += rowHeight;
                if (y1 > height) {
                    break;
                }
            }
        }

        /*
         * Paint the relations collected while the diagrams painted themselves.
         */
        if (relationsTable != null) {
            int relCount = relationsTable.size();
            for (int i = 0; i < relCount; i++) {
                DjtRelation relation = (DjtRelation) relationsTable.elementAt(i);

                // Paint only visible relations with valid source and
                // target entries.
                if (relation.isVisible() && relation.source != null && relation.target != null
                        && relation.source.diagram.parentsAreOpen()
                        && relation.target.diagram.parentsAreOpen()) {
                    g.setColor(relation.getColor());
                    // constant length of the segments leaving the entries
                    int im1 = 5;
                    int im2 = 5;

                    switch (relation.lineType) {
                        case 0:
                        case 2: {
                            // straight line between the two handles
                            DjtDiagramEntry source = relation.source;
                            DjtDiagramEntry target = relation.target;
                            int sx1 = timeLine.getTimeUnitStart(source.getStartUnit());
                            // getIndex() is one higher than the position in the diagram array,
                            // because the table's first entry is skipped when the array is built,
                            // hence the - 1.
                            int sy1 = (source.diagram.getIndex() - 1 - startDiagram)
                                    * rowHeight - offset;
                            int sx2 = timeLine.getTimeUnitEnd(source.getEndUnit()) - sx1;
                            int sy2 = rowHeight;

                            int tx1 = timeLine.getTimeUnitStart(target.getStartUnit());
                            int ty1 = (target.diagram.getIndex() - 1 - startDiagram)
                                    * rowHeight - offset;
                            int tx2 = timeLine.getTimeUnitEnd(target.getEndUnit()) - tx1;
                            int ty2 = rowHeight;

                            int fromX, fromY;
                            switch (relation.getSourceHandle()) {
                                case 2: // north
                                    fromX = sx1 + sx2 / 2;
                                    fromY = sy1 + source.insets.top;
                                    break;
                                case 4: // west
                                    fromX = sx1 + source.insets.left;
                                    fromY = sy1 + sy2 / 2;
                                    break;
                                case 8: // south
                                    fromX = sx1 + sx2 / 2;
                                    fromY = sy1 + sy2 - source.insets.bottom;
                                    break;
                                case 16: // east
                                    fromX = sx1 + sx2 - source.insets.right;
                                    fromY = sy1 + sy2 / 2;
                                    break;
                                case 32: // north-west
                                    fromX = sx1 + source.insets.left;
                                    fromY = sy1 + source.insets.top;
                                    break;
                                case 64: // north-east
                                    fromX = sx1 + sx2 - source.insets.right;
                                    fromY = sy1 + source.insets.top;
                                    break;
                                case 128: // south-west
                                    fromX = sx1 + source.insets.left;
                                    fromY = sy1 + sy2 - source.insets.bottom;
                                    break;
                                case 256: // south-east
                                    fromX = sx1 + sx2 - source.insets.right;
                                    fromY = sy1 + sy2 - source.insets.bottom;
                                    break;
                                default:
                                    fromX = sx1 + sx2 / 2;
                                    fromY = sy1 + sy2 / 2;
                                    break;
                            }

                            int toX, toY;
                            switch (relation.getTargetHandle()) {
                                case 2: // north
                                    toX = tx1 + tx2 / 2;
                                    toY = ty1 + target.insets.top;
                                    break;
                                case 4: // west
                                    toX = tx1 + target.insets.left;
                                    toY = ty1 + ty2 / 2;
                                    break;
                                case 8: // south
                                    toX = tx1 + tx2 / 2;
                                    toY = ty1 + ty2 - target.insets.bottom;
                                    break;
                                case 16: // east
                                    toX = tx1 + tx2 - target.insets.right;
                                    toY = ty1 + ty2 / 2;
                                    break;
                                case 32: // north-west
                                    toX = tx1 + target.insets.left;
                                    toY = ty1 + target.insets.top;
                                    break;
                                case 64: // north-east
                                    toX = tx1 + tx2 - target.insets.right;
                                    toY = ty1 + target.insets.top;
                                    break;
                                case 128: // south-west
                                    toX = tx1 + target.insets.left;
                                    toY = ty1 + ty2 - target.insets.bottom;
                                    break;
                                case 256: // south-east
                                    toX = tx1 + tx2 - target.insets.right;
                                    toY = ty1 + ty2 - target.insets.bottom;
                                    break;
                                default:
                                    toX = tx1 + tx2 / 2;
                                    toY = ty1 + ty2 / 2;
                                    break;
                            }
                            g.drawLine(fromX, fromY, toX, toY);
                            break;
                        }
                        case 1:
                        case 3: {
                            // linking line made of horizontal and vertical segments
                            DjtDiagramEntry source;
                            DjtDiagramEntry target;
                            int sourceIndex;
                            int targetIndex;
                            boolean sameDiagram = relation.source.getDiagram()
                                    == relation.target.getDiagram();
                            boolean inOrder;
                            // Source and target are swapped so routing always starts at the
                            // earlier entry within a row, or at the upper row across rows; arrow
                            // ends are swapped back further down.
                            if (sameDiagram) {
                                // both entries on the same diagram: start at the earlier entry
                                inOrder = relation.source.getStartUnit()
                                        <= relation.target.getStartUnit();
                            } else {
                                // different diagrams: start at the upper diagram
                                inOrder = relation.source.diagram.getIndex() - 1
                                        <= relation.target.diagram.getIndex() - 1;
                            }
                            if (inOrder) {
                                source = relation.source;
                                target = relation.target;
                                sourceIndex = relation.getSourceHandle();
                                targetIndex = relation.getTargetHandle();
                            } else {
                                source = relation.target;
                                target = relation.source;
                                sourceIndex = relation.getTargetHandle();
                                targetIndex = relation.getSourceHandle();
                            }
                            int sx1 = timeLine.getTimeUnitStart(source.getStartUnit());
                            int sy1 = (source.getDiagram().getIndex() - 1 - startDiagram)
                                    * rowHeight + 1 - offset;
                            int sx2 = timeLine.getTimeUnitEnd(source.getEndUnit()) - sx1 - 1;
                            int sy2 = rowHeight - 2;

                            int tx1 = timeLine.getTimeUnitStart(target.getStartUnit());
                            int ty1 = (target.getDiagram().getIndex() - 1 - startDiagram)
                                    * rowHeight + 1 - offset;
                            int tx2 = timeLine.getTimeUnitEnd(target.getEndUnit()) - tx1 - 1;
                            int ty2 = rowHeight - 2;

                            // position and size inside the insets of the entries
                            sx1 += source.insets.left;
                            sy1 += source.insets.top;
                            sx2 -= (source.insets.left + source.insets.right);
                            sy2 -= (source.insets.top + source.insets.bottom);
                            tx1 += target.insets.left;
                            ty1 += target.insets.top;
                            tx2 -= (target.insets.left + target.insets.right);
                            ty2 -= (target.insets.top + target.insets.bottom);

                            int tempSy1 = sy1;
                            int tempTy1 = ty1;
                            int tempSx1 = sx1;
                            int tempTx1 = tx1;
                            // inner end points of the handle segments and arrow directions
                            int bx = 0, by = 0, arr1 = 2;
                            int tbx = 0, tby = 0, arr2;

                            if (sameDiagram) {
                                // The vertical segment for relations within one row sits halfway
                                // across the gap, e.g. a source ending at x=100 and a target
                                // starting at x=160 give intX = 130.
                                int intX = sx1 + sx2 + (tx1 - sx1 - sx2) / 2;
                                arr2 = 2;
                                // evaluate source handle segment
                                switch (sourceIndex) {
                                    case 2: // north
                                        arr1 = 8;
                                        by = sy1;
                                        sx1 += sx2 / 2;
                                        sy1 -= im1;
                                        bx = sx1;
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    case 4: // west
                                        arr1 = 16;
                                        bx = sx1;
                                        sx1 -= im1;
                                        sy1 += sy2 / 2;
                                        by = sy1;
                                        g.drawLine(sx1, sy1, bx, sy1);
                                        break;
                                    case 8: // south
                                        arr1 = 2;
                                        sx1 += sx2 / 2;
                                        sy1 += sy2 + im1;
                                        bx = sx1;
                                        by = sy1 - im1;
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    case 16: // east
                                        arr1 = 4;
                                        sx1 += sx2 + im1;
                                        sy1 += sy2 / 2;
                                        bx = sx1 - im1;
                                        by = sy1;
                                        g.drawLine(sx1, sy1, bx, sy1);
                                        break;
                                    case 32: // north-west
                                        arr1 = 8;
                                        bx = sx1;
                                        by = sy1;
                                        sy1 -= im1;
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    case 64: // north-east
                                        arr1 = 4;
                                        by = sy1;
                                        sx1 += sx2 + im1;
                                        bx = sx1 - im1;
                                        g.drawLine(sx1, sy1, bx, sy1);
                                        break;
                                    case 128: // south-west
                                        arr1 = 2;
                                        bx = sx1;
                                        sy1 += sy2 + im1;
                                        by = sy1 - im1;
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    case 256: // south-east
                                        arr1 = 4;
                                        sx1 += sx2 + im1;
                                        sy1 += sy2;
                                        bx = sx1 - im1;
                                        by = sy1;
                                        g.drawLine(sx1, sy1, bx, sy1);
                                        break;
                                    case 512: { // center
                                        arr1 = 2;
                                        sx1 += sx2 / 2;
                                        int mid = sy1 + sy2 / 2;
                                        bx = sx1;
                                        by = mid;
                                        sy1 = mid + (sy2 / 2 + im1 - 1);
                                        g.drawLine(sx1, by, sx1, sy1);
                                        break;
                                    }
                                    default:
                                        break;
                                }

                                // evaluate target handle segment
                                switch (targetIndex) {
                                    case 2: // north
                                        arr2 = 8;
                                        tby = ty1;
                                        tx1 += tx2 / 2;
                                        ty1 -= im2;
                                        tbx = tx1;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    case 4: // west
                                        arr2 = 16;
                                        tbx = tx1;
                                        tx1 -= im2;
                                        ty1 += ty2 / 2;
                                        tby = ty1;
                                        g.drawLine(tx1, ty1, tbx, ty1);
                                        break;
                                    case 8: // south
                                        arr2 = 2;
                                        tx1 += tx2 / 2;
                                        ty1 += ty2 + im2;
                                        tbx = tx1;
                                        tby = ty1 - im2;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    case 16: // east
                                        arr2 = 4;
                                        tx1 += tx2 + im2;
                                        ty1 += ty2 / 2;
                                        tbx = tx1 - im2;
                                        tby = ty1;
                                        g.drawLine(tx1, ty1, tbx, ty1);
                                        break;
                                    case 32: // north-west
                                        arr2 = 16;
                                        tbx = tx1;
                                        tby = ty1;
                                        tx1 -= im2;
                                        g.drawLine(tx1, ty1, tbx, ty1);
                                        break;
                                    case 64: // north-east
                                        ty1 += -im2;
                                        arr2 = 8;
                                        tx1 += tx2;
                                        tbx = tx1;
                                        tby = ty1 + im2;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    case 128: // south-west
                                        arr2 = 16;
                                        tbx = tx1;
                                        tx1 -= im2;
                                        ty1 += ty2;
                                        tby = ty1;
                                        g.drawLine(tx1, ty1, tbx, ty1);
                                        break;
                                    case 256: // south-east
                                        arr2 = 2;
                                        tx1 += tx2;
                                        ty1 += ty2 + im2;
                                        tbx = tx1;
                                        tby = ty1 - im2;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    case 512: { // center
                                        arr2 = 2;
                                        int mid = ty1 + ty2 / 2;
                                        tx1 += tx2 / 2;
                                        tbx = tx1;
                                        tby = mid;
                                        ty1 = mid + (ty2 / 2 + im2);
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    }
                                    default:
                                        break;
                                }

                                // map the handles to the routing directions
                                switch (sourceIndex) {
                                    case 2:
                                    case 32:
                                        sourceIndex = NORTH;
                                        break;
                                    case 4:
                                        sourceIndex = WEST;
                                        break;
                                    case 8:
                                    case 128:
                                        sourceIndex = SOUTH;
                                        break;
                                    case 16:
                                    case 64:
                                    case 256:
                                        sourceIndex = EAST;
                                        break;
                                    case 512:
                                        sourceIndex = CENTER;
                                        break;
                                    default:
                                        break;
                                }
                                switch (targetIndex) {
                                    case 2:
                                    case 64:
                                        targetIndex = NORTH;
                                        break;
                                    case 4:
                                    case 32:
                                    case 128:
                                        targetIndex = WEST;
                                        break;
                                    case 8:
                                    case 256:
                                        targetIndex = SOUTH;
                                        break;
                                    case 16:
                                        targetIndex = EAST;
                                        break;
                                    case 512:
                                        targetIndex = CENTER;
                                        break;
                                    default:
                                        break;
                                }

                                // height of the horizontal connecting segment
                                int intY;
                                if (sourceIndex == EAST && targetIndex == WEST) {
                                    intY = Math.min(sy1, ty1);
                                } else if (sourceIndex != NORTH && targetIndex != NORTH) {
                                    intY = Math.max(tempSy1 + sy2 + im1, tempTy1 + ty2 + im2);
                                } else {
                                    intY = Math.min(tempSy1 - im1, tempTy1 - im2);
                                }
                                drawRelation(g, relation, source, sx1, sy1, sourceIndex,
                                        target, tx1, ty1, targetIndex, intX, intY, true);
                            } else {
                                // The horizontal segment for relations across rows sits halfway
                                // between the bottom of the source and the top of the target, e.g.
                                // a source bottom at y=40 and a target top at y=80 give intY = 60.
                                int intY = sy1 + sy2 + (ty1 - sy1 - sy2) / 2;
                                arr2 = 8;
                                // evaluate source handle segment
                                switch (sourceIndex) {
                                    case 2: // north
                                        arr1 = 8;
                                        by = sy1;
                                        sx1 += sx2 / 2;
                                        sy1 -= im1;
                                        bx = sx1;
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    case 4: // west
                                        arr1 = 16;
                                        bx = sx1;
                                        sx1 -= im1;
                                        sy1 += sy2 / 2;
                                        by = sy1;
                                        g.drawLine(sx1, sy1, bx, sy1);
                                        break;
                                    case 8: // south
                                        arr1 = 2;
                                        sx1 += sx2 / 2;
                                        sy1 += sy2 + im1;
                                        by = sy1 - im1;
                                        bx = sx1;
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    case 16: // east
                                        arr1 = 4;
                                        sx1 += sx2 + im1;
                                        sy1 += sy2 / 2;
                                        bx = sx1 - im1;
                                        by = sy1;
                                        g.drawLine(sx1, sy1, bx, sy1);
                                        break;
                                    case 32: // north-west
                                        arr1 = 16;
                                        bx = sx1;
                                        by = sy1;
                                        sx1 -= im1;
                                        g.drawLine(bx, sy1, sx1, sy1);
                                        break;
                                    case 64: { // north-east
                                        arr1 = 4;
                                        by = sy1;
                                        int right = sx1 + sx2;
                                        bx = right;
                                        sx1 = right + im1;
                                        g.drawLine(sx1, sy1, bx, sy1);
                                        break;
                                    }
                                    case 128: // south-west
                                        arr1 = 2;
                                        bx = sx1;
                                        by = sy1 + sy2;
                                        sy1 += sy2 + im1;
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    case 256: // south-east
                                        arr1 = 2;
                                        sx1 += sx2;
                                        sy1 += sy2 + im1;
                                        bx = sx1;
                                        by = sy1 - im1;
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    case 512: { // center
                                        arr1 = 2;
                                        sx1 += sx2 / 2;
                                        int mid = sy1 + sy2 / 2;
                                        bx = sx1;
                                        by = mid;
                                        sy1 = mid + (sy2 / 2 + im1);
                                        g.drawLine(sx1, sy1, sx1, by);
                                        break;
                                    }
                                    default:
                                        break;
                                }

                                // evaluate target handle segment
                                switch (targetIndex) {
                                    case 2: // north
                                        arr2 = 8;
                                        tby = ty1;
                                        tx1 += tx2 / 2;
                                        ty1 -= im2;
                                        tbx = tx1;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    case 4: // west
                                        arr2 = 16;
                                        tbx = tx1;
                                        tx1 -= im2;
                                        ty1 += ty2 / 2;
                                        tby = ty1;
                                        g.drawLine(tx1, ty1, tbx, ty1);
                                        break;
                                    case 8: // south
                                        tx1 += tx2 / 2;
                                        ty1 += ty2 + im2;
                                        arr2 = 2;
                                        tbx = tx1;
                                        tby = ty1 - im2;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    case 16: // east
                                        arr2 = 4;
                                        tx1 += tx2 + im2;
                                        ty1 += ty2 / 2;
                                        tbx = tx1 - im2;
                                        tby = ty1;
                                        g.drawLine(tx1, ty1, tbx, ty1);
                                        break;
                                    case 32: // north-west
                                        arr2 = 8;
                                        tbx = tx1;
                                        tby = ty1;
                                        ty1 -= im2;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    case 64: // north-east
                                        arr2 = 8;
                                        tx1 += tx2;
                                        tbx = tx1;
                                        tby = ty1;
                                        ty1 -= im2;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    case 128: // south-west
                                        arr2 = 16;
                                        tbx = tx1;
                                        tx1 -= im2;
                                        ty1 += ty2;
                                        tby = ty1;
                                        g.drawLine(tx1, ty1, tbx, ty1);
                                        break;
                                    case 256: // south-east
                                        arr2 = 4;
                                        tx1 += tx2 + im2;
                                        tbx = tx1 - im2;
                                        ty1 += ty2;
                                        tby = ty1;
                                        g.drawLine(tx1, ty1, tbx, ty1);
                                        break;
                                    case 512: // center
                                        arr2 = 8;
                                        tx1 += tx2 / 2;
                                        tbx = tx1;
                                        tby = ty1 + ty2 / 2;
                                        ty1 -= im2;
                                        g.drawLine(tx1, ty1, tx1, tby);
                                        break;
                                    default:
                                        break;
                                }

                                // map the handles to the routing directions
                                switch (sourceIndex) {
                                    case 2:
                                        sourceIndex = NORTH;
                                        break;
                                    case 4:
                                    case 32:
                                        sourceIndex = WEST;
                                        break;
                                    case 8:
                                    case 128:
                                    case 256:
                                        sourceIndex = SOUTH;
                                        break;
                                    case 16:
                                    case 64:
                                        sourceIndex = EAST;
                                        break;
                                    case 512:
                                        sourceIndex = CENTER;
                                        break;
                                    default:
                                        break;
                                }
                                switch (targetIndex) {
                                    case 2:
                                    case 32:
                                    case 64:
                                        targetIndex = NORTH;
                                        break;
                                    case 4:
                                    case 128:
                                        targetIndex = WEST;
                                        break;
                                    case 8:
                                        targetIndex = SOUTH;
                                        break;
                                    case 16:
                                    case 256:
                                        targetIndex = EAST;
                                        break;
                                    case 512:
                                        targetIndex = CENTER;
                                        break;
                                    default:
                                        break;
                                }

                                // x position of the vertical connecting segment
                                int intX = 0;
                                if ((sourceIndex == WEST && targetIndex == EAST)
                                        || (sourceIndex == EAST && targetIndex == WEST)) {
                                    intX = Math.min(tempSx1, tempTx1)
                                            + Math.max(tempSx1 + sx2, tempTx1 + tx2) / 2;
                                } else if (sourceIndex == NORTH) {
                                    if (targetIndex == EAST) {
                                        intX = Math.max(tempSx1 + sx2 + im1, tx1);
                                    } else if (targetIndex == SOUTH) {
                                        intX = Math.min(tempSx1 - im1, tempTx1 - im2);
                                    } else {
                                        intX = Math.min(tempSx1 - im1, tx1);
                                    }
                                } else if (sourceIndex == WEST) {
                                    if (targetIndex == SOUTH) {
                                        intX = Math.min(tempSx1 - im1, tempTx1 - im2);
                                    } else {
                                        intX = Math.min(sx1, tx1);
                                    }
                                } else if (sourceIndex == EAST) {
                                    if (targetIndex == SOUTH) {
                                        intX = Math.max(sx1, tempTx1 + tx2 + im2);
                                    } else {
                                        intX = Math.max(sx1, tx1);
                                    }
                                } else if (sourceIndex == SOUTH || sourceIndex == CENTER) {
                                    if (targetIndex == SOUTH) {
                                        intX = Math.max(sx1, tempTx1 + tx2 + im2);
                                    } else {
                                        intX = tx1;
                                    }
                                }
                                drawRelation(g, relation, source, sx1, sy1, sourceIndex,
                                        target, tx1, ty1, targetIndex, intX, intY, false);
                            }

                            // swap back, if source and target were exchanged above
                            if (source != relation.source) {
                                int tt = tbx;
                                tbx = bx;
                                bx = tt;
                                tt = tby;
                                tby = by;
                                by = tt;
                                tt = arr2;
                                arr2 = arr1;
                                arr1 = tt;
                            }
                            switch (relation.arrows) {
                                case 0:
                                    // only target arrow
                                    DjtDrawingMethods.drawArrowHead(g, tbx, tby, 4, arr2);
                                    break;
                                case 1:
                                    // only source arrow
                                    DjtDrawingMethods.drawArrowHead(g, bx, by, 4, arr1);
                                    break;
                                case 2:
                                    // arrows at source and target
                                    DjtDrawingMethods.drawArrowHead(g, bx, by, 4, arr1);
                                    DjtDrawingMethods.drawArrowHead(g, tbx, tby, 4, arr2);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            System.err.println("DjtDiagramPanel:paint():unknown line type:"
                                    + relation.lineType);
                            break;
                    }
                }
            }
        }
        // again, these lines are painted, if requested to get on top
        if (showVerticalLinesOnTop && showVerticalLines) {
            g.setColor(verticalGridColor);
            // get int-array
            limits = timeLine.getLimits();
            x = limits[0];
            int i = 0;
            while (x != Integer.MIN_VALUE) {
                g.drawLine(x, 0, x, height - 1);
                i++;
                x = limits[i];
            }
        }
        // show vertical line that marks exactly NOW
        if (showNow) {
            g.setColor(timeCursorColor);
            // The now marker is drawn as two adjacent dashed lines, so it is 2 px wide.
            DjtDrawingMethods.drawDashedLine(g, nowX - 1, -offset, nowX - 1, height, 4.0, 4.0);
            DjtDrawingMethods.drawDashedLine(g, nowX, -offset, nowX, height, 4.0, 4.0);
        }
        // draw events last, if requested
        if (timeLine.isShowingEvents()) {
            Vector v = timeLine.getVisibleEvents();
            if (v != null) {
                int sz = v.size();
                for (int i = 0; i < sz; i++) {
                    DjtTimeLineEvent d = (DjtTimeLineEvent) v.elementAt(i);
                    x = timeLine.getTimeUnitStart(d.getTimeUnit());
                    // draw marker in the event color with a white line beside it
                    g.setColor(d.getColor());
                    // Each event is drawn as a colored line with a white line next to it, so it
                    // stays visible on any background.
                    g.drawLine(x - 1, 0, x - 1, height);
                    g.setColor(Color.white);
                    g.drawLine(x, 0, x, height);
                }
            }
        }
    }

    // Adds relations to be painted in the current painting cycle.
    // First added means drawn at the bottom, last added means drawn at the top.
    protected void paintRelations(Vector v) {
        if (v != null) {
            int n = v.size();
            for (int i = 0; i < n; i++) {
                relationsTable.addElement(v.elementAt(i));
            }
        }
    }

    /*
     * Processes a mouse click in arrow mode: selects/deselects an entry, passes
     * the click to a relation or selects/deselects a row.
     */
    private void processArrowEvent(MouseEvent e) {
        int i = e.getID();
        if (i == MouseEvent.MOUSE_CLICKED
                && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            DjtDiagramEntry entry = findEntry(e);
            DjtRelation relation;
            DjtTableEntry entry2;
            if (entry != null) {

                if (entry.isSelectable()) {
                    if (entry.isSelected()) {
                        entry.deselect();
                    } else {
                        entry.select();
                    }
                    // if not shift-down, reset all other entries
                    if (!e.isShiftDown()) {
                        deselectOthers(entry);
                        table.deselectAll();
                    } else {
                        // only repaint to show possible changes in selections
                        repaint();
                    }
                }
            } else {
                // check whether a relation is located on this point.
                relation = findRelation(e);
                if (relation != null) {
                    MouseEvent newEvent = new MouseEvent(relation, e.getID(),
                            e.getWhen() + 2, e.getModifiers(), e.getX(), e
                                    .getY(), e.getClickCount(), e.isPopupTrigger());
                    relation.processMouseEvent(newEvent);
                } else {
                    // no entry and no relation, check for a row and
                    // select/deselect it
                    entry2 = findDiagram(e);
                    if (entry2 != null) {
                        boolean select = true;
                        if (entry2.isSelected()) {
                            select = false;
                        }
                        // if not shift-down, reset all other entries
                        if (!e.isShiftDown()) {
                            deselectAllEntries();
                            table.deselectAll();
                        }
                        // select the row, if it was not selected before
                        if (select)
                            table.selectEntry(entry2);
                        getTable().repaintTable();
                    }
                }
            }
        }
    }

    /**
     * Handles presses of keys.
     * @param keyEvent the key event
     */
    public void processKeyEvent(KeyEvent keyEvent) {
        if (keyEvent != null) {
            super.processKeyEvent(keyEvent);
            table.processKeyEvent(keyEvent);
            timeLine.processKeyEvent(keyEvent);
        }
    }

    private void processLinkEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            linkingX = e.getX();
            linkingY = e.getY();
            sourceHandle = findSourceHandle(e.getX(), e.getY());
            repaint();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            // Mouse-release originated from a source-handle.
            if (sourceHandle != null && targetHandle != null) {
                // Create a new relation and broadcast.
                DjtRelation r = new DjtRelation(sourceHandle
                        .getEntry(), targetHandle
                        .getEntry(), sourceHandle.getHandleLocation(), targetHandle
                        .getHandleLocation());
                // Relations created by linking always use line type 1, which is drawn with
                // horizontal and vertical segments.
                r.setLineType(1);
                DjtRelation.fireRelationCreated(r);
            }
            sourceHandle = null;
            targetHandle = null;
            repaint();
        }
    }

    private void processLinkMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            // Update the handle-display
            DjtDiagramEntryHandle h = findSourceHandle(e.getX(), e.getY());
            // Only a change of the marked handle triggers a repaint, which avoids repainting on
            // every mouse move.
            if (h != markedHandle) {
                markedHandle = h;
                repaint();
            }
        } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            // Draw a intermediate-line.
            targetHandle = findTargetHandle(e.getX(), e.getY());
            linkingX = e.getX();
            linkingY = e.getY();
            repaint();
        }
    }

    /** Process MouseEvent in the diagram panel. */
    private void processME(MouseEvent e) {
        DjtDiagramEntry entry;
        MouseEvent newEvent;

        // always forward events to super
        super.processMouseEvent(e);

        // find out, which entry is selected
        entry = findEntry(e);

        // forward current event to the entry, if found
        if (entry != null) {
            // The copied event gets a slightly later timestamp (when + 1) so it is not taken for
            // the panel's own event.
            newEvent = new MouseEvent(entry, e.getID(), e.getWhen() + 1,
                    e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e
                            .isPopupTrigger());
            entry.processMouseEvent(newEvent);
        }

        // regardless of our mode, display popup menu
        if (e.isPopupTrigger() && e.getID() != MouseEvent.MOUSE_EXITED) {
            if (lastPopupMenu != null)
                lastPopupMenu = null;

            if (entry != null) {
                // find entries
                DjtDiagramEntry[] arr = findEntries(e);
                // Overlapping entries produce a menu that lists them all; a single entry shows its
                // own popup menu.
                if (arr.length == 1) {
                    JPopupMenu menu = entry.getPopupMenu();
                    if (menu != null) {
                        lastPopupMenu = menu;
                        menu.show(this, e.getX(), e.getY());
                        entryCausingPopup = entry;
                        if (mode == ARROW)
                            setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                } else {
                    // several entries have been found, build a menu for that.
                    lastPopupMenu = new MyMenu(this, arr, this, e);
                    add(lastPopupMenu);
                    lastPopupMenu.show(this, e.getX(), e.getY());
                }
            } else {
                // no entry: check for a relation
                DjtRelation relation = findRelation(e);
                if (relation != null) {
                    JPopupMenu menu = relation.getPopupMenu();
                    if (menu != null) {
                        lastPopupMenu = menu;
                        menu.show(this, e.getX(), e.getY());
                        relationCausingPopup = relation;
                    }
                } else {// if above checks fail: no entries and no relations:
                    int row = getRow(e.getY());
                    if (row >= 0 && diagram != null && diagram.length > row) {
                        DjtDiagram diag = diagram[row];
                        if (diag != null) {
                            JPopupMenu menu = diag.getPopupMenu(
                                    timeLine.getTimeUnitAt(e.getX()), timeLine
                                            .getExactTimeAt(e.getX()));
                            if (menu != null) {
                                lastPopupMenu = menu;
                                menu.show(this, e.getX(), e.getY());
                            }
                        }
                    }
                }
            }
        }
        // stop scroll thread, if any
        if (scrollThread != null) {
            scrollThread.stopThread();
            scrollThread = null;
            gc.setStatus(DjtSystem.getString("OK"));
        }

        // ENTERED/EXITED events?
        if (e.getID() == MouseEvent.MOUSE_ENTERED) {
            // request keyboard focus when the mouse enters
            requestFocus();
        } 
        else if (e.getID() == MouseEvent.MOUSE_EXITED) {
            if (markedHandle != null) {
                // If there was an entry-handle under the mouse, remove it.
                markedHandle = null;
                repaint();
            }
            // Hide the annotation-window if one is displayed.
            if (annoWin.isVisible()) {
                annoWin.setVisible(false);
            }
            // Remove any annotation if there was one.
            if (annotatedEntry != null) {
                annotatedEntry = null;
                repaint();
            }
        }

        /*
         * In rectangle mode, remember coordinates.
         */
        if (mode == RECTANGLE) {
            processRectangleEvent(e);
        }

        /*
         * In normal arrow mode, select/deselect regular entries as well as
         * relations clicked on.
         */
        else if (mode == ARROW) {
            processArrowEvent(e);
        }

        /*
         * Special move/resize mode.
         */
        else if (mode == MOVE) {
            processMoveEvent(e);
        }

        else if (mode == RESIZE) {
            processResizeEvent(e);
        }

        // Linking-mode.
        else if (mode == LINK) {
            processLinkEvent(e);
        }
    }

    /*
     * Handles mouse motion events: entered/exited handling for entries,
     * annotations, status messages, scrolling, selecting, dragging and
     * resizing.
     */
    private void processMME(MouseEvent e) {
        super.processMouseMotionEvent(e);
        DjtDiagramEntry entry = null;

        int id = e.getID();
        entry = findEntry(e);

        /*
         * Mouse was moved. Trigger MouseEntered/Exited events for the entries.
         */
        if (id == MouseEvent.MOUSE_MOVED) {
            MouseEvent newEvent;
            // The previous entry gets a synthetic exit event before the new entry gets its enter
            // event, and the timestamps are offset by one and two to keep that order.
            if (entry != lastEntry && lastEntry != null) {
                // Process mouse-exited
                newEvent = new MouseEvent(lastEntry,
                        MouseEvent.MOUSE_EXITED, e.getWhen() + 1, e
                                .getModifiers(), e.getX(), e.getY(), e.getClickCount(), e
                                .isPopupTrigger());
                lastEntry.processMouseEvent(newEvent);
                // remove any displayed annotation
                if (annotatedEntry != null) {
                    annotatedEntry = null;
                    repaint();
                }
            }
            if (entry != null) {
                if (entry != lastEntry) {
                    // process mouse-entered
                    newEvent = new MouseEvent(entry,
                            MouseEvent.MOUSE_ENTERED, e.getWhen() + 2, e
                                    .getModifiers(), e.getX(), e.getY(), e.getClickCount(), e
                                    .isPopupTrigger());
                    entry.processMouseEvent(newEvent);
                }
                // changes in status, show an annotation
                if (entry != annotatedEntry) {
                    gc.setStatus(entry.getStatusMessage());
                    if (showAnnotations) {
                        annotationText = entry.getAnnotation();
                        // An annotation is shown only while annotations are enabled and the entry
                        // supplies text; the reference comparison against "" never matches an
                        // array.
                        if (annotationText != null
                                && !annotationText.equals("")
                                && annotatedEntry != entry) {
                            annotatedEntry = entry;
                            repaint();
                        }
                    }
                }
            } else {
                // Hide the annotation window.
                if (annoWin.isVisible()) {
                    annoWin.setVisible(false);
                }
                // If there is no entry, check for a relation below the cursor.
                DjtRelation r = findRelation(e);
                if (r != null) {
                    gc.setStatus(r.getStatusMessage());
                    // Pass on MouseEvent.
                    newEvent = new MouseEvent(r, e.getID(), e.getWhen() + 2,
                            e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
                    r.processMouseMotionEvent(newEvent);
                } else {
                    // no entry and no relation, update status line to describe the current
                    // point of time.
                    long tu = timeLine.getTimeUnitAt(e.getX());
                    if (gc != null && timeLine != null) {
                        String s = timeLine.getString(tu, false);
                        gc.setStatus(s);
                    }
                }
            }
            // remember last entry
            lastEntry = entry;
        }

        // forward event to the entry receiving it
        if (entry != null) {
            MouseEvent newEvent = new MouseEvent(entry, e.getID(), e.getWhen() + 2,
                    e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
            entry.processMouseMotionEvent(newEvent);
        }
        if (id == MouseEvent.MOUSE_DRAGGED
                && (lastPopupMenu == null || !lastPopupMenu.isVisible())) {
            // scroll while dragging outside the panel; the further away, the
            // shorter the delay
            int dir = -1;
            long del = 100;
            // The delay shrinks with the distance outside the panel, e.g. 30 px left of the panel
            // gives 70 ms; 100 px or more gives 0, which switches the scroll thread to turbo mode.
            if (e.getX() < 0) {
                dir = 2; // west
                del = Math.max(0, 100 - Math.abs(e.getX()));
            } else if (e.getX() > getWidth()) {
                dir = 3; // east
                del = Math.max(0, 100 - (e.getX() - getWidth()));
            } else if (e.getY() < 0) {
                dir = 0; // north
                del = Math.max(0, 100 - Math.abs(e.getY()));
            } else if (e.getY() > getHeight()) {
                dir = 1; // south
                del = Math.max(0, 100 - (e.getY() - getHeight()));
            }
            if (dir != -1) {
                if (scrollThread == null) {
                    
                    scrollThread = new ScrollThread(dir, this);
                    scrollThread.setDelay(del);
                    // set daemon status and lower priority to have more CPU time for other threads
                    Thread t = new Thread(scrollThread, "DJT - ScrollThread");
                    t.setDaemon(true);
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    t.start();
                } else {
                    scrollThread.setDelay(del);
                }
            } else if (dir == -1 && scrollThread != null) {
                scrollThread.stopThread();
                scrollThread = null;
                gc.setStatus(DjtSystem.getString("OK"));
            }
            // if currently selecting, update the selection rectangle
            if (selecting) {
                long v1, v2;

                x2 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX()));
                y2 = getRow(e.getY());
                v1 = Math.min(x1, x2);
                v2 = Math.max(x1, x2);

                Object[] args = { timeLine.getString(v1, false), timeLine.getString(v2, false) };
                gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", args));
                repaint();
            }
            // handle dragging of an entry
            if (dragging) {
                long v1, v2;

                v1 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX()
                        - dragX));
                v2 = v1 + (draggedEntry.getEndUnit() - draggedEntry.getStartUnit());
                timeLine.getExactTime(v1);
                timeLine.getExactTime(v2);

                int tablex;
                switch (draggedEntry.getDragDirection()) {
                    case 0:
                        // horizontal dragging: stay in the original row
                        tablex = getRow(oldY);
                        break;
                    case 1:
                    case 2:
                        // row under the dragged entry
                        tablex = getRow(e.getY() - dragY + dragHeight / 2);
                        break;
                    default:
                        tablex = 0;
                        break;
                }
                // find out, on which diagram this entry should be located.
                if (tablex >= 0 && tablex < diagram.length) {
                    // display time in status-line
                    targetDiagram = diagram[tablex];
                    Object[] o = { timeLine.getString(v1, false), timeLine.getString(v2, false) };
                    if (draggedEntry.getName() != null) {
                        gc.setStatus(draggedEntry.getName() + ": "
                                + DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", o));
                    } else {
                        gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", o));
                    }
                    // set new values - false suppresses eventing
                    draggedEntry.setValues(v1, v2, false);
                    DjtDiagram currentDiagram = draggedEntry.getDiagram();
                    // During the drag the entry is moved between diagrams as it goes, so a
                    // rejected drop has to move it back from the drop diagram to the source
                    // diagram.
                    if (currentDiagram != targetDiagram) {
                        currentDiagram.removeEntry(draggedEntry);
                        targetDiagram.addEntry(draggedEntry);
                    }
                    // paint new location
                    repaint();
                }
            }
            // handle resize event
            if (resizing) {
                long v1, v2;
                if (getCursor() != null && getCursor().getType() == Cursor.W_RESIZE_CURSOR) {
                    // shift new left boundary, not affecting right boundary
                    v2 = resizedEntry.getEndUnit();
                    v1 = Math.min(timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e
                            .getX())), v2);
                } else {
                    // shift right boundary only
                    v2 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e
                            .getX()
                            , true));
                    v1 = resizedEntry.getStartUnit();
                }
                timeLine.getExactTime(v1);
                timeLine.getExactTime(v2);
                // display time in status-line
                Object[] o = { timeLine.getString(v1, false), timeLine.getString(v2, false) };
                if (resizedEntry.getName() != null) {
                    gc.setStatus(resizedEntry.getName() + ": "
                            + DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", o));
                } else {
                    gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", o));
                }
                // set new values - false suppresses eventing
                resizedEntry.setValues(v1, v2, false);
                // paint new figure
                repaint();
            }
        }
    }

    /**
     * Processes MouseEvents occurred within the diagram panel, unless the
     * wait cursor is shown.
     * @param e MouseEvent occurred within the diagram panel.
     */
    protected void processMouseEvent(MouseEvent e) {
        // No mouse input is handled while the wait cursor is shown.
        if (getCursor() == null
                || getCursor().getType() != Cursor.WAIT_CURSOR) {
            // process mouse event
            processME(e);
        }
    }

    /**
     * Processes mouse motion events occurred within the diagram panel,
     * unless the wait cursor is shown.
     * @param e
     *            MouseEvent occurred within the diagram panel.
     */
    protected void processMouseMotionEvent(MouseEvent e) {
        if (getCursor() == null
                || getCursor().getType() != Cursor.WAIT_CURSOR) {

            if (mode == LINK) {
                processLinkMotionEvent(e);
            } else {
                processMME(e);
            }
        }
    }

    /*
     * Handles a mouse event in move mode.
     */
    private void processMoveEvent(MouseEvent e) {
        int id, tablex, height;

        id = e.getID();

        // Test if the user started dragging an entry.
        if (id == MouseEvent.MOUSE_PRESSED
                && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0
                && getCursor() != null && getCursor().getType() == Cursor.MOVE_CURSOR) {
            // find out, which diagram to work with
            tablex = getRow(e.getY());
            height = table.getRowHeight();
            // is this diagram displayed?
            if (tablex >= 0 && tablex < diagram.length) {
                sourceDiagram = diagram[tablex];
                if (sourceDiagram != null) {
                    // search the entry we wish to drag
                    draggedEntry = findEntry(e);
                    if (draggedEntry != null) {
                        if (draggedEntry.isDraggable()) {
                            draggedEntry.setEventEnabled(false);
                            dragging = true;
                            oldX = draggedEntry.getX();
                            oldY = draggedEntry.getY();
                            oldStartUnit = draggedEntry.getStartUnit();
                            oldEndUnit = draggedEntry.getEndUnit();
                            // The grab offset includes the left inset, so the entry keeps its
                            // position relative to the cursor while it follows it.
                            dragX = e.getX() - oldX + draggedEntry.getInsets().left;
                            dragY = e.getY() - oldY;
                            // width of the entry being dragged
                            dragWidth = timeLine.getTimeUnitEnd(draggedEntry.getEndUnit())
                                    - oldX;
                            dragHeight = draggedEntry.getBounds().height;
                            repaint();
                        } else {
                            if (draggedEntry.getName() != null)
                                gc.setStatus(DjtSystem.getMessage(
                                        "DIAGRAM_PANEL_NAME_NO_DRAG", draggedEntry
                                                .getName()), true);
                            else
                                gc.setStatus(DjtSystem.getString(
                                        "DIAGRAM_PANEL_NO_DRAG"), true);
                        }
                    }
                }
            }
        }

        // handle end of dragging events
        if (id == MouseEvent.MOUSE_RELEASED && dragging) {
            // turn dragging flag off to enable normal operation again.
            dragging = false;
            if (draggedEntry != null) {
                long v1, v2;
                // evaluate the target row for the dragging direction
                switch (draggedEntry.getDragDirection()) {
                    case 0:
                        // horizontal dragging: stay in the original row
                        tablex = getRow(oldY);
                        break;
                    case 1:
                    case 2:
                        // row under the dragged entry
                        tablex = getRow(e.getY() - dragY + dragHeight / 2);
                        break;
                    default:
                        tablex = 0;
                        break;
                }
   
                if (tablex >= 0 && tablex < diagram.length) {
                    DjtDiagram dropDiagram = diagram[tablex];
                    // the time of the drop depends on the direction of dragging
                    switch (draggedEntry.getDragDirection()) {
                        case 0:
                        case 2:
                            v1 = timeLine.getTimeUnitAt(timeLine
                                    .getGridAdjustedLocation(e.getX()
                                            - dragX + 1));
                            v2 = v1
                                    + (draggedEntry.getEndUnit() - draggedEntry
                                            .getStartUnit());
                            break;
                        case 1:
                            // vertical dragging keeps the time
                            v1 = draggedEntry.getStartUnit();
                            v2 = draggedEntry.getEndUnit();
                            break;
                        default:
                            v1 = 0;
                            v2 = 0;
                            break;
                    }
                    // A drop is rejected only when a drop interface is set and it refuses the
                    // drop; without one every drop is accepted.
                    if (sheet.getDropInterface() != null
                            && !(sheet.getDropInterface())
                                    .isGoodDrop(draggedEntry, dropDiagram,
                                            v1,
                                            v2,
                                            timeLine
                                                    .getExactTime(v1),
                                            timeLine
                                                    .getExactTime(v2))) {
                        // drop rejected: reset values and location of the entry
                        gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_NO_DROP"), true);
                        draggedEntry.setValues(oldStartUnit, oldEndUnit);
                        dropDiagram.removeEntry(draggedEntry);
                        sourceDiagram.addEntry(draggedEntry);
                        draggedEntry.setEventEnabled(true);
                    } else {
                        // normal case: take entry along and update values
                        draggedEntry.setValues(v1, v2, false);
                        draggedEntry.setEventEnabled(true);
                        draggedEntry.fireStateChanged();
                        // fire a drop event if diagram or start changed
                        if (sourceDiagram != dropDiagram
                                || oldStartUnit != v1) {
                            DjtDropEvent event = new DjtDropEvent(
                                    draggedEntry, sourceDiagram, dropDiagram,
                                    oldStartUnit, oldEndUnit, v1, v2,
                                    e);
                            sheet.fireDropEvent(event);
                        }
                    }
                    draggedEntry = null;
                    repaint();
                }
            }
        }
    }

    /** Handles events in the rectangle mode. */
    private void processRectangleEvent(MouseEvent e) {
        int id = e.getID();
        if (id == MouseEvent.MOUSE_PRESSED
                && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            if (!e.isShiftDown()) {
                // reset all other selections
                table.deselectAll();
                deselectAllEntries();
            }
            // remember the starting point
            x1 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX()));
            y1 = getRow(e.getY());
            x2 = x1;
            y2 = y1;
            selecting = true;
        }
        if (id == MouseEvent.MOUSE_RELEASED) {
            if (selecting) {
                x2 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX()));
                y2 = getRow(e.getY());
                selecting = false;
                int height = table.getRowHeight();
                // rows and time span covered by the selection
                int yy1 = Math.min(y1, y2);
                int yy2 = Math.max(y1, y2);
                long v1 = Math.min(x1, x2);
                long v2 = Math.max(x1, x2);
                if (diagram != null) {
                    // add the selection to each row between yy1 and yy2
                    for (int i = yy1; i <= yy2; i++) {
                        diagram[i].addSelection(new DjtSelectionEntry(v1, v2));
                    }
                }
            }
            repaint();
        }
        if (id == MouseEvent.MOUSE_CLICKED
                && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            // if not shift-down, reset all other entries
            if (!e.isShiftDown()) {
                deselectAllEntries();
                table.deselectAll();
            }
        }
    }

    /**
     * Process Events triggered in resize-mode. 
     */
    private void processResizeEvent(MouseEvent e) {
        int id, tablex, height;
        long v1, v2;

        id = e.getID();
        if (id == MouseEvent.MOUSE_PRESSED
                && getCursor() != null
                && (getCursor().getType() == Cursor.W_RESIZE_CURSOR
                        || getCursor().getType() == Cursor.E_RESIZE_CURSOR)) {
            // find out, which diagram to work with?
            tablex = getRow(e.getY());
            height = table.getRowHeight();
            if (tablex >= 0 && tablex < diagram.length) {
                // which entry do we wish to resize?
                resizedEntry = findEntry(e);
                if (resizedEntry != null) {
                    // store old location.
                    oldStartUnit = resizedEntry.getStartUnit();
                    oldEndUnit = resizedEntry.getEndUnit();
                    if (resizedEntry.isResizable()) {
                        if (getCursor() != null
                                && getCursor().getType() == Cursor.W_RESIZE_CURSOR) {
                            // shift new left boundary, not affecting right boundary
                            resizeDirection = 0;
                        } else {
                            // shift right boundary only
                            resizeDirection = 1;
                        }
                        resizing = true;
                    }
                }
            }
        }
        // handle end of resize event
        if (id == MouseEvent.MOUSE_RELEASED && resizing && resizedEntry != null) {
            v1 = resizedEntry.getStartUnit();
            v2 = resizedEntry.getEndUnit();
            // set the values once more, this time with eventing
            resizedEntry.setValues(v1 - 1, v2, false);
            resizedEntry.setValues(v1, v2, true);
            DjtResizeEvent event = new DjtResizeEvent(resizedEntry,
                    oldStartUnit, oldEndUnit, v1, v2, e);
            sheet.fireResizeEvent(event);
            resizing = false;
            resizedEntry = null;
            repaint(); // paint new state
        }
    }

    /**
     * Repaints this diagram and thus all the entries on it. Does nothing if the
     * specified diagram is invisible.
     */
    public void repaintDiagram(DjtDiagram d) {
        if (visibleDiagrams != null) {
            if (visibleDiagrams.contains(d)) {
                repaint();
            }
        }
    }

    /**
     * Selects all entries of all diagrams.
     */
    public void selectAllEntries() {
        int i, j;
        DjtDiagramEntry[] arr;
        if (diagram != null) {
            for (i = 0; i < diagram.length; i++) {
                arr = diagram[i].getEntries();
                if (arr != null) {
                    for (j = 0; j < arr.length; j++) {
                        arr[j].select();
                    }
                }
            }
            repaint();
            return;
        }
    }

    /**
     * Selects all DjtDiagramEntries of all diagrams, except the one passed to
     * the function.
     * @param entry [in] do not change the selection status of this one
     */
    public void selectOthers(DjtDiagramEntry entry) {
        int i, j, length, length2;
        DjtDiagramEntry[] arr;
        if (diagram != null) {
            length = diagram.length;
            for (i = 0; i < length; i++) {
                arr = diagram[i].getEntries();
                if (arr != null) {
                    length2 = arr.length;
                    for (j = 0; j < length2; j++)
                        if (arr[j] != entry) {
                            arr[j].select();
                        }
                }
            }
        }

        repaint();
    }

    /**
     * Sets the color to be used for annotations.
     */
    public void setAnnotationColor(Color color) {
        annotationColor = color;
    }

    /** Sets the fonts to be used for annotations. */
    public void setAnnotationFonts(Font fhead, Font fbody) {
        annotationHeaderFont = fhead;
        annotationFont = fbody;
    }

    /** Changes the currently displayed diagrams to be shown in this chart. */
    private void setDiagrams(DjtDiagram[] arr) {
        diagram = arr;
    }

    /** Just set the last entry, that caused a popup. */
    protected void setEntryCausingPopup(DjtDiagramEntry e) {
        entryCausingPopup = e;
    }

    /**
     * Sets the gantt chart to be used for proper status handling.
     * @param ganttChart The gantt chart to set.
     */
    protected void setGanttChart(DjtGanttChart ganttChart) {
        this.gc = ganttChart;
    }

    /**
     * Changes the grid colors in this chart.
     * @param grid_color [in] sets both the horizontal and vertical color
     */
    public void setGridColor(Color grid_color) {
        setGridColor(grid_color, grid_color);
    }

    /**
     * Changes the grid colors in this chart.
     * @param h_color [in] sets the horizontal color
     * @param v_color [in] sets the vertical color
     */
    public void setGridColor(Color h_color, Color v_color) {
        if (h_color != null)
            horizontalGridColor = h_color;
        if (v_color != null)
            verticalGridColor = v_color;
        repaint();
    }

    /**
     * Sets the current mode for mouse handling.
     * @param id The mode to set. Can be one of ARROW, RECTANGLE, MOVE,
     *            RESIZE or LINK.
     */
    public void setMode(int id) {
        // Any value other than the five mode constants is rejected, and the mode stays unchanged.
        if (id == ARROW || id == RECTANGLE || id == MOVE || id == RESIZE
                || id == LINK) {
            mode = id;
        } else {
            throw new IllegalArgumentException(
                    "DjtDiagramPanel:setMode():unknown mode " + id + "!");
        }

        switch (id) {
            case LINK:
            case MOVE:
            case RESIZE:
            case ARROW:
                setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                break;
            case RECTANGLE:
                setPanelCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
                break;
        }

        // show status message
        updateStatusLine();
        // and repaint panel
        repaint();
    }

    /**
     * Sets the panel's background color.
     * @param color Panel's new background color.
     */
    public void setPanelBackground(Color color) {
        setPanelBackground(color, null);
    }

    /**
     * Sets the background of the panel. If <tt>alt_color</tt> is not
     * <tt>null</tt>, the background color will alternate between <tt>color</tt>
     * and <tt>alt_color</tt> depending on the row number.
     */
    public void setPanelBackground(Color color, Color alt_color) {
        panelBackground = color;
        alternatingColor = alt_color;
        // check: are the colors equal? (not only if they are the same object)
        if (color != null && alt_color != null) {
            if (color.getRed() == alt_color.getRed()
                    && color.getBlue() == alt_color.getBlue()
                    && color.getGreen() == alt_color.getGreen()) {
                alternatingColor = null;
            }
        }
        repaint();
    }

    /** Sets the cursor, unless the wait cursor is currently shown. */
    public void setPanelCursor(Cursor cursor) {
        // The wait cursor is never replaced here, so it stays until it is changed directly.
        if (getCursor() != null) {
            if (getCursor().getType() != Cursor.WAIT_CURSOR) {
                setCursor(cursor);
            }
        } else
            setCursor(cursor);
    }

    /**
     * @param showSelectionColor
     *            The showSelectionColor to set.
     */
    public void setSelectionColorVisible(boolean showSelectionColor) {
        this.showSelectionColor = showSelectionColor;
        repaint();
    }

    /**
     * Defines, which color should be used to highlight the "now" time-line.
     * @param color Color to highlight the "now".
     */
    public void setTimeCursorColor(Color color) {
        timeCursorColor = color;
        repaint();
    }

    public void setWeekendColor(Color color) {
        weekendColor = color;
        repaint();
    }

    /**
     * Activates/deactivates the display of annotations.
     * @param show Switch the display of annotations on/off
     */
    public void showAnnotations(boolean show) {
        showAnnotations = show;
        updateStatusLine();
    }

    public void showHorizontalLines(boolean show) {
        this.showHorizontalLines = show;
        repaint();
    }

    /**
     * Activates/deactivates the display of the line marking NOW.
     * @param b Switch the display on/off.
     */
    public void showTimeNow(boolean b) {
        showNow = b;
    }

    public void showVerticalLines(boolean show) {
        showVerticalLines = show;
        repaint();
        updateStatusLine();
    }

    /** Decides whether vertical lines are drawn on top of the entries. */
    public void showVerticalLinesOnTop(boolean show) {
        showVerticalLinesOnTop = show;
        repaint();
    }

    /** Switches the drawing of weekend markers on/off. */
    public void showWeekends(boolean b) {
        showWeekends = b;
    }

    public void updateAnnotation() {
        if (lastEntry != null) {
            annotationText = lastEntry.getAnnotation();
            if (annotationText != null && !annotationText.equals("")) {
                repaint();
            }
        }
    }

    /**
     * Convenience method to update the status line. This locates the
     * DjtGanttStatusLine instance and calls update() on it.
     */
    private void updateStatusLine() {
        DjtGanttStatusLine statusLine = gc.getStatusLine();
        if (statusLine != null) {
            statusLine.update();
        }
    }

    /** A minimal Table listener. */
    class TListener extends DjtTableAdapter {
        /**
         * Called by the table when entries have been added or removed.
         * @param arr New entries; the first one is skipped.
         */
        public void tableEntriesChange(DjtTableEntry[] arr) {
            DjtDiagram[] result = null;
            if (arr != null && arr.length > 1) {
                int length = arr.length - 1;
                result = new DjtDiagram[length];
                // The table's first entry is left out, so position i in the diagram array is table
                // entry i + 1; a table with one entry or none leaves the panel with no diagrams.
                System.arraycopy(arr, 1, result, 0, arr.length - 1);
                setDiagrams(result);
            } else {
                // no diagram
                setDiagrams(null);
            }
        }

        /**
         * Is called by the table, when the user clicks on an entry.
         * @param e Mouse-Event generated by clicking on an entry.
         */
        public void tableMouseEvent(DjtTableEntry entry, MouseEvent e) {
            // a click without shift clears the entry selections
            if (e.getID() == MouseEvent.MOUSE_CLICKED && !e.isShiftDown())
                deselectAllEntries();
        }
    }

    /** Contains relation information for a relation-bound. */
    static class RelationBounds extends Rectangle {
        
        private final DjtDiagramPanel diagramPanel;

        /** Relation this bound belongs to. */
        private DjtRelation relation;

        /**
         * Constructor.
         * @param relation belonging to these bounds.
         * @param x X-position.
         * @param y Y-position.
         * @param w Width.
         * @param h Height.
         */
        public RelationBounds(DjtDiagramPanel pnl, DjtRelation relation, int x, int y, int w, int h) {
            super(x, y, w, h);
            diagramPanel = pnl;
            this.relation = relation;
        }

        public DjtRelation getRelation() {
            return relation;
        }
    }

    /** Popup menu listing several entries found at one position. */
    static class MyMenu extends JPopupMenu implements ActionListener {
        
        private final DjtDiagramPanel diagramPanel;

        DjtDiagramEntry[] entries;

        DjtDiagramPanel panel;

        MouseEvent event;

        Hashtable table;

        /**
         * Builds one menu item per entry.
         */
        public MyMenu(DjtDiagramPanel pnl, DjtDiagramEntry[] arr, DjtDiagramPanel panel, MouseEvent e) {
            super(DjtSystem.getString("DIAGRAM_PANEL_ENTRIES_POPUP"));
            diagramPanel = pnl;
            table = new Hashtable();
            // add a menu item per entry
            JMenuItem item;
            int count = 0;
            for (int i = 0; i < arr.length; i++) {
                count++;
                if (arr[i].getName() != null) {
                    item = new JMenuItem(arr[i].getName());
                    // Entries are looked up by menu text, so entries sharing a name map to the
                    // last one added; entries without a name are numbered in order.
                    table.put(arr[i].getName(), arr[i]);
                } else {
                    item = new JMenuItem("#" + count);
                    table.put("#" + count, arr[i]);
                }
                add(item);
                item.addActionListener(this);
            }
            entries = arr;
            this.panel = panel;
            event = e;
        }

        /**
         * Handler is the same for all elements.
         */
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            DjtDiagramEntry entry = null;
            Object o = table.get(command); // entry registered for this menu item
            if (o != null) {
                entry = (DjtDiagramEntry) o;
                if (entry != null) {
                    diagramPanel.getGanttChart().setStatus(DjtSystem.getString("DIAGRAM_PANEL_MENU_FOR") + " " + entry.getName());
                    // show other popup menu and remember this is the causing entry
                    diagramPanel.setEntryCausingPopup(entry);
                    entry.getPopupMenu().show(panel, event.getX(), event.getY());
                }
            }
        }
    }

    class ScrollThread implements Runnable {
        
        int direction;

        long delay = 100;

        DjtDiagramPanel diagramPanel;

        volatile boolean stop = false;

        public ScrollThread(int dir, DjtDiagramPanel diagramPanel) {
            direction = dir;
            this.diagramPanel = diagramPanel;
        }

        public void run() {
            while (!stop) {

                switch (direction) {
                    case 0: // north
                        table.setFirstRow(table.getFirstRow() - 1);
                        break;
                    case 1: // south
                        table.setFirstRow(table.getFirstRow() + 1);
                        break;
                    case 3: // east
                        if (delay > 0)
                            timeLine.inc();
                        else {
                            // turbo-scrolling
                            gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_TURBO_SCROLL"));
                            long u = timeLine.getCurrentTimeUnit();
                            long v = timeLine.getLastTimeUnit();
                            // Turbo scrolling jumps a quarter of the remaining range, but always
                            // at least one unit, e.g. 400 remaining units give a step of 100.
                            long w = Math.max((v - u) / 4, 1);
                            timeLine.incTimeUnits(w);
                        }
                        break;
                    case 2: // west
                        if (delay > 0)
                            timeLine.dec();
                        else {
                            // turbo-scrolling
                            gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_TURBO_SCROLL"));
                            long u = timeLine.getCurrentTimeUnit();
                            long v = timeLine.getLastTimeUnit();
                            long w = Math.max((v - u) / 4, 1);
                            timeLine.decTimeUnits(w);
                        }
                        break;
                    default:
                        System.err.println("\tDjtDiagramPanel:ScrollThread:run(): unknown case #"
                                        + direction);
                }
                // repaint the sheet area of this panel
                Point p = SwingUtilities.convertPoint(diagramPanel, 0, 0, sheet);
                sheet.repaint(p.x, 0, diagramPanel.getWidth(), sheet
                        .getHeight());
                // pause between the scroll steps
                try {
                    // The sleep lasts at least 10 ms even when the delay is 0, so turbo scrolling
                    // does not spin at full speed.
                    Thread.sleep(Math.max(10, delay));
                } catch (InterruptedException i) {
                    i.printStackTrace();
                }
            }
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public void stopThread() {
            stop = true;
        }
    }

    /**
     * Annotation window to show a full window of the annotation in case the
     * required region exceeds the visible area of the panel.
     */
    static class AnnotationWindow extends JWindow {
        
        private final DjtDiagramPanel diagramPanel;

        String title;

        String[] annotation;

        AnnoPanel anno;

        public AnnotationWindow(DjtDiagramPanel pnl) {
            diagramPanel = pnl;
            anno = new AnnoPanel(this);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("Center", anno);
        }

        private Dimension computeSize() {
            int hh, ha, th, ta, sw, y;

            FontMetrics fm = getFontMetrics(diagramPanel.annotationHeaderFont);
            hh = fm.getHeight();
            ha = fm.getAscent();

            sw = 10 + 20 + fm.stringWidth(title);
            y = hh;
            fm = getFontMetrics(diagramPanel.annotationFont);
            th = fm.getHeight();
            ta = fm.getAscent();

            for (int i = 0; i < annotation.length; i++)
                sw = Math.max(sw, fm.stringWidth(annotation[i]));

            hh = annotation.length * th;
            th = Math.max(20, th);

            sw = sw + 10; // margin
            hh = hh + 10;

            return new Dimension(sw, hh + th + 5);
        }

        public void show(int offset, int x, int y, String ss, String[] text) {
            title = ss;
            annotation = text;
            Dimension d = computeSize();
            Dimension d2 = Toolkit.getDefaultToolkit().getScreenSize(); // known screen resolution
            // The window is kept on screen by moving it left, or by flipping it above the entry
            // using the entry height passed in as offset.
            if (x + d.width > d2.width) {
                // move to the left
                x = d2.width - d.width - 1;
            }
            if (y + d.height > d2.height) {
                // move upwards
                y = y - offset - d.height;
            }
            setBounds(x, y, d.width, d.height);
            if (!isVisible()) {
                show();
            }
        }

        static class AnnoPanel extends JPanel {
            
            private final AnnotationWindow annotationWindow;

            AnnoPanel(AnnotationWindow annotationWindow) {
                this.annotationWindow = annotationWindow;
            }

            public void paintComponent(Graphics g) {
                if (g != null) {
                    int height, width;
                    width = getSize().width;
                    height = getSize().height;
                    if (width <= 0 || height <= 0)
                        return;
                    // use a backbuffer to paint without flickering
                    Image img = createImage(width, height);
                    if (img != null) {
                        Graphics gg = img.getGraphics();
                        int hh, ha, th, ta, sw, y, header;
                        gg.setClip(0, 0, getSize().width, getSize().height);
                        gg.clearRect(0, 0, getSize().width, getSize().height);
                        FontMetrics fm = getFontMetrics(annotationWindow.diagramPanel.annotationHeaderFont);
                        hh = fm.getHeight();
                        ha = fm.getAscent();

                        sw = 10 + 20 + fm.stringWidth(annotationWindow.title);
                        fm = getFontMetrics(annotationWindow.diagramPanel.annotationFont);
                        th = fm.getHeight();
                        ta = fm.getAscent();
                        width = getSize().width;
                        height = getSize().height;
                        header = Math.max(26, th); // height of the header part
                        y = 0;
                        // first of all, paint entire background
                        gg.setColor(annotationWindow.diagramPanel.annotationColor);
                        gg.fillRect(0, 0, width - 1, height - 1);
                        // draw a rectangle for the header part
                        gg.setColor(Color.lightGray);
                        gg.fillRect(0, 0, width - 1, header);
                        // add an icon to the left
                        Image iconImg = infoImage;
                        gg.drawImage(iconImg, 3, y + header / 2 - 8, this);
                        // draw a frame around everything
                        gg.setColor(Color.black);
                        gg.drawRect(0, 0, width - 1, height - 1);
                        // draw title string
                        gg.setFont(annotationWindow.diagramPanel.annotationHeaderFont);
                        gg.drawString(annotationWindow.title,
                                25, header / 2 + ha / 2 - 2);
                        y += header;
                        gg.setFont(annotationWindow.diagramPanel.annotationFont);
                        for (int i = 0; i < annotationWindow.annotation.length; i++) {
                            if (annotationWindow.annotation[i].equals("-")) {
                                // draw 3D line
                                gg.setColor(Color.white);
                                gg.drawLine(5, y + th - 1, width - 5, y + th
                                                - 1);
                                gg.setColor(Color.black);
                                gg.drawLine(5, y + th, width - 5, y + th);
                            } else {
                                gg.setColor(Color.black);
                                gg.drawString(annotationWindow.annotation[i], 5,
                                                y + 5 + ta);
                            }
                            y += th;
                        }
                        // draw the buffered image to the screen
                        g.drawImage(img, 0, 0, this);
                        gg.dispose();
                    }
                }
            }
        }
    }
}
