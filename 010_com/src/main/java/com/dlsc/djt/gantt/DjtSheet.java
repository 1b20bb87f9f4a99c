package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtColorLegendListener;
import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.table.DjtCategory;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableAdapter;
import com.dlsc.djt.table.DjtTableEntry;
import com.dlsc.djt.util.DjtInterval;
import com.dlsc.djt.util.DjtOnOffListener;
import com.dlsc.djt.util.DjtOnOffThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <code>DjtSheet</code> represents a sheet in the main window of
 * a DlscJDiagramTool application.
 * <p>
 * <code>DjtSheet</code> is a subclass of <code>JSplitPane</code> and
 * consists of a tabular area on the left and a diagram panel area on the
 * right. The divider between the table and the diagram panel can be
 * dragged to increase the size of the table area or diagram area. The
 * table component is created by the method <code>createTable()</code> and
 * the diagram panel component is created by the method <code>
 * createDiagramPanel(DjtTimeLine, DjtTable, DjtSheet)</code>.
 * <code>DjtSheet</code> also creates a time line with
 * <code>createTimeLine(Calendar, Calendar, long, long, long)</code> which
 * represents the time units of the sheet's diagram panel. The time line is
 * connected to the diagram panel and the table component.
 *
 * @see DjtCategory
 * @see DjtTable
 * @see DjtTableEntry
 **/
public class DjtSheet extends JSplitPane implements DjtOnOffListener,
        DjtColorLegendListener {
    private Vector actions;
    private String name;

    private DjtTable table;
    private DjtTimeLine timeLine;
    private DjtDiagramPanel diagramPanel;
    private DjtGanttChart gc;
    private JScrollBar hBar, vBar;
    private Icon icon;
    private Substitute scrollBarSubstitute;
    private DjtComponent left;
    private Right right;
    private boolean automaticResize = true;
    private DjtOnOffThread highlightThread;
    private DjtDropInterface dropInterface;
    private JMenu menus[] = null;
    private DjtColorManager colorManager;

    private boolean isShowingWaitCursor = false;

    private Vector dropListener;
    private Vector resizeListener;
    // Collection of DjtDiagramEntries storing entries to be highlighted
    private Vector highlightedEntries = new Vector();
    private int highlightDelay = 400; // Milliseconds before highlight switches
    private int highlightDuration = -1; // Highlight duration in milliseconds

    /**
     * Creates a new <code>DjtSheet<code> with the given <code>name</code>.
     **/
    public DjtSheet(String name) {
        // Default span is units 0 to 240 at 24 units per day, which is 10 days.
        this(name, (Icon) null, (DjtDiagram[]) null, 0, 240, 24);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code>,
     * <code>startTimeUnit</code>, <code>endTimeUnit</code> and
     * <code>timeUnitsPerDay</code>.
     **/
    public DjtSheet(String name, long startTimeUnit, long endTimeUnit,
            long timeUnitsPerDay) {
        this(name, (Icon) null, (DjtDiagram[]) null, startTimeUnit, endTimeUnit,
                timeUnitsPerDay);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code>,
     * <code>startDate</code>, <code>endDate</code> and
     * <code>timeUnitsPerDay</code>.
     **/
    public DjtSheet(String name, Calendar startDate, Calendar endDate,
            long timeUnitsPerDay) {
        this(name, (Icon) null, (DjtDiagram[]) null, startDate, endDate,
                timeUnitsPerDay);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code>,
     * <code>icon</code>, <code>startTimeUnit</code>,
     * <code>endTimeUnit</code> and <code>timeUnitsPerDay</code>.
     **/
    public DjtSheet(String name, Icon icon, long startTimeUnit,
            long endTimeUnit, long timeUnitsPerDay) {
        this(name, icon, (DjtDiagram[]) null, startTimeUnit, endTimeUnit,
                timeUnitsPerDay);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code>,
     * <code>icon</code>, <code>startDate</code>,
     * <code>endDate</code> and <code>timeUnitsPerDay</code>.
     **/
    public DjtSheet(String name, Icon icon, Calendar startDate,
            Calendar endDate, long timeUnitsPerDay) {
        this(name, icon, (DjtDiagram[]) null, startDate, endDate,
                timeUnitsPerDay);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code>,
     * <code>icon</code>, <code>diagrams</code>, <code>startTimeUnit</code>,
     * <code>endTimeUnit</code> and <code>timeUnitsPerDay</code>.
     **/
    public DjtSheet(String name, Icon icon, DjtDiagram diagrams[],
            long startTimeUnit, long endTimeUnit, long timeUnitsPerDay) {
        super(JSplitPane.HORIZONTAL_SPLIT, true);
        setupSheet(name, icon, diagrams, null, null, startTimeUnit, endTimeUnit,
                timeUnitsPerDay);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code>,
     * <code>icon</code>, <code>diagrams</code>, <code>startDate</code>,
     * <code>endDate</code> and <code>timeUnitsPerDay</code>.
     **/
    public DjtSheet(String name, Icon icon, DjtDiagram diagrams[],
            Calendar startDate, Calendar endDate, long timeUnitsPerDay) {
        super(JSplitPane.HORIZONTAL_SPLIT, true);
        setupSheet(name, icon, diagrams, startDate, endDate, 0, 0,
                timeUnitsPerDay);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code> and
     * <code>diagrams</code>.
     **/
    public DjtSheet(String name, DjtDiagram diagrams[]) {
        this(name, diagrams, 0, 240, 24);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code>,
     * <code>diagrams</code>, <code>startTimeUnit</code>,
     * <code>endTimeUnit</code> and <code>timeUnitsPerDay</code>.
     **/
    public DjtSheet(String name, DjtDiagram diagrams[], long startTimeUnit,
            long endTimeUnit, long timeUnitsPerDay) {
        this(name, (Icon) null, diagrams, startTimeUnit, endTimeUnit,
                timeUnitsPerDay);
    }

    /**
     * Creates a new <code>DjtSheet</code> with the given <code>name</code>,
     * <code>diagrams</code>, <code>startDate</code>, <code>endDate</code>
     * and <code>timeUnitsPerDay</code>.
     **/
    public DjtSheet(String name, DjtDiagram diagrams[], Calendar startDate,
            Calendar endDate, long timeUnitsPerDay) {
        this(name, (Icon) null, diagrams, startDate, endDate, timeUnitsPerDay);
    }

    /**
     * Adds the given <code>action</code> to the sheet.
     **/
    public void addAction(Action action) {
        if (actions == null) {
            actions = new Vector();
        }
        // Duplicates are kept. removeAction removes only the first occurrence.
        actions.addElement(action);
        if (action instanceof DjtAbstractAction) {
            ((DjtAbstractAction) action).setSheet(this);
        }
    }

    /**
     * Adds the given <code>diagram</code> to the diagram list of this sheet.
     **/
    public void addDiagram(DjtDiagram diagram) {
        if (diagram != null) {
            DjtDiagram diagrams[] = new DjtDiagram[1];
            diagrams[0] = diagram;
            addDiagrams(diagrams);
        }
    }

    /**
     * Adds the <code>diagrams</code> to the diagram list of this sheet.
     **/
    public void addDiagrams(DjtDiagram diagrams[]) {
        if (diagrams != null) {
            int len = diagrams.length;
            for (int i = 0; i < len; i++) {
                // Null elements are not wired to the time line or panel, but the whole array is
                // still passed to the table.
                if (diagrams[i] != null) {
                    diagrams[i].setTimeLine(timeLine);
                    diagrams[i].setDiagramPanel(diagramPanel);
                }
            }
            table.addEntries(diagrams);
        }
    }

    /**
     * Adds the <code>diagrams</code> to the diagram list of this sheet at
     * the given <code>index</code>.
     **/
    public void addDiagramsAt(DjtDiagram diagrams[], int index) {
        if (diagrams != null) {
            int len = diagrams.length;
            for (int i = 0; i < len; i++) {
                // Null elements are not wired to the time line or panel, but the whole array is
                // still passed to the table.
                if (diagrams[i] != null) {
                    diagrams[i].setTimeLine(timeLine);
                    diagrams[i].setDiagramPanel(diagramPanel);
                }
            }
            table.addEntriesAt(diagrams, index);
        }
    }

    /**
     * Adds a <code>DjtDropListener</code> to be notified of drop events.
     * 
     * @undocumented
     **/
    public void addDropListener(DjtDropListener listener) {
        if (dropListener == null) {
            dropListener = new Vector();
        }
        // A listener added twice is called twice. removeDropListener removes one occurrence.
        dropListener.addElement(listener);
    }

    /**
     * This method can be used to add certain <code>DjtDiagramEntry</code>
     * instances which should be marked by a special color. To mark the
     * 'highlighted' entries the method <code>setHighlight(boolean)</code>
     * has to be invoked.
     **/
    public void addHighlightedEntry(DjtDiagramEntry diagramEntry) {
        // A running thread gets the entry at once. The Vector stays the source for the next
        // setHighlight call.
        if (highlightThread != null) {
            highlightThread.add(diagramEntry);
        }
        highlightedEntries.addElement(diagramEntry);
    }

    /**
     * Adds a <code>DjtResizeListener</code> to be notified of resize events.
     * 
     * @undocumented
     **/
    public void addResizeListener(DjtResizeListener listener) {
        if (resizeListener == null) {
            resizeListener = new Vector();
        }
        resizeListener.addElement(listener);
    }

    /**
     * Aligns the selected <code>DjtDiagramEntry</code> instances to the
     * earliest start unit among them, keeping their lengths.
     * 
     * @undocumented
     **/
    public void alignEntriesLeft() {
        DjtDiagramEntry selected[] = getSelectedEntries();
        // At least two selected entries are needed. Otherwise a status message is shown, but only
        // when the sheet has been placed in a DjtGanttChart.
        if (selected != null && selected.length > 1) {
            // Sentinels are always replaced, because at least two entries are scanned.
            long leftEntry = Long.MAX_VALUE;
            long rightEntry = Long.MIN_VALUE;
            long offset = 0;
            int l = selected.length;
            for (int i = 0; i < l; i++) {
                leftEntry = Math.min(selected[i].startUnit, leftEntry);
                rightEntry = Math.max(selected[i].endUnit, rightEntry);
            }
            long center = leftEntry + (rightEntry - leftEntry) / 2;
            long width;
            for (int i = 0; i < l; i++) {
                // The width must be read before either setter runs, because the setters change the
                // entry's units. Example: [10,20] and [30,35] aligned left become [10,20] and
                // [10,15].
                width = selected[i].endUnit - selected[i].startUnit;
                // The start is moved first when moving left, and the end first when aligning
                // right. This way start never passes end between the two calls.
                selected[i].setStartUnit(leftEntry);
                selected[i].setEndUnit(leftEntry + width);
            }
            diagramPanel.repaint();
        } else {
            if (gc != null) {
                gc.setStatus(DjtSystem.getMessage("SHEET_SELECT_TWO_ENTRIES",
                        DjtSystem.getString("SHEET_ALIGN_LEFT")), true);
            }
        }
    }

    /**
     * Aligns the selected <code>DjtDiagramEntry</code> instances to the
     * latest end unit among them, keeping their lengths.
     * 
     * @undocumented
     **/
    public void alignEntriesRight() {
        DjtDiagramEntry selected[] = getSelectedEntries();
        if (selected != null && selected.length > 1) {
            long leftEntry = Long.MAX_VALUE;
            long rightEntry = Long.MIN_VALUE;
            long offset = 0;
            int l = selected.length;
            for (int i = 0; i < l; i++) {
                leftEntry = Math.min(selected[i].startUnit, leftEntry);
                rightEntry = Math.max(selected[i].endUnit, rightEntry);
            }
            long center = leftEntry + (rightEntry - leftEntry) / 2;
            long width;
            for (int i = 0; i < l; i++) {
                width = selected[i].endUnit - selected[i].startUnit;
                // Example: [10,20] and [30,35] aligned right become [25,35] and [30,35].
                selected[i].setEndUnit(rightEntry);
                selected[i].setStartUnit(rightEntry - width);
            }
            diagramPanel.repaint();
        } else {
            if (gc != null) {
                gc.setStatus(DjtSystem.getMessage("SHEET_SELECT_TWO_ENTRIES",
                        DjtSystem.getString("SHEET_ALIGN_RIGHT")), true);
            }
        }
    }

    /**
     * Creates a new <code>DjtDiagramPanel</code>.
     * 
     * @param timeLine The time line used by the <code>DjtDiagramPanel</code>
     * @param table The table used by the <code>DjtDiagramPanel</code>
     * @param sheet The sheet which contains the
     *            <code>DjtDiagramPanel</code>
     */
    protected DjtDiagramPanel createDiagramPanel(DjtTimeLine timeLine,
            DjtTable table, DjtSheet sheet) {
        return new DjtDiagramPanel(timeLine, table, sheet);
    }

    /**
     * Creates a table for the sheet. Can be overriden by a subclassing sheet.
     **/
    protected DjtTable createTable() {
        return new DjtTable(false);
    }

    /**
     * Creates the time line for the sheet. Can be overriden by a subclassing
     * sheet.
     **/
    protected DjtTimeLine createTimeLine(Calendar startDate, Calendar endDate,
            long startTimeUnit, long endTimeUnit, long timeUnitsPerDay) {
        DjtTimeLine result = null;
        // When a start date is given, the unit arguments are ignored. The Calendar constructors
        // pass 0 for both.
        if (startDate != null) {
            result = new DjtTimeLine(startDate, endDate, timeUnitsPerDay);
        } else {
            // Without a start date the time line starts now and spans (endTimeUnit -
            // startTimeUnit) / timeUnitsPerDay whole days. Example: the defaults 0, 240, 24 give
            // 10 days. 30 units at 24 per day truncate to 1 day, and a timeUnitsPerDay of 0 throws
            // ArithmeticException. Only the difference of the unit arguments is used.
            Calendar start = Calendar.getInstance();
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_YEAR,
                    (int) ((endTimeUnit - startTimeUnit) / timeUnitsPerDay));
            result = new DjtTimeLine(start, end, timeUnitsPerDay);
        }
        return result;
    }

    /**
     * Deselects all <code>DjtDiagram</code> instances in this sheet.
     **/
    public void deselectAllDiagrams() {
        table.deselectAll();
    }

    /**
     * Deselects all selected <code>DjtDiagramEntry</code> instances.
     **/
    public void deselectAllEntries() {
        diagramPanel.deselectAllEntries();
    }

    /**
     * Stops the highlighting, the real time monitoring and detaches the
     * actions from this sheet.
     * 
     * @undocumented
     **/
    public void destroy() {
        // The thread is stopped and its listener list cleared. Real time monitoring is switched
        // off and every DjtAbstractAction is detached, so none of them keeps pointing at this
        // sheet.
        DjtOnOffThread thread = getHighlightThread();
        if (thread != null) {
            thread.stopThread();
            thread.set(null);
        }
        if (timeLine != null) {
            timeLine.setRealTimeMonitoring(false, 1000);
        }
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                Action action = (Action) actions.elementAt(i);
                if (action instanceof DjtAbstractAction) {
                    ((DjtAbstractAction) action).setSheet(null);
                }
            }
        }
    }

    /**
     * Destroys the entries of the <code>diagram</code>.
     * 
     * @undocumented
     **/
    private void destroyDiagramEntries(DjtDiagram diagram) {
        // Entries are destroyed depth first through all child diagrams. Every child must be a
        // DjtDiagram, or the cast throws ClassCastException.
        DjtDiagramEntry entries[] = diagram.getEntries();
        if (entries != null) {
            for (DjtDiagramEntry entry : entries) {
                entry.destroy();
            }
        }
        // If this diagram has children recursively traverse through the
        // entries of those also.
        DjtTableEntry children[] = diagram.getChildren();
        if (children != null) {
            for (DjtTableEntry entry : children) {
                destroyDiagramEntries((DjtDiagram) entry);
            }
        }
    }

    /**
     * Delivers the <code>DjtDropEvent</code> to all registered
     * <code>DjtDropListener</code> instances.
     * 
     * @undocumented
     **/
    protected void fireDropEvent(DjtDropEvent event) {
        if (dropListener != null) {
            int count = dropListener.size();
            // Listeners are called in the order they were registered.
            for (int i = 0; i < count; i++) {
                ((DjtDropListener) dropListener.elementAt(i)).dropEvent(event);
            }
        }
    }

    /**
     * Delivers the <code>DjtResizeEvent</code> to all registered
     * <code>DjtResizeListener</code> instances.
     * 
     * @undocumented
     **/
    protected void fireResizeEvent(DjtResizeEvent event) {
        if (resizeListener != null) {
            int count = resizeListener.size();
            for (int i = 0; i < count; i++) {
                ((DjtResizeListener) resizeListener.elementAt(i))
                        .resizeEvent(event);
            }
        }
    }

    /**
     * Returns all <code>Action</code> instances connected to this sheet. If no
     * actions are connected <code>null</code> is returned.
     * <P>
     * See the <code>addAction(javax.swing.Action)</code> method for details
     * about adding an action.
     **/
    public Action[] getActions() {
        if (actions != null) {
            Action result[] = new Action[actions.size()];
            actions.copyInto(result);
            return result;
        }
        return null;
    }

    /**
     * Returns the boxed <code>DjtDiagramEntry</code> instances of all
     * diagrams of this sheet.
     * 
     * @undocumented
     **/
    public DjtDiagramEntry[] getBoxedEntries() {
        DjtDiagram diagrams[] = diagramPanel.getDiagrams();
        if (diagrams != null) {
            // Two passes: the first sums the lengths so the result array can be sized exactly, and
            // the second copies. Diagrams returning null are skipped. The result is empty, not
            // null, when diagrams exist but none has boxed entries. It is null only when the panel
            // returns no diagram array.
            Vector vectors = new Vector(100);
            int nbr = 0;
            for (DjtDiagram diagram : diagrams) {
                DjtDiagramEntry entries[] = diagram.getBoxedEntries();
                if (entries != null) {
                    vectors.addElement(entries);
                    nbr += entries.length;
                }
            }
            DjtDiagramEntry result[] = new DjtDiagramEntry[nbr];
            nbr = vectors.size();
            int index = 0;
            for (int i = 0; i < nbr; i++) {
                DjtDiagramEntry entries[] = (DjtDiagramEntry[]) vectors
                        .elementAt(i);
                int len = entries.length;
                for (int j = 0; j < len; j++) {
                    result[index] = entries[j];
                    index += 1;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the specific <code>DjtColorManager</code> if one is set. Otherwise
     * the <code>DjtColorManager</code> used in the <code>DjtGanttChart</code>
     * is returned.
     **/
    public DjtColorManager getColorManager() {
        // A sheet's own manager takes precedence. Null is returned when neither it nor a
        // DjtGanttChart is available.
        if (colorManager != null) {
            return colorManager;
        } else if (gc != null) {
            return gc.getColorManager();
        }
        return null;
    }

    /**
     * Returns the <code>DjtDiagram</code> with the given <code>name</code>.
     * <p>
     * If no such <code>DjtDiagram</code> can be found <code>null</code> is
     * returned.
     * 
     * @undocumented
     **/
    public DjtDiagram getDiagram(String name) {
        DjtTableEntry entry = table.getEntry(name);
        if (entry != null) {
            // The entry found by name must be a DjtDiagram, or the cast throws ClassCastException.
            return (DjtDiagram) entry;
        }
        return null;
    }

    /**
     * Returns the <code>DjtDiagram</code> which is currently located at the
     * given <code>index</code> of the diagram list.
     * <p>
     * If no such <code>DjtDiagram</code> can be found the method returns
     * <code>null</code>.
     **/
    public DjtDiagram getDiagramAt(int index) {
        // A negative or too large index returns null.
        if (index >= 0) {
            DjtDiagram diagrams[] = diagramPanel.getDiagrams();
            if (diagrams != null && diagrams.length > index) {
                return diagrams[index];
            }
        }
        return null;
    }

    /**
     * Returns the number of <code>DjtDiagram</code> instances in the diagram
     * list.
     **/
    public int getDiagramCount() {
        DjtDiagram diagrams[] = getDiagrams();
        if (diagrams != null) {
            return diagrams.length;
        }
        return 0;
    }

    /**
     * Returns the <code>DjtDiagramPanel</code> of this sheet.
     * 
     * @undocumented
     **/
    public DjtDiagramPanel getDiagramPanel() {
        return diagramPanel;
    }

    /**
     * Returns all <code>DjtDiagram</code> instances.
     **/
    public DjtDiagram[] getDiagrams() {
        return diagramPanel.getDiagrams();
    }

    /**
     * Returns the <code>DjtDropInterface</code> of this sheet.
     **/
    public DjtDropInterface getDropInterface() {
        return dropInterface;
    }

    /**
     * Returns the <code>DjtDiagramEntry</code> instances of all diagrams of
     * this sheet.
     **/
    public DjtDiagramEntry[] getEntries() {
        // Same two pass merge as getBoxedEntries. The result is empty when no diagram has entries,
        // and null only without a diagram array.
        DjtDiagram diagrams[] = diagramPanel.getDiagrams();
        if (diagrams != null) {
            Vector vectors = new Vector(100);
            int nbr = 0;
            for (DjtDiagram diagram : diagrams) {
                DjtDiagramEntry entries[] = diagram.getEntries();
                if (entries != null) {
                    vectors.addElement(entries);
                    nbr += entries.length;
                }
            }
            DjtDiagramEntry result[] = new DjtDiagramEntry[nbr];
            nbr = vectors.size();
            int index = 0;
            for (int i = 0; i < nbr; i++) {
                DjtDiagramEntry entries[] = (DjtDiagramEntry[]) vectors
                        .elementAt(i);
                int len = entries.length;
                for (int j = 0; j < len; j++) {
                    result[index] = entries[j];
                    index += 1;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the entries and selections of all diagrams of this sheet.
     **/
    public DjtDiagramEntry[] getEntriesAndSelections() {
        // Same two pass merge as getBoxedEntries, over each diagram's entries and selections.
        DjtDiagram diagrams[] = getDiagrams();
        if (diagrams != null) {
            Vector vectors = new Vector(100);
            int nbr = 0;
            for (DjtDiagram diagram : diagrams) {
                DjtDiagramEntry entries[] = diagram.getEntriesAndSelections();
                if (entries != null) {
                    vectors.addElement(entries);
                    nbr += entries.length;
                }
            }
            DjtDiagramEntry result[] = new DjtDiagramEntry[nbr];
            nbr = vectors.size();
            int index = 0;
            for (int i = 0; i < nbr; i++) {
                DjtDiagramEntry entries[] = (DjtDiagramEntry[]) vectors
                        .elementAt(i);
                int len = entries.length;
                for (int j = 0; j < len; j++) {
                    result[index] = entries[j];
                    index += 1;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the <code>DjtGanttChart</code> in which this sheet has been
     * placed.
     * 
     * @undocumented
     **/
    public DjtGanttChart getGanttChart() {
        return gc;
    }

    /**
     * Returns the <code>DjtOnOffThread</code> of this sheet to show highlighted
     * entries.
     * 
     * @undocumented
     **/
    public DjtOnOffThread getHighlightThread() {
        return highlightThread;
    }

    /**
     * Get all <code>DjtDiagramEntry</code> instances with currently set
     * highlighted status.
     * <p>
     * Use <code>addHighlightedEntry(DjtDiagramEntry)</code> to add an entry to
     * the highlight list.
     **/
    public DjtDiagramEntry[] getHighlightedEntries() {
        if (highlightThread != null) {
            DjtOnOffListener entries[] = highlightThread.getListeners();
            Vector vector = new Vector();
            int len = entries.length;
            for (int i = 0; i < len; i++) {
                // The thread's listeners include the sheet itself (added in setHighlight), so only
                // DjtDiagramEntry instances are returned.
                if (entries[i] instanceof DjtDiagramEntry) {
                    vector.addElement(entries[i]);
                }
            }
            int nbr = vector.size();
            // Returns null, not an empty array, when nothing is highlighted or no thread exists.
            if (nbr > 0) {
                DjtDiagramEntry result[] = new DjtDiagramEntry[nbr];
                vector.copyInto(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the horizontal scroll bar of this sheet.
     * 
     * @undocumented
     **/
    public JScrollBar getHorizontalScrollBar() {
        return hBar;
    }

    /**
     * Returns the <code>Icon</code> which is connected to this sheet and used as
     * the sheet icon in the main window.
     **/
    public Icon getIcon() {
        return icon;
    }

    /**
     * Returns a list of menus which was set by
     * <code>setMenus(JMenu[])</code> previously.
     **/
    public JMenu[] getMenus() {
        return menus;
    }

    /**
     * Returns the sheet's <code>name</code> which is displayed in the main
     * window.
     **/
    public String getName() {
        return name;
    }

    /**
     * Returns the number of rows used by the sheets table.
     **/
    public int getRowCount() {
        return table.getRowCount();
    }

    /**
     * Returns all selected <code>DjtDiagram</code> instances.
     **/
    public DjtDiagram[] getSelectedDiagrams() {
        DjtTableEntry entries[] = table.getSelectedEntries();
        if (entries != null) {
            DjtDiagram result[] = new DjtDiagram[entries.length];
            // Every selected table entry must be a DjtDiagram. Otherwise System.arraycopy throws
            // ArrayStoreException.
            System.arraycopy(entries, 0, result, 0, entries.length);
            return result;
        }
        return null;
    }

    /**
     * Returns the currently selected <code>DjtDiagramEntry</code> instances of
     * this sheet.
     **/
    public DjtDiagramEntry[] getSelectedEntries() {
        // Same two pass merge as getBoxedEntries, over each diagram's selected entries.
        DjtDiagram diagrams[] = diagramPanel.getDiagrams();
        if (diagrams != null) {
            Vector vectors = new Vector();
            int nbr = 0;
            for (DjtDiagram diagram : diagrams) {
                DjtDiagramEntry entries[] = diagram.getSelectedEntries();
                if (entries != null) {
                    vectors.addElement(entries);
                    nbr += entries.length;
                }
            }
            DjtDiagramEntry result[] = new DjtDiagramEntry[nbr];
            nbr = vectors.size();
            int index = 0;
            for (int i = 0; i < nbr; i++) {
                DjtDiagramEntry entries[] = (DjtDiagramEntry[]) vectors
                        .elementAt(i);
                int len = entries.length;
                for (int j = 0; j < len; j++) {
                    result[index] = entries[j];
                    index += 1;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the selections of all diagrams of this sheet.
     **/
    public DjtDiagramEntry[] getSelections() {
        // Same two pass merge as getBoxedEntries, over each diagram's selections.
        DjtDiagram diagrams[] = diagramPanel.getDiagrams();
        if (diagrams != null) {
            Vector vectors = new Vector();
            int nbr = 0;
            for (DjtDiagram diagram : diagrams) {
                DjtDiagramEntry entries[] = diagram.getSelections();
                if (entries != null) {
                    vectors.addElement(entries);
                    nbr += entries.length;
                }
            }
            DjtDiagramEntry result[] = new DjtDiagramEntry[nbr];
            nbr = vectors.size();
            int index = 0;
            for (int i = 0; i < nbr; i++) {
                DjtDiagramEntry entries[] = (DjtDiagramEntry[]) vectors
                        .elementAt(i);
                int len = entries.length;
                for (int j = 0; j < len; j++) {
                    result[index] = entries[j];
                    index += 1;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the <code>DjtTable</code> used by this sheet.
     * 
     * @undocumented
     **/
    public DjtTable getTable() {
        return table;
    }

    /**
     * Returns the <code>DjtTimeLine</code> used by this sheet.
     * 
     * @undocumented
     **/
    public DjtTimeLine getTimeLine() {
        return timeLine;
    }

    /**
     * Returns the vertical scroll bar of this sheet.
     * 
     * @undocumented
     **/
    public JScrollBar getVerticalScrollBar() {
        return vBar;
    }

    /**
     * Hides the navigation controls of this sheet.
     */
    public void hideNavigationControls() {
        right.hideNavigationControls();
    }

    /**
     * Hides the time line adjuster of this sheet.
     */
    public void hideTimeLineAdjuster() {
        right.hideTimeLineAdjuster();
    }

    /**
     * Returns if automatic resizing of the sheet divider is turned on or off.
     * <p>
     * If automatic resizing is switched on the divider is moved to the
     * preferred width of the table whenever the table's entries or
     * categories change.
     * <p>
     * Use the method <code>setAutomaticResize(boolean)</code> to set automatic
     * resizing on or off. By default automatic resizing is turned on.
     **/
    public boolean isAutomaticResizing() {
        return automaticResize;
    }

    /**
     * Returns if this sheet is showing the wait cursor. Internal use only.
     * 
     * @undocumented
     **/
    public boolean isShowingWaitCursor() {
        return isShowingWaitCursor;
    }

    /**
     * Called when the color legend changes; repaints the sheet.
     * 
     * @undocumented
     **/
    public void legendChanged(String id, String name, Color color) {
        repaint();
    }

    /**
     * Called by the <code>DjtOnOffThread</code> of this sheet to switch the
     * highlight status of the previously set <code>DjtDiagramEntry</code>
     * instances.
     * 
     * @undocumented
     **/
    public void onOff(boolean toOn) {
        // toOn is not used. Every toggle simply asks the panel to redraw the highlights.
        if (diagramPanel != null) {
            diagramPanel.highlight();
        }
    }

    /**
     * Removes the <code>action</code> from this sheet if it has been added
     * previously.
     **/
    public void removeAction(Action action) {
        if (actions != null) {
            actions.removeElement(action);
            // An emptied list is dropped, so getActions returns null rather than an empty array.
            if (actions.size() == 0) {
                actions = null;
            }
        }
    }

    /**
     * Removes all <code>DjtDiagram</code> instances from this sheet.
     * 
     * @undocumented
     **/
    public void removeAllDiagrams() {
        // Entries of the removed diagrams are not destroyed here.
        table.setEntries(null);
    }

    /**
     * Removes the <code>DjtDiagram</code> from this sheet and destroys its
     * entries.
     * 
     * @undocumented
     **/
    public void removeDiagram(DjtDiagram diagram) {
        removeDiagram(diagram, true);
    }

    /**
     * This method removes a <code>DjtDiagram</code> from this sheet. If
     * <code>destroyEntries</code> is true the entries of the diagram and of
     * its children are destroyed first.
     * 
     * @undocumented
     **/
    public void removeDiagram(DjtDiagram diag, boolean destroyEntries) {
        if (diag != null) {
            // Entries are destroyed before the diagram leaves the table, while its children are
            // still reachable.
            if (destroyEntries) {
                destroyDiagramEntries(diag);
            }
            table.removeEntry(diag);
            table.repaint();
        }
    }

    /**
     * Removes the <code>DjtDiagram</code> which has been given the
     * <code>name</code>.
     * 
     * @undocumented
     **/
    public void removeDiagram(String name) // -> from table
    {
        // Unlike removeDiagram(DjtDiagram), this overload neither destroys entries nor repaints
        // the table.
        if (name != null) {
            DjtTableEntry entry = table.getEntry(name);
            table.removeEntry(entry);
        }
    }

    /**
     * Removes the previously added <code>DjtDropListener</code>.
     * 
     * @undocumented
     **/
    public void removeDropListener(DjtDropListener listener) {
        if (dropListener != null) {
            dropListener.removeElement(listener);
        }
    }

    /**
     * Removes the <code>DjtDiagramEntry</code> from the list of highlighted
     * entries.
     * 
     * @undocumented
     **/
    public void removeHighlightedEntry(DjtDiagramEntry diagramEntry) {
        if (highlightThread != null) {
            highlightThread.remove(diagramEntry);
        }
        highlightedEntries.removeElement(diagramEntry);
    }

    /**
     * Removes the <code>DjtResizeListener</code> from this sheet.
     * 
     * @undocumented
     **/
    public void removeResizeListener(DjtResizeListener listener) {
        if (resizeListener != null) {
            resizeListener.removeElement(listener);
        }
    }

    /**
     * Repaints the time line and the diagram panel of this sheet.
     * 
     * @undocumented
     **/
    public void repaintTimeLineAndDiagramPanel() {
        if (right != null) {
            right.repaintScrollAreaPanel();
        }
    }

    /**
     * Selects all diagrams of this sheet.
     * 
     * @undocumented
     **/
    public void selectAllDiagrams() {
        table.selectAll();
    }

    /**
     * Selects all <code>DjtDiagramEntry</code> instances within this sheet.
     **/
    public void selectAllEntries() {
        diagramPanel.selectAllEntries();
    }

    /**
     * This method can be used to set the colors for the rows in the diagram
     * panel and the table when displaying an object of <code>DjtSheet</code>.
     **/
    public void setAlternatingRowColors(Color even, Color odd) {
        table.setTableBackground(even, odd);
        diagramPanel.setPanelBackground(even, odd);
    }

    /**
     * Enables or disables automatic resize of the divider to the preferred
     * width of the table.
     **/
    public void setAutomaticResize(boolean resize) {
        automaticResize = resize;
    }

    /**
     * Used to set a specific <code>DjtColorManager</code> for this
     * <code>DjtSheet</code>. If no <code>DjtColorManager</code> is set, the
     * <code>DjtColorManager</code> of the <code>DjtGanttChart</code> is used.
     **/
    public void setColorManager(DjtColorManager manager) {
        this.colorManager = manager;
        // The sheet repaints on legend changes through legendChanged.
        if (manager != null) {
            manager.getColorLegend().addColorLegendListener(this);
        }
    }

    /**
     * Sets new data for the <code>DjtDiagram</code> instances.
     * <p>
     * If <code>diagrams</code> is <code>null</code> the current
     * <code>DjtDiagram</code> list is cleared.
     **/
    public void setDiagrams(DjtDiagram diagrams[]) {
        if (diagrams != null) {
            int len = diagrams.length;
            for (int i = 0; i < len; i++) {
                // Each diagram gets this sheet's time line and panel before the table takes the
                // new list.
                if (diagrams[i] != null) {
                    diagrams[i].setTimeLine(timeLine);
                    diagrams[i].setDiagramPanel(diagramPanel);
                }
            }
            table.setEntries(diagrams);
        } else {
            table.setEntries(null);
        }
        repaint();
    }

    /**
     * Sets the <code>DjtDropInterface</code> of this sheet.
     **/
    public void setDropInterface(DjtDropInterface dropInterface) {
        this.dropInterface = dropInterface;
    }

    /**
     * Sets the <code>DjtGanttChart</code> to which this sheet is connected
     * and passes it on to the diagram panel.
     * 
     * @undocumented
     **/
    protected void setGanttChart(DjtGanttChart gc) {
        this.gc = gc;
        diagramPanel.setGanttChart(gc);
    }

    /**
     * Calling this method cancels all settings of previous highlight settings.
     * Calling <code>setHighlight(true)</code> activates the highlighting
     * and calling it with a <code>false</code> parameter deactivates it
     * again. <code>setHighlight(true)</code> uses a highlight delay of 400
     * milliseconds and a duration of -1.
     * 
     * @undocumented
     **/
    public void setHighlight(boolean on) {
        setHighlight(on, 400, -1);
    }

    /**
     * Stops any running highlighting and, if <code>on</code> is
     * <code>true</code>, starts highlighting the previously set
     * <code>DjtDiagramEntry</code> instances.
     * 
     * @param on Determines if the highlighting should be switched on or off
     * @param delay Number of milliseconds after which the highlighting status
     *            should be toggled
     * @param duration Number of milliseconds for which the highlighting should
     *            be used
     * @undocumented
     **/
    public void setHighlight(boolean on, int delay, int duration) {
        // allOff runs before stopThread so that no entry is left in its highlighted state by the
        // old thread.
        if (highlightThread != null) {
            highlightThread.allOff();
            highlightThread.stopThread();
        }
        if (on) {
            int nbr = highlightedEntries.size();
            // With an empty list no new thread is started. highlightThread keeps pointing at the
            // stopped previous thread, if there was one.
            if (nbr > 0) {
                DjtOnOffListener entries[] = new DjtOnOffListener[nbr];
                highlightedEntries.copyInto(entries);
                highlightThread = new DjtOnOffThread();
                highlightThread.set(entries);
                highlightThread.setDuration(duration);
                highlightThread.setDelay(delay);
                // The sheet itself joins the listeners, so every toggle also reaches onOff and
                // repaints the highlights through the diagram panel.
                highlightThread.add(this);
                highlightThread.start();
                // The delay and duration are saved only when a thread actually starts.
                // setHighlightedEntries reuses them when it restarts the highlighting.
                highlightDelay = delay;
                highlightDuration = duration;
            }
        }
    }

    /**
     * Replaces the list of highlighted entries. If a highlighting is running
     * it is restarted with the new entries. Passing <code>null</code> clears
     * the list and stops the highlighting.
     * 
     * @param entries Array of <code>DjtDiagramEntry</code> instances
     * @undocumented
     **/
    public void setHighlightedEntries(DjtDiagramEntry entries[]) {
        if (entries != null) {
            highlightedEntries.removeAllElements();
            for (int i = 0; i < entries.length; i++) {
                highlightedEntries.addElement(entries[i]);
            }
            // The highlighting is restarted only if a thread has existed, even a stopped one. It
            // uses the last delay and duration that were started.
            if (highlightThread != null) {
                setHighlight(true, highlightDelay, highlightDuration);
            }
        } else {
            highlightedEntries.removeAllElements();
            // The list is cleared and the thread stopped, but the reference to the thread is kept.
            if (highlightThread != null) {
                highlightThread.allOff();
                highlightThread.stopThread();
            }
        }
    }

    /**
     * Sets the <code>icon</code> which is then used as the sheet icon in the
     * main window.
     **/
    public void setIcon(Icon icon) {
        this.icon = icon;
        if (gc != null) {
            gc.setSheetIcon(this, icon);
        }
    }

    /**
     * Sets additional menus for this sheet.
     * 
     * @undocumented
     **/
    public void setMenus(JMenu menus[]) {
        this.menus = menus;
    }

    /**
     * Sets the <code>name</code> which is displayed as the title of this sheet
     * in the main window.
     **/
    public void setName(String name) {
        // The chart is told before the field changes. The tool tip keeps the name given at
        // construction.
        if (gc != null) {
            gc.setSheetTitle(this, name);
        }
        this.name = name;
    }

    /**
     * Sets the sheets and its components wait cursor on or off.
     **/
    public void setWaitCursor(boolean waitCursor) {
        isShowingWaitCursor = waitCursor;
        // The cursor is set recursively on every nested component, not just on the direct
        // children.
        Component comps[] = getComponents();
        Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
        if (!waitCursor) {
            cursor = new Cursor(Cursor.DEFAULT_CURSOR);
        }
        setWaitCursor(comps, cursor);
    }

    /**
     * @undocumented
     **/
    private void setWaitCursor(Component comps[], Cursor cursor) {
        if (comps != null) {
            int len = comps.length;
            for (int i = 0; i < len; i++) {
                comps[i].setCursor(cursor);
                if (comps[i] instanceof Container) {
                    setWaitCursor(((Container) comps[i]).getComponents(), cursor);
                }
            }
        }
    }

    /**
     * @undocumented
     **/
    private void setupSheet(String name, Icon icon, DjtDiagram[] diagrams,
            Calendar startDate, Calendar endDate, long startTimeUnit,
            long endTimeUnit, long timeUnitsPerDay) {
        // Builds the sheet, and the order of steps matters. The time line must exist before the
        // Adjuster, because its constructor reads it through getTimeLine(). It must also exist
        // before the table's categories height is taken from it. hBar must exist before Right is
        // created, because Right's constructor registers on getHorizontalScrollBar(). setDiagrams
        // runs last so that every diagram is wired to the finished time line and diagram panel.
        // createTimeLine, createTable and createDiagramPanel are called while the constructor is
        // still running, so an overriding subclass still sees its own fields at their default
        // values.
        setToolTipText(name);
        this.name = name;
        setOneTouchExpandable(true);
        timeLine = createTimeLine(startDate, endDate, startTimeUnit,
                endTimeUnit, timeUnitsPerDay);
        timeLine.setSheet(this);
        table = createTable();
        table.setSheet(this);
        diagramPanel = createDiagramPanel(timeLine, table, this);
        this.icon = icon;
        Adjuster adjuster = new Adjuster(this);
        hBar = new JScrollBar(JScrollBar.HORIZONTAL);
        vBar = new JScrollBar(JScrollBar.VERTICAL);
        DjtComponent vS = new DjtComponent();
        DjtComponent hS = new DjtComponent();
        vS.setLayout(new BorderLayout());
        hS.setLayout(new BorderLayout());
        vS.add(BorderLayout.CENTER, vBar);
        hS.add(BorderLayout.CENTER, hBar);
        DjtBorder border = new DjtBorder(true);
        border.setBorderInsets(new Insets(0, 0, 0, 0));
        hS.setBorder(border);
        vS.setBorder(border);
        table.setCategoriesHeight(timeLine.getSize().height);
        // The table's column height follows the time line so that rows line up with the diagram
        // panel.
        table.addTableListener(new TListener());
        left = new DjtComponent();
        left.setBorder(null);
        left.setLayout(new BorderLayout());
        left.add(BorderLayout.CENTER, table);
        left.add(BorderLayout.SOUTH, scrollBarSubstitute = new Substitute(this,
                hS));
        scrollBarSubstitute.setBorder(border);
        setLeftComponent(left);
        table.setScrollBar(vBar);
        timeLine.setScrollBar(hBar);
        setRightComponent(right = new Right(this, diagramPanel, hS, vS,
                timeLine, adjuster));
        table.addTableListener(new TListener());
        setDiagrams(diagrams);
        resetToPreferredSizes();
    }

    /**
     * Scrolls the time line to the earliest start unit of the entries in the
     * currently visible rows.
     **/
    public void showFirstEntry() {
        showFirstEntry(false);
    }

    /**
     * Scrolls the time line to the earliest start unit of the entries in the
     * currently visible rows.
     * <P>
     * If <code>highlight</code> is <code>true</code>, all entries starting
     * at that time unit are highlighted.
     **/
    public void showFirstEntry(boolean highlight) {
        Vector startEntries = new Vector();
        long lastTime = Long.MIN_VALUE;
        DjtDiagram diags[] = getDiagrams();
        if (diags != null) {
            long startTime = Long.MAX_VALUE;
            // Only rows currently visible in the table are scanned, and diagram index i is used as
            // row i. The diags.length bound stops the scan when there are fewer diagrams than
            // visible rows.
            for (int i = table.getFirstRow(); i < table.getFirstRow()
                    + table.getCurrentlyVisibleRows()
                    && i < diags.length; i++) {
                DjtDiagramEntry entries[] = diags[i].getEntries();
                if (entries != null) {
                    int len = entries.length;
                    for (int j = 0; j < len; j++) {
                        long sU = entries[j].getStartUnit();
                        // startTime is compared before it is lowered. A strictly earlier start
                        // restarts the collected list, and an equal start joins it.
                        if (sU < startTime) {
                            startEntries = new Vector();
                            startEntries.addElement(entries[j]);
                            lastTime = entries[j].getEndUnit();
                        } else if (sU == startTime) {
                            startEntries.addElement(entries[j]);
                            lastTime = Math.max(lastTime, entries[j]
                                    .getEndUnit());
                        }
                        startTime = Math.min(startTime, sU);
                    }
                }
                // Lowering startTime to the diagram's earliest used unit also narrows collection
                // for later rows. After that, only entries starting at or before this unit are
                // gathered, even if no entry starts exactly there.
                startTime = Math.min(startTime,
                        diags[i].getEarliestTimeUnitUsed());
            }
            // startTime stays Long.MAX_VALUE only when no visible row yields any unit. In that
            // case the time line is not moved.
            if (timeLine != null && startTime != Long.MAX_VALUE) {
                long space = 0;
                long difference = 0;
                if (getTimeLine() != null) {
                    DjtInterval timeLineRange = getTimeLine().getTimeRange();
                    // The range is halved before multiplying by 0.2, so the margin is 10% of it.
                    // Example: a range of 240 units gives 120 * 0.2 = 24, and the first start
                    // lands 24 units after the new current time. The integer division truncates
                    // first, so a range of 5 gives 2 * 0.2 = 0.4, which becomes 0.
                    space = (long) ((timeLineRange.end - timeLineRange.start)
                            / 2L * 0.2);
                }
                if (lastTime == Long.MIN_VALUE) {
                    lastTime = startTime;
                }
                timeLine.setCurrentTime(startTime - space);
                diagramPanel.repaint();
            }
        }
        int count = startEntries.size();
        if (count > 0) {
            if (highlight) {
                DjtDiagramEntry result[] = new DjtDiagramEntry[count];
                startEntries.copyInto(result);
                setHighlightedEntries(result);
                // The entries found replace the whole highlight list. They then flash with a 250
                // ms toggle for 2000 ms.
                setHighlight(true, 250, 2000);
            }
        }
    }

    /**
     * Scrolls the time line to the latest end unit of the entries in the
     * currently visible rows.
     **/
    public void showLastEntry() {
        showLastEntry(false);
    }

    /**
     * Scrolls the time line to the latest end unit of the entries in the
     * currently visible rows.
     * <P>
     * If <code>highlight</code> is <code>true</code>, all entries ending
     * at that time unit are highlighted.
     **/
    public void showLastEntry(boolean highlight) {
        // List of entries which are placed on the last position
        Vector startEntries = new Vector();
        // Start unit of the last entry or entries
        long startTime = Long.MAX_VALUE;
        // Time unit of the last entry or entries
        long endTime;
        DjtDiagram diags[] = getDiagrams();
        if (diags != null) {
            endTime = Long.MIN_VALUE;
            for (int i = table.getFirstRow(); i < table.getFirstRow()
                    + table.getCurrentlyVisibleRows()
                    && i < diags.length; i++) {
                DjtDiagramEntry entries[] = diags[i].getEntries();
                if (entries != null) {
                    int len = entries.length;
                    for (int j = 0; j < len; j++) {
                        long eU = entries[j].getEndUnit();
                        if (eU > endTime) {
                            startEntries = new Vector();
                            startEntries.addElement(entries[j]);
                            startTime = entries[j].getStartUnit();
                        } else if (eU == endTime) {
                            startEntries.addElement(entries[j]);
                            startTime = Math.min(startTime, entries[j]
                                    .getStartUnit());
                        }
                        endTime = Math.max(endTime, eU);
                    }
                }
                // Mirror of showFirstEntry. Raising endTime to the diagram's latest used unit
                // narrows collection for later rows to entries ending at or after it.
                endTime = Math.max(endTime, diags[i].getLatestTimeUnitUsed());
            }
            // endTime stays Long.MIN_VALUE only when no visible row yields any unit. In that case
            // the time line is not moved.
            if (timeLine != null && endTime != Long.MIN_VALUE) {
                long dif = 0;
                long space = 0;
                if (getTimeLine() != null) {
                    DjtInterval timeLineRange = getTimeLine().getTimeRange();
                    dif = timeLineRange.end - timeLineRange.start;
                    // The margin here is 20% of the whole range, unlike the 10% used by
                    // showFirstEntry.
                    space = (long) (dif * 0.2);
                }
                if (startTime == Long.MAX_VALUE) {
                    startTime = endTime;
                }
                // Example: a range of 240 gives dif 240 and space 48. The current time becomes
                // endTime - 192, so the last end unit lands 192 units after it.
                timeLine.setCurrentTime(endTime - dif + space);
                diagramPanel.repaint();
            }
        }
        int count = startEntries.size();
        if (count > 0) {
            if (highlight) {
                DjtDiagramEntry result[] = new DjtDiagramEntry[count];
                startEntries.copyInto(result);
                setHighlightedEntries(result);
                setHighlight(true, 250, 2000);
            }
        }
    }

    /**
     * Updates the UI components of the color manager if one is set.
     */
    public void updateUI() {
        // JSplitPane's constructor already calls updateUI, before colorManager has been assigned.
        // The null check therefore matters even for sheets that later get a manager.
        super.updateUI();
        if (colorManager != null) {
            colorManager.updateUI();
        }
    }

    /**
     * @undocumented
     **/
    static class Right extends JComponent implements LayoutManager,
            AdjustmentListener {
        private final DjtSheet sheet;
        private DjtDiagramPanel dp;
        private JComponent hBar, vBar, adjuster;
        private DjtTimeLine timeLine;
        private JButton zoomIn, zoomOut, firstEntry, lastEntry, timeNow;
        private JPanel p;
        private JPanel scrollAreaPanel;

        public Right(DjtSheet djtSheet, DjtDiagramPanel dp, JComponent hBar,
                JComponent vBar, DjtTimeLine timeLine, JComponent adjuster) {
            this.sheet = djtSheet;
            this.dp = dp;
            this.hBar = hBar;
            this.vBar = vBar;
            this.timeLine = timeLine;
            this.adjuster = adjuster;
            add(hBar);
            add(vBar);
            add(adjuster);
            scrollAreaPanel = new JPanel();
            scrollAreaPanel.setLayout(new BorderLayout());
            scrollAreaPanel.add(BorderLayout.CENTER, dp);
            scrollAreaPanel.add(BorderLayout.NORTH, timeLine);
            add(scrollAreaPanel);
            p = new JPanel();
            // Five 16x16 buttons in one column give the panel a preferred height of about 80
            // pixels.
            p.setLayout(new GridLayout(5, 1));
            p.add(zoomIn = new MyButton(this, "+"));
            p.add(zoomOut = new MyButton(this, "-"));
            p.add(firstEntry = new MyButton(this, "f"));
            p.add(lastEntry = new MyButton(this, "l"));
            p.add(timeNow = new MyButton(this, "n"));
            add(p);
            zoomIn.setToolTipText(DjtSystem.getString("TIME_LINE_ZOOM_IN"));
            zoomOut.setToolTipText(DjtSystem.getString("TIME_LINE_ZOOM_OUT"));
            firstEntry.setToolTipText(DjtSystem
                    .getString("TIME_LINE_FIRST_ENTRY"));
            lastEntry.setToolTipText(DjtSystem
                    .getString("TIME_LINE_LAST_ENTRY"));
            timeNow.setToolTipText(DjtSystem.getString("TIME_LINE_TIME_NOW"));
            setLayout(this);
            // The minimum width equals the vertical bar, so the divider cannot squeeze the right
            // side narrower than the scroll bar column.
            setMinimumSize(new Dimension(vBar.getPreferredSize().width, 30));
            // Scrolling the horizontal bar repaints the time line and diagram panel together.
            sheet.getHorizontalScrollBar().addAdjustmentListener(this);
        }

        @Override
        public void addLayoutComponent(String s, Component comp) {
        }

        @Override
        public void adjustmentValueChanged(AdjustmentEvent e) {
            repaintScrollAreaPanel();
        }

        public void hideNavigationControls() {
            p.setVisible(false);
        }

        public void hideTimeLineAdjuster() {
            adjuster.setVisible(false);
        }

        @Override
        public void layoutContainer(Container target) {
            // Example: a 300x200 area with a 16 pixel scroll bar, a visible adjuster whose time
            // line is 40 high, and 80 pixels of buttons. hBar is placed at (0,184,300,16), the
            // adjuster at (284,0,16,40), the buttons at (284,40,16,80), vBar at (284,120,16,64)
            // and the scroll area at (0,0,284,184).
            int width = getSize().width;
            int height = getSize().height;
            int adjusterHeight = 0;
            int hBarHeight = hBar.getPreferredSize().height;
            int buttonHeight = 0;
            // The adjuster takes the time line's height so that it lines up with the time line
            // drawn at the top of the scroll area.
            if (adjuster.isVisible()) {
                adjusterHeight = timeLine.getPreferredSize().height;
            }
            // Hidden controls count as 0 height, so the vertical bar moves up and takes over their
            // space.
            if (p.isVisible()) {
                buttonHeight = p.getPreferredSize().height;
            }
            // The horizontal bar spans the full width, including the column under the vertical
            // bar.
            hBar.setBounds(0, height - hBarHeight, width, hBarHeight);
            int hBarY = height - hBarHeight;
            int vBarWidth = vBar.getPreferredSize().width;
            vBar.setBounds(width - vBarWidth, adjusterHeight + buttonHeight,
                    vBarWidth,
                    hBarY - adjusterHeight - buttonHeight);
            if (adjuster.isVisible()) {
                adjuster.setBounds(width - vBarWidth, 0, vBarWidth,
                        adjusterHeight);
            }
            if (p.isVisible()) {
                p.setBounds(width - vBarWidth, adjusterHeight, vBarWidth,
                        buttonHeight);
            }
            scrollAreaPanel.setBounds(0, 0, width - vBarWidth, hBarY);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(100, 150);
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(100, 400);
        }

        @Override
        public void removeLayoutComponent(Component c) {
        }

        public void repaintScrollAreaPanel() {
            scrollAreaPanel.repaint();
        }

        @Override
        public void updateUI() {
            super.updateUI();
            // A look and feel change can alter the scroll bar width, so the minimum size is
            // recomputed here.
            setMinimumSize(new Dimension(vBar.getPreferredSize().width, 30));
        }

        static class MyButton extends JButton implements ActionListener {
            private final Right right;
            private String str;
            private boolean inside;

            public MyButton(Right right, String str) {
                super("");
                this.right = right;
                inside = false;
                this.str = str;
                setBorder(new DjtBorder());
                addActionListener(this);
                setPreferredSize(new Dimension(16, 16));
                setOpaque(true);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicks are ignored while setWaitCursor(true) has put the wait cursor on this
                // button.
                if (getCursor() == null
                        || getCursor().getType() != Cursor.WAIT_CURSOR) {
                    DjtTimeLine line = right.sheet.getTimeLine();
                    // str selects both the action and the glyph painted in paintComponent. Only
                    // "+", "-", "f", "l" and "n" are recognised. Any other value does nothing but
                    // repaint.
                    if (str.equals("+")) {
                        line.zoomIn();
                    } else if (str.equals("-")) {
                        line.zoomOut();
                    } else if (str.equals("f")) {
                        right.sheet.showFirstEntry(true);
                    } else if (str.equals("l")) {
                        right.sheet.showLastEntry(true);
                    } else if (str.equals("n")) {
                        line.setCurrentTime(line.getTimeNow());
                    }
                    right.scrollAreaPanel.repaint();
                }
            }

            @Override
            public void paintComponent(Graphics g) {
                // The whole face is painted here without calling super.paintComponent, so the
                // button shows only its background, the hover colour and the glyph.
                if (!inside) {
                    g.setColor(getBackground());
                    g.fillRect(0, 0, getWidth(), getHeight());
                } else {
                    g.setColor(DjtSystem.getHighlight());
                    g.fillRect(0, 0, getWidth(), getHeight());
                }

                int m = getWidth() / 2;
                int n = getHeight() / 2;
                g.setColor(getForeground());
                // Glyphs reach at most 4 pixels from the centre, so they fit in the 16x16
                // preferred size.
                if (str.equals("+")) {
                    g.drawLine(m - 3, n - 1, m + 3, n - 1);
                    g.drawLine(m - 3, n, m + 3, n);
                    g.drawLine(m - 3, n + 1, m + 3, n + 1);
                    g.drawLine(m - 1, n - 3, m - 1, n + 3);
                    g.drawLine(m, n - 3, m, n + 3);
                    g.drawLine(m + 1, n - 3, m + 1, n + 3);
                } else if (str.equals("-")) {
                    g.drawLine(m - 3, n - 1, m + 3, n - 1);
                    g.drawLine(m - 3, n, m + 3, n);
                    g.drawLine(m - 3, n + 1, m + 3, n + 1);
                } else if (str.equals("f")) {
                    g.drawLine(m - 2, n, m - 2, n);
                    g.drawLine(m - 1, n - 1, m - 1, n + 1);
                    g.drawLine(m, n - 2, m, n + 2);
                    g.drawLine(m + 1, n - 3, m + 1, n + 3);
                    g.drawLine(m + 2, n - 4, m + 2, n + 4);
                } else if (str.equals("l")) {
                    g.drawLine(m - 2, n - 4, m - 2, n + 4);
                    g.drawLine(m - 1, n - 3, m - 1, n + 3);
                    g.drawLine(m, n - 2, m, n + 2);
                    g.drawLine(m + 1, n - 1, m + 1, n + 1);
                    g.drawLine(m + 2, n, m + 2, n);
                } else if (str.equals("n")) {
                    g.drawLine(m - 1, n - 4, m - 1, n + 4);
                    g.drawLine(m, n - 4, m, n + 4);
                    g.drawLine(m + 1, n - 4, m + 1, n + 4);
                }
            }

            @Override
            protected void processMouseEvent(MouseEvent e) {
                // Normal button handling runs first. Entering and exiting only toggle the hover
                // colour.
                super.processMouseEvent(e);
                if (e.getID() == MouseEvent.MOUSE_ENTERED) {
                    inside = true;
                    repaint();
                } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
                    inside = false;
                    repaint();
                }
            }
        }
    }

    /**
     * <code>TListener</code> listens to changes of the table and moves the
     * divider to the preferred width of the table when automatic resizing is
     * turned on.
     * 
     * @undocumented
     **/
    class TListener extends DjtTableAdapter {
        private void resize() {
            if (DjtSheet.this.isAutomaticResizing()) {
                // The divider is moved only when it differs from the table's preferred width.
                // Automatic resizing is on by default.
                int pW = DjtSheet.this.getTable().getPreferredSize().width;
                if (DjtSheet.this.getDividerLocation() != pW) {
                    DjtSheet.this.setDividerLocation(pW);
                }
            }
        }

        @Override
        public void tableCategoriesChange(DjtCategory[] categories) {
            resize();
        }

        @Override
        public void tableEntriesChange(DjtTableEntry[] entries) {
            resize();
        }
    }

    /**
     * <code>Adjuster</code> is created and added to <code>DjtSheet</code>
     * instances. It is used as level down/up button for the
     * <code>DjtTimeLine</code> instance of the <code>DjtSheet</code>.
     * 
     * @see DjtSheet
     * @see DjtTimeLine
     * @undocumented
     **/
    static class Adjuster extends JPanel implements ChangeListener {
        private final DjtSheet sheet;
        int lastY;

        /**
         * Creates a new <code>Adjuster</code> which controls the
         * <code>DjtTimeLine</code> of <code>djtSheet</code> and listens to
         * its <code>ChangeEvent</code>s.
         */
        public Adjuster(DjtSheet djtSheet) {
            this.sheet = djtSheet;
            sheet.getTimeLine().addChangeListener(this);
            enableEvents(500L);
            setToolTipText(DjtSystem.getString("SHEET_ADJUSTER"));
            setBorder(new DjtBorder());
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            int width = getWidth();
            int height = getHeight();
            int space = height / 7;
            int mid = width / 2;
            g.setColor(Color.black);
            for (int i = 0; i < 6; i++) {
                int left = 7 - i;
                g.drawLine(width - 1, (i + 1) * space, (width - 1 - left),
                        (i + 1) * space);
            }
            // The six tick lines sit at space, 2*space ... 6*space, so levels 0 to 5 land on them.
            // Example: height 70 gives space 10; level 0 puts the marker at y 10 and level 5 at y
            // 60. Each tick is 7 - i pixels long, so the top one is 7 and the bottom one is 2.
            int levelPoint = (sheet.getTimeLine().getLevel() + 1) * space;
            int polX[] = { mid - 3, mid, mid + 3, mid };
            int polY[] = { levelPoint, levelPoint - 3, levelPoint,
                    levelPoint + 3 };
            // Remembered so that processMouseEvent can tell a click above the marker from a click
            // below it.
            lastY = levelPoint;
            g.setColor(DjtSystem.getHighlight());
            g.fillPolygon(polX, polY, 4);
            g.setColor(Color.black);
            g.drawPolygon(polX, polY, 4);
        }

        @Override
        protected void processMouseEvent(MouseEvent e) {
            super.processMouseEvent(e);
            if (e.getID() == MouseEvent.MOUSE_CLICKED) {
                // lastY is only set by paintComponent, so before the first paint it is 0 and every
                // click steps to the next level. A click above the marker at level 6 jumps
                // straight to level 2 instead of stepping back one level.
                if (e.getY() < lastY) {
                    if (sheet.getTimeLine().getLevel() == 6) {
                        sheet.getTimeLine().setLevel(2);
                    } else {
                        sheet.getTimeLine().previousLevel();
                    }
                } else {
                    sheet.getTimeLine().nextLevel();
                }
            }
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            repaint();
        }
    }

    /**
     * <code>Substitute</code> is a placeholder below the table on the left
     * side with the height of the horizontal scroll bar.
     * 
     * @see DjtSheet
     * @undocumented
     **/
    static class Substitute extends JButton {
        private final DjtSheet sheet;
        private JComponent comp;

        public Substitute(DjtSheet djtSheet, JComponent comp) {
            super("");
            this.sheet = djtSheet;
            this.comp = comp;
            setBorder(new DjtBorder());
        }

        @Override
        public Dimension getPreferredSize() {
            // The preferred width is 0 so the placeholder never widens the table area. The height
            // matches the horizontal scroll bar so that the table ends level with the diagram
            // panel.
            return new Dimension(0, comp.getPreferredSize().height);
        }

        @Override
        public boolean isFocusTraversable() {
            // Keeps keyboard focus traversal from stopping on the placeholder.
            return false;
        }
    }
}
