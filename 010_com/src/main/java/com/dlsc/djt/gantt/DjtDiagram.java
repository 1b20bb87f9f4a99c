package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTableEntry;
import com.dlsc.djt.util.DjtSort;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * A diagram represents one row within the diagram panel.
 */
public class DjtDiagram extends DjtTableEntry {
    /**
     * The entries of this diagram.
     */
    protected DjtDiagramEntry[] entries;
    /**
     * The selections of this diagram.
     */
    protected DjtDiagramEntry[] selections;
    /**
     * The diagram panel
     */
    private DjtDiagramPanel diagramPanel = null;
    /**
     * The time line.
     */
    protected DjtTimeLine timeLine;
    /**
     * The popup menu for this diagram.
     */
    private JPopupMenu popupMenu = null;
    /**
     * The bounds of all entries inside this diagram.
     */
    private Vector entryBounds;
    /**
     * The tool tip text.
     */
    private String ttt;
    /**
     * The counter appended to 'untitled'. Ensures that every diagram has an
     * unique default name.
     */
    private static int noNameCounter = 0;
    /**
     * An array of work periods used by the work calendar to draw some specific parts of
     * this diagram on the Gantt chart.
     */
    private DjtWorkPeriod[] workPeriods;
    /**
     * The work calender specific for this diagram only.
     */
    private DjtWorkCalendar workCalendar;
    /**
     * True (default) if this diagram will show the work calender.
     */
    private boolean showWorkCalendar = true;
    /**
     * The last painted work calendar periods.
     */
    private DjtWorkPeriod[] lastPeriods;
    /**
     * True, if this diagram will show only the first entry, a, for example, resource diagram which
     * has only one task.
     */
    private boolean singleEntryDiagram = false;

    /**
     * A new diagram with name 'untitled' and appended counter.
     */
    public DjtDiagram() {
        // The counter is static and has no synchronization, so unique names depend on diagrams
        // being created on a single thread.
        this(DjtSystem.getString("UNTITLED") + noNameCounter);
        noNameCounter++;
    }

    /**
     * Construct a new diagram with the specified name.
     *
     * @param name The name of the diagram.
     */
    public DjtDiagram(final String name) {
        super(name);
        this.entryBounds = new Vector(5);
    }

    /**
     * Construct a new diagram with the specified name and icon.
     *
     * @param name The name of the diagram.
     * @param icon The icon of this diagram.
     */
    public DjtDiagram(final String name, final Icon icon) {
        super(name, icon);
        this.entryBounds = new Vector(5);
    }

    public DjtDiagram(final String name, final Icon icon, final Object[] children) {
        super(name, icon, children);
        this.entryBounds = new Vector(5);
    }

    /**
     * Adds an child diagram of this diagram. If you need to add more then one
     * children at the same time then use addChildren because this could have
     * better performance. The sub diagram gets even the same diagram panel and
     * time line! Don't call this method in a loop with many diagrams - this
     * could be slow. Use addChildren instead.
     *
     * @param diagram An diagram to add to this diagram.
     */
    public void addChild(final DjtDiagram diagram) {
        // The child gets this diagram's panel and time line before it is attached, so its entries
        // paint on the same scale.
        if (diagram != null) {
            diagram.setDiagramPanel(this.diagramPanel);
            diagram.setTimeLine(this.timeLine);
            super.addChild(diagram);
        }
    }

    /**
     * Adds a new sub-diagram at the specified index.
     *
     * @param diagram The diagram to add.
     * @param index   The desired index.
     */
    public void addChildAt(final DjtDiagram diagram, final int index) {
        if (diagram != null) {
            diagram.setDiagramPanel(this.diagramPanel);
            diagram.setTimeLine(this.timeLine);
            super.addChildAt(diagram, index);
        }
    }

    /**
     * Adds some child diagrams of this diagram.
     *
     * @param diagrams An array of children.
     */
    public void addChildren(final DjtDiagram[] diagrams) {
        if (diagrams != null) {
            final int l = diagrams.length;
            for (int i = 0; i < l; i++) {
                // Every element must be non-null; unlike addChild, a null element here is not
                // skipped.
                diagrams[i].setDiagramPanel(this.diagramPanel);
                diagrams[i].setTimeLine(this.timeLine);
            }
            super.addChildren(diagrams);
        }
    }

    /**
     * Adds an array of diagrams at the defined index.
     *
     * @param diagrams An array containing all the diagrams to add.
     * @param index    An index at which position you want to add this.
     */
    public void addChildrenAt(final DjtDiagram[] diagrams, final int index) {
        if (diagrams != null) {
            final int l = diagrams.length;
            for (int i = 0; i < l; i++) {
                diagrams[i].setDiagramPanel(this.diagramPanel);
                diagrams[i].setTimeLine(this.timeLine);
            }
            super.addChildrenAt(diagrams, index);
        }
    }

    /**
     * Creates a new entry from the given position to the end.
     *
     * @param startUnit The start time unit.
     * @param endUnit   The end time unit.
     * @return The new entry.
     */
    public DjtDiagramEntry addEntry(final long startUnit, final long endUnit) {
        final DjtDiagramEntry entry = new DjtDiagramEntry(startUnit, endUnit);
        this.addEntry(entry);
        return entry;
    }

    /**
     * Adds an entry to this diagram. An entry sets the diagram as parent.
     *
     * @param entry The entry to add. If it is <code>null</code>, nothing happens.
     */
    public void addEntry(final DjtDiagramEntry entry) {
        if (entry != null) {
            // The link from the entry back to this diagram.
            entry.setDiagram(this);
            entry.setTimeLine(this.timeLine);
            // Store the new entry at the correct pos (sorted by start unit).
            if (this.entries != null) {
                if (this.entries.length > 0) {
                    // The entries are sorted by start unit, so the insert index from getEntryIndex
                    // keeps that order; sort() is still called afterwards.
                    final int pos = this.getEntryIndex(entry, true);
                    // Resize entries
                    final int newLength = this.entries.length + 1;
                    final DjtDiagramEntry[] temp = new DjtDiagramEntry[newLength];
                    // Copy [0..pos) unchanged, put the new entry at pos, then shift [pos..end) one
                    // place right. Example: length 3, pos 1 gives temp[0]=old[0], temp[1]=entry,
                    // temp[2..3]=old[1..2].
                    System.arraycopy(this.entries, 0, temp, 0, pos);
                    temp[pos] = entry;
                    System.arraycopy(this.entries, pos, temp, pos + 1, newLength - 1 - pos);
                    this.entries = temp;
                    // Resorting after the ordered insert is redundant for ordering but keeps the
                    // array consistent if start units changed since the last sort.
                    this.sort();
                } else {
                    this.entries = new DjtDiagramEntry[1];
                    this.entries[0] = entry;
                }
            } else {
                this.entries = new DjtDiagramEntry[1];
                this.entries[0] = entry;
            }
            // Only this diagram must be repainted.
            this.repaint();
        }
    }

    /**
     * Add an selection to this diagram.
     *
     * @param selection The selection to add to this diagram. If it is <code>null</code> do not add it.
     */
    public void addSelection(final DjtDiagramEntry selection) {
        if (selection != null) {
            // Add from the selection back to this diagram.
            selection.setDiagram(this);
            selection.setTimeLine(this.timeLine);
            int l = 0;
            if (this.selections != null) {
                l = this.selections.length;
            }
            final DjtDiagramEntry[] temp = new DjtDiagramEntry[l + 1];
            for (int i = 0; i < l; i++) {
                temp[i] = this.selections[i];
            }
            temp[l] = selection;
            this.selections = temp;
            // Only this diagram must be repainted.
            this.repaint();
        }
    }

    /**
     * Returns a vector with all the source handles for linking of the specified entry bounds.
     *
     * @param bounds The bounds to get the handles for.
     * @return A vector with handles. Never <code>null</code>.
     */
    private Vector createSourceHandles(final DjtDiagramEntryBounds bounds) {
        // One handle is created for each supported link bit, in a fixed order that decides the
        // handle order.
        final DjtDiagramEntry entry = bounds.getEntry();
        final long supported = entry.getLinkSupportAsSource();
        final Vector handles = new Vector();
        if ((supported & 2L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 2));
        }
        if ((supported & 8L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 8));
        }
        if ((supported & 4L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 4));
        }
        if ((supported & 0x10L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 16));
        }
        if ((supported & 0x200L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 512));
        }
        if ((supported & 0x20L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 32));
        }
        if ((supported & 0x40L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 64));
        }
        if ((supported & 0x80L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 128));
        }
        if ((supported & 0x100L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 256));
        }
        return handles;
    }

    /**
     * Returns a vector with all the target handles for linking of the specified entry bounds.
     *
     * @param bounds The bounds to get the handles for.
     * @return A vector with handles. Never <code>null</code>.
     */
    private Vector createTargetHandles(final DjtDiagramEntryBounds bounds) {
        final DjtDiagramEntry entry = bounds.getEntry();
        final long supported = entry.getLinkSupportAsTarget();
        final Vector handles = new Vector();
        if ((supported & 2L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 2));
        }
        if ((supported & 8L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 8));
        }
        if ((supported & 4L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 4));
        }
        if ((supported & 0x10L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 16));
        }
        if ((supported & 0x200L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 512));
        }
        if ((supported & 0x20L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 32));
        }
        if ((supported & 0x40L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 64));
        }
        if ((supported & 0x80L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 128));
        }
        if ((supported & 0x100L) != 0L) {
            handles.addElement(new DjtDiagramEntryHandle(entry, 256));
        }
        return handles;
    }

    /**
     * Return all entries between all selections of this diagram - or null if none.
     *
     * @return An array of all entries inside the selections.
     */
    public DjtDiagramEntry[] getBoxedEntries() {
        DjtDiagramEntry[] all = null;
        if (this.selections != null) {
            final Hashtable result = new Hashtable();
            final int l = this.selections.length;
            for (int i = 0; i < l; i++) {
                final long start = this.selections[i].getStartUnit();
                final long end = this.selections[i].getEndUnit();
                // Loop over all entries and compare.
                if (this.entries != null) {
                    final int l2 = this.entries.length;
                    for (int j = 0; j < l2; j++) {
                        // Only entries that lie fully inside a selection count; partial overlaps
                        // are ignored.
                        if (this.entries[j].getStartUnit() >= start &&
                                this.entries[j].getEndUnit() <= end) {
                            result.put(this.entries[j], this.entries[j]);
                        }
                    }
                }
            }
            // The Hashtable removes duplicates when an entry lies inside more than one selection;
            // the order of the result is not defined.
            all = new DjtDiagramEntry[result.size()];
            final Enumeration enumeration = result.elements();
            int counter = 0;
            while (enumeration.hasMoreElements()) {
                all[counter] = (DjtDiagramEntry) enumeration.nextElement();
                counter++;
            }
        }
        return all;
    }

    /**
     * Gets the diagram panel of this diagram.
     *
     * @return The diagram panel or null if this diagram isn't added to a diagram panel.
     */
    public DjtDiagramPanel getDiagramPanel() {
        return this.diagramPanel;
    }

    /**
     * Gets the earliest time unit of this diagram.
     *
     * @return The earliest time unit or the time unit of the earliest date if no entry
     * is available.
     */
    public long getEarliestTimeUnitUsed() {
        // Entries are sorted by start unit, so index 0 holds the earliest start.
        if (this.entries != null) {
            if (this.entries.length > 0) {
                return this.entries[0].getStartUnit();
            }
        }
        if (this.timeLine != null) {
            return this.timeLine.getEarliestTimeUnit();
        }
        // With no entries and no time line, the extreme long values act as unbounded limits.
        return Long.MIN_VALUE;
    }

    /**
     * Gets the entries of this diagram as an array.
     *
     * @return An array of entries or null.
     */
    public DjtDiagramEntry[] getEntries() {
        return this.entries;
    }

    /**
     * Gets entries in a specific position - Point in the container!.
     *
     * @param x x position.
     * @param y y position.
     * @return An array with entries or <code>null</code> if none is found.
     */
    public DjtDiagramEntry[] getEntries(final int x, final int y) {
        DjtDiagramEntry[] entryArray = null;
        final Vector entries = new Vector();
        final int l = this.entryBounds.size();
        for (int i = 0; i < l; i++) {
            final DjtDiagramEntryBounds bounds = (DjtDiagramEntryBounds) this.entryBounds.elementAt(i);
            // Hits are read from the bounds of the last paint; once matches have been found, the
            // first non-matching bounds ends the scan, so only a contiguous run of hits is
            // returned.
            if (bounds.contains(x, y)) {
                entries.addElement(bounds.getEntry());
            } else {
                if (entries.size() > 0) {
                    break;
                }
            }
        }
        final int l2 = entries.size();
        if (l2 > 0) {
            entryArray = new DjtDiagramEntry[l2];
            entries.copyInto(entryArray);
        }
        return entryArray;
    }

    /**
     * Returns an array of both entries and selections or null if none entry and none selection.
     *
     * @return All entries and selections.
     */
    public DjtDiagramEntry[] getEntriesAndSelections() {
        int l = 0;
        if (this.entries != null) {
            l = this.entries.length;
        }
        int j = 0;
        if (this.selections != null) {
            j = this.selections.length;
        }
        if ((l + j) > 0) {
            final DjtDiagramEntry[] full = new DjtDiagramEntry[l + j];
            for (int i = 0; i < l; i++) {
                full[i] = this.entries[i];
            }
            for (int i = 0; i < j; i++) {
                full[i + l] = this.selections[i];
            }
            return full;
        }
        return null;
    }

    /**
     * Gets the first entry or null if none.
     *
     * @return The first entry.
     */
    public DjtDiagramEntry getEntry() {
        if (this.entries != null) {
            // This assumes that when entries is non-null it also has at least one element.
            return this.entries[0];
        }
        return null;
    }

    /**
     * Get the entry at the specified point of this diagram panel.
     *
     * @param x The x component of the point.
     * @param y The y component of the point.
     * @return The entry if found else null.
     */
    public DjtDiagramEntry getEntry(final int x, final int y) {
        DjtDiagramEntry entry = null;
        final int l = this.entryBounds.size();
        for (int i = 0; i < l; i++) {
            final DjtDiagramEntryBounds bounds = (DjtDiagramEntryBounds) this.entryBounds.elementAt(i);
            // The last bounds of a contiguous run wins; the scan stops at the first miss after a
            // hit.
            if (bounds.contains(x, y)) {
                entry = bounds.getEntry();
            } else {
                if (entry != null) {
                    break;
                }
            }
        }
        return entry;
    }

    /**
     * Returns a plan time entry containing the specific time unit else <code>null</code>.
     *
     * @param unit The target time unit.
     * @return The entry or <code>null</code> if none contains the unit.
     */
    public DjtDiagramEntry getEntry(final long unit) {
        if (this.entries != null) {
            if (this.entries.length > 0) {
                int l = 0;
                int h = this.entries.length - 1;
                boolean found = false;
                DjtDiagramEntry entry = null;
                do {
                    // Midpoint written as l + (h - l) / 2 so the index never overflows int.
                    final int i = l + (h - l) / 2;
                    // This assumes entries are sorted by start unit and do not overlap; with
                    // overlaps, an entry containing the unit can be missed.
                    if (this.entries[i].getStartUnit() <= unit &&
                            this.entries[i].getEndUnit() >= unit) {
                        found = true;
                        entry = this.entries[i];
                    } else if (this.entries[i].getStartUnit() > unit) {
                        h = i - 1;
                    } else {
                        l = i + 1;
                    }
                } while ((!found) && (h >= l));
                // Entry stays null when the loop ends without a match, so a unit in a gap between
                // entries returns null.
                return entry;
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Returns a plan time entry containing the date or <code>null</code>.
     *
     * @param date The target date.
     * @return An entry containing the date or <code>null</code>.
     */
    public DjtDiagramEntry getEntry(final Calendar date) {
        return this.getEntry(this.timeLine.getTimeUnit(date));
    }

    /**
     * Search for the specified entry index.
     *
     * @param entry The entry to search.
     * @return The index of the entry or <code>-1</code> if not found.
     */
    public int getEntryIndex(final DjtDiagramEntry entry) {
        return this.getEntryIndex(entry, false);
    }

    /**
     * Search for the specified entry index. If the entry not found then return
     * the position where the entry must be inserted if <b>insertPlace is true</b>.
     * An early sort of the entries is needed!
     *
     * @param entry       The target entry to search for the target index.
     * @param insertPlace If <b>true</b> return the insert position when the entry is not found,
     *                    else <code>-1</code>.
     * @return If found then the position of the entry. If not found and if insertPlace is <b>false</b> than
     * return <code>-1</code> or the insert position.
     */
    public int getEntryIndex(final DjtDiagramEntry entry, final boolean insertPlace) {
        if (this.entries != null) {
            if (this.entries.length > 0) {
                int l = 0;
                int h = this.entries.length - 1;
                int i = 0;
                boolean found = false;
                do {
                    // Binary search on start unit; identity (==) decides a match, so an equal but
                    // distinct entry is never reported as found.
                    i = l + (h - l) / 2;
                    if (this.entries[i] == entry) {
                        // Got it.
                        found = true;
                    } else {
                        if (this.entries[i].getStartUnit() > entry.getStartUnit()) {
                            h = i - 1;
                        } else {
                            if (this.entries[i].getStartUnit() < entry.getStartUnit()) {
                                l = i + 1;
                            } else {
                                // This is difficult because we can have more than one entry at the same index.
                                // Search entry by iterating, first to the right, then, if not found,
                                // to the left.
                                if (i <= h) {
                                    for (int j = i; j <= h; j++) {
                                        if (this.entries[j] == entry) {
                                            found = true;
                                            i = j;
                                            break;
                                        }
                                    }
                                }
                                if (!found) {
                                    if (i >= l) {
                                        h = i - 1;
                                        for (int j = i; j >= l; j--) {
                                            if (this.entries[j] == entry) {
                                                found = true;
                                                i = j;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Not found among equal start units; forcing h below l ends the
                                // loop, and l is then returned as the insert position.
                                if (!found) {
                                    h = l - 1;
                                }
                            }
                        }
                    }
                } while ((!found) && (h >= l));
                if (found) {
                    // Got it.
                    return (i);
                } else {
                    // Not found.
                    if (insertPlace) {
                        // Return the place to insert.
                        return l;
                    } else {
                        // Not found.
                        return -1;
                    }
                }
            } else {
                if (insertPlace) {
                    // There are no entries. The entry to search
                    // has to be inserted at the first place.
                    return 0;
                } else {
                    return -1;
                }
            }
        } else {
            // No entries array -> not found!
            return -1;
        }
    }

    /**
     * Returns the index of the first visible entry which time range
     * intersects with the visible range of this diagram.
     *
     * @return The first visible entry or 0 if there are no visible entries.
     */
    public int getFirstVisibleEntryIndex() {
        return this.getFirstVisibleEntryIndex(this.timeLine.getTimeRange().start,
                this.timeLine.getTimeRange().end);
    }

    /**
     * Returns the index of the first visible entry which time range
     * intersects with the range.
     *
     * @param startUnit The start time unit of the range.
     * @param endUnit   The end time unit of the range.
     * @return The first visible entry or 0 if there are no visible entries.
     */
    public int getFirstVisibleEntryIndex(final long startUnit, final long endUnit) {
        int pos = 0;
        if (this.entries != null) {
            final int l = this.entries.length;
            if (l == 1) {
                return 0;
            } else {
                if (l > 1) {
                    int low = 0;
                    int high = l - 1;
                    int i;
                    long xx, yy;
                    boolean found = false;
                    do {
                        // Bisect toward the leftmost entry that overlaps [startUnit, endUnit]; the
                        // loop stops early only when an overlapping entry starts exactly at
                        // startUnit.
                        i = low + (high - low) / 2;
                        // diagram with entries [1..20],[20...50]
                        // paint unit 10..30 -> [1..20],[20..50] -> return index 0
                        // Find in binary mode, with more than one
                        // equal elements, we take the first one!
                        xx = this.entries[i].getStartUnit();
                        yy = this.entries[i].getEndUnit();
                        if (yy >= startUnit && xx <= endUnit) {
                            high = i - 1;
                            // We must hit xx == startUnit to break the loop.
                            if (xx == startUnit) {
                                found = true;
                            }
                        } else {
                            if (yy < endUnit) {
                                low = i + 1;
                            } else {
                                if (xx > startUnit) {
                                    high = i - 1;
                                }
                            }
                        }
                    } while ((!found) && (high > low));
                    if (found) {
                        // Walk back to the entry before the first one starting at or after startUnit.
                        while ((i > 0) && (this.entries[i].getStartUnit() >= startUnit)) {
                            i--;
                        }
                        pos = i;
                    } else {
                        // Not found, take low.
                        pos = low;
                    }
                } else {
                    // Empty array -> use 0.
                    pos = 0;
                }
            }
        } else {
            pos = 0;
        }
        return pos;
    }

    /**
     * Returns the index of the first visible entry which time range
     * intersects with the specific range.
     *
     * @param startDate The start date of the range.
     * @param endDate   The end date of this range.
     * @return The first visible entry or 0 if there are no visible entries.
     */
    public int getFirstVisibleEntryIndex(final Calendar startDate, final Calendar endDate) {
        return this.getFirstVisibleEntryIndex(this.timeLine.getTimeUnit(startDate), this.timeLine.getTimeUnit(endDate));
    }

    /**
     * Convenience method to return the Gantt chart.
     *
     * @return The Gantt chart or <code>null</code>.
     */
    public DjtGanttChart getGanttChart() {
        final DjtSheet sheet = this.getSheet();
        if (sheet != null) {
            return sheet.getGanttChart();
        }
        return null;
    }

    /**
     * Gets the last time unit used by any entry of this diagram.
     *
     * @return The latest time unit of the latest entry or the last time unit, the time line could display.
     */
    public long getLatestTimeUnitUsed() {
        if (this.entries != null) {
            if (this.entries.length > 0) {
                // Entries are sorted by start unit only, so the latest end is searched over all.
                long latest = this.entries[0].getEndUnit();
                for (int i = 1; i < this.entries.length; i++) {
                    latest = Math.max(latest, this.entries[i].getEndUnit());
                }
                return latest;
            }
        }
        if (this.timeLine != null) {
            return this.timeLine.getLatestTimeUnit();
        }
        return Long.MAX_VALUE;
    }

    /**
     * Returns the popup menu of this diagram for use in the diagram panel.<br>
     * The default implementation returns the popup menu you can set with setPopupMenu.<br>
     * You can overwrite this method and return a new popup menu every time - depending on the
     * position.
     *
     * @return The popup menu of this diagram or <code>null</code> (default).
     */
    public JPopupMenu getPopupMenu() {
        return this.getPopupMenu(-1, null);
    }

    /**
     * Returns the popup menu of this diagram for use in the diagram panel.<br>
     * The default implementation returns the popup menu you can set with setPopupMenu.<br>
     * You can overwrite this method and return a new popup menu every time - depending on the
     * position.
     *
     * @param unit The time unit of the current mouse location.
     * @param date The date of the current mouse location.
     * @return The popup menu of this diagram or <code>null</code> (default).
     */
    public JPopupMenu getPopupMenu(final long unit, final Calendar date) {
        return this.popupMenu;
    }

    /**
     * Returns an new array with all selected entries.
     *
     * @return The selected entries (empty if none is selected) or <code>null</code> if there are no entries.
     */
    public DjtDiagramEntry[] getSelectedEntries() {
        DjtDiagramEntry[] selectedEntries = null;
        if (this.entries != null) {
            final Vector entryVector = new Vector();
            final int l = this.entries.length;
            for (int i = 0; i < l; i++) {
                if (this.entries[i].isSelected()) {
                    entryVector.addElement(this.entries[i]);
                }
            }
            selectedEntries = new DjtDiagramEntry[entryVector.size()];
            entryVector.copyInto(selectedEntries);
        }
        return selectedEntries;
    }

    /**
     * Get the selections.
     *
     * @return The selections or null if non.
     */
    public DjtDiagramEntry[] getSelections() {
        return this.selections;
    }

    /**
     * Gets the sheet of this diagram if set else null.
     *
     * @return The sheet or null if none found.
     */
    public DjtSheet getSheet() {
        if (this.diagramPanel != null) {
            return this.diagramPanel.getSheet();
        }
        return null;
    }

    /**
     * Returns the time line of this diagram.
     *
     * @return The time line or null.
     */
    public DjtTimeLine getTimeLine() {
        return this.timeLine;
    }

    /**
     * Gets the tooltip text for the given mouse event.<br>
     * Will return the given tool tip text by calling setToolTipText of this diagram or
     * will search the last painted work periods for an period that matches the x position.
     *
     * @param event The mouse move event.
     * @return The tool tip text or <code>null</code>.
     */
    public String getToolTipText(final MouseEvent event) {
        // Use ttt if available.
        if (this.ttt != null) {
            return this.ttt;
        }
        // Else look for work calender.
        if (this.lastPeriods != null) {
            final DjtTimeLine tl = this.getTimeLine();
            if (tl != null) {
                final int x = event.getX();
                // Converts the mouse x position to a time unit; the first of the last painted
                // periods that contains it supplies the tool tip.
                final long unit = tl.getTimeUnitAt(x);
                final int l = this.lastPeriods.length;
                for (int i = 0; i < l; i++) {
                    if ((unit >= this.lastPeriods[i].start) &&
                            (unit <= this.lastPeriods[i].end)) {
                        return this.lastPeriods[i].getToolTipText();
                    }
                }
            }
        }
        // Nothing found.
        return null;
    }

    /**
     * Gets the work calendar specific for this diagram.
     *
     * @return The work calendar for this diagram only or <code>null</code> (default).
     */
    public DjtWorkCalendar getWorkCalendar() {
        return this.workCalendar;
    }

    /**
     * Gets the list of work periods. If non matching periods then return null.
     * The list of periods are used by the Gantt chart to draw your specific parts of
     * this diagram.
     *
     * @return The list of work periods or <code>null</code>.
     */
    public DjtWorkPeriod[] getWorkPeriods() {
        return this.workPeriods;
    }

    /**
     * Returns <b>true</b> if this diagram shows the work calendar.
     *
     * @return True (default) if this diagram will show the work calendar.
     */
    public boolean isShowingWorkCalendar() {
        return this.showWorkCalendar;
    }

    /**
     * Checks if this diagram is visible or not.
     *
     * @return True if it is visible else false.
     */
    public boolean isVisible() {
        if (this.diagramPanel != null) {
            return this.diagramPanel.isVisible(this);
        }
        return false;
    }

    /**
     * Paints the diagram.
     *
     * @param g         Graphics object.
     * @param x         X position.
     * @param y         Y position.
     * @param w         Width.
     * @param h         Height.
     * @param startUnit Minimum time unit to display.
     * @param endUnit   Maximum time unit to display.
     */
    public void paint(final Graphics g, final int x, final int y, final int w,
                      final int h, final long startUnit, final long endUnit) {
        // First paint work calender if requested.
        if (this.showWorkCalendar) {
            DjtWorkPeriod[] periods = this.workPeriods;
            if ((periods == null) && (this.workCalendar != null)) {
                // Ask work calendar
                periods = this.workCalendar.
                    getWorkPeriods(this, startUnit, endUnit,
                        this.getTimeLine().getExactTime(startUnit),
                        this.getTimeLine().getExactTime(endUnit));
            }
            // Paint the background of the parts from the work calendar.
            this.lastPeriods = periods;
            if (periods != null) {
                final int l = periods.length;
                for (int i = 0; i < l; i++) {
                    final DjtWorkPeriod p = periods[i];
                    if (p != null) {
                        // A period uses either time units or times.
                        final long uStart = p.getStartUnit();
                        final long uEnd = p.getEndUnit();
                        final int xStart, xEnd;
                        // Long.MAX_VALUE as the start unit marks a period that is given as times
                        // instead of units.
                        if (uStart != Long.MAX_VALUE) {
                            // Units are used.
                            xStart = this.timeLine.getTimeUnitStart(uStart);
                            // The end pixel is clamped to the panel width; the start pixel is not.
                            xEnd = Math.min(w, this.timeLine.getTimeUnitEnd(uEnd));
                        } else {
                            // Unit isn't used, use date instead.
                            xStart = this.timeLine.getTimeStart(p.getStartTime());
                            xEnd = Math.min(w, this.timeLine.getTimeEnd(p.getEndTime()));
                        }
                        // Check if we must paint or not.
                        if (xEnd >= x) {
                            if (xStart <= (x + w)) {
                                // Periods 5 pixels wide or less are skipped because the hatching
                                // would not show.
                                if ((xEnd - xStart) > 5) {
                                    // OK, paint this.
                                    final Shape oldClip = g.getClip();
                                    // The clip confines the diagonal hatch lines to the period's
                                    // rectangle; it is restored afterwards.
                                    g.clipRect(xStart, y, xEnd - xStart - 1, h - 1);
                                    // All time periods are drawn as lines
                                    // with one color each.
                                    Color c = p.getColor();
                                    if (c == null) {
                                        // Without its own color, a period in a selected diagram
                                        // takes the table's text selection color when the panel
                                        // shows selection colors; otherwise black is used.
                                        if (this.isSelected() && this.getDiagramPanel().getSelectionColorVisible()) {
                                            // The diagram is selected, use the text selection color of the table.
                                            c = this.getDiagramPanel().getTable().getTextSelectionColor();
                                        }
                                        if (c == null) {
                                            c = Color.black;
                                        }
                                    }
                                    g.setColor(c);
                                    // Diagonal lines every 5 pixels, each slanting h pixels to the
                                    // left, cover the clipped box. The loop runs to xEnd + h so
                                    // the right edge is filled too.
                                    for (int fx = xStart; fx < xEnd + h; fx += 5) {
                                        g.drawLine(fx, y, fx - h, y + h);
                                        if (fx > w + h) {
                                            // The whole visible area is covered.
                                            break;
                                        }
                                    }
                                    g.setClip(oldClip);
                                    // This assumes the periods are in time order; once a period
                                    // reaches the right edge, the later ones are not painted.
                                    if (xEnd + h > w) {
                                        // That's the last period, we can skip the rest.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Paint all my own entries.
        this.entryBounds.removeAllElements();
        int start = 0;
        if (this.entries != null) {
            // Subtract one from first visible entry to see also
            // a too long lasting entry before that.
            if (!this.singleEntryDiagram) {
                // One entry before the first visible index is also painted, so an entry that
                // starts earlier but lasts into the range is not lost. A single entry diagram
                // always starts at index 0.
                start = Math.max(0, this.getFirstVisibleEntryIndex(startUnit, endUnit) - 1);
            }
            final int l = this.entries.length;
            for (int i = start; i < l; i++) {
                final DjtDiagramEntry entry = this.entries[i];
                if (entry != null) {
                    final long entryStartUnit = entry.getStartUnit();
                    final long entryEndUnit = entry.getEndUnit();
                    // Entries are sorted by start unit, so once one starts after endUnit no later
                    // entry can be visible.
                    if (entryStartUnit > endUnit) {
                        // No more paint needed.
                        break;
                    } else if (entryEndUnit >= startUnit) {
                        // Clamp the start pixel to 0 so an entry beginning left of the view is
                        // drawn from the edge.
                        final int bx = Math.max(this.timeLine.getTimeUnitStart(entryStartUnit), 0);
                        // The width is clamped to the panel width and is at least 1 pixel, so very
                        // short entries stay visible.
                        entry.paint(g, bx, y, Math.max(1, Math.min(this.timeLine.getTimeUnitEnd(entryEndUnit), w) - bx), h - 1);
                        // entryBounds is rebuilt on every paint in painting order; getEntry(x, y)
                        // and getEntries(x, y) rely on this order.
                        this.entryBounds.addElement(entry.getEntryBounds());
                        // Link handles are only created in panel mode 5 and only for linkable
                        // entries.
                        if (this.diagramPanel.getMode() == 5) {
                            if (entry.isLinkable()) {
                                // Show the handles for linking this entry.
                                this.diagramPanel.addSourceHandles(this.createSourceHandles(entry.getEntryBounds()));
                                this.diagramPanel.addTargetHandles(this.createTargetHandles(entry.getEntryBounds()));
                            }
                        }
                        this.diagramPanel.paintRelations(entry.getRelations());
                    }
                }
            }
        }
        // Paint all selections of this diagram.
        if (this.selections != null) {
            final int l = this.selections.length;
            for (int i = 0; i < l; i++) {
                final DjtDiagramEntry selection = this.selections[i];
                if (selection != null) {
                    final long selStartUnit = selection.getStartUnit();
                    final long selEndUnit = selection.getEndUnit();
                    if (selEndUnit >= startUnit && selStartUnit <= endUnit) {
                        // Paint the selection now.
                        final int bx = Math.max(this.timeLine.getTimeUnitStart(selStartUnit), 0);
                        selection.paint(g, bx, y, Math.max(1, Math.min(this.timeLine.getTimeUnitEnd(selEndUnit), w) - bx), h - 1);
                    } else if (selStartUnit > endUnit) {
                        continue;
                    }
                }
            }
        }
        // Paint dnd data
        final DjtSheet sheet = this.getSheet();
        if (sheet != null) {
            final DjtDropInterface drop = sheet.getDropInterface();
            if (drop != null) {
                final DjtDiagramEntry dragged = this.diagramPanel.getDraggedEntry();
                if (dragged != null) {
                    final DjtDropDescription desc = drop.getDropDescription(dragged, this, startUnit, endUnit,
                            this.timeLine.getExactTime(startUnit), this.timeLine.getExactTime(endUnit));
                    if (desc != null) {
                        // Without start units and start times nothing is painted here.
                        if (desc.startUnits != null) {
                            // Simple descriptions paint one blocking bar across the whole width
                            // with colors[0]; other descriptions paint one bar per section. The
                            // startUnits, endUnits and colors arrays are indexed in parallel.
                            if (!desc.isSimple()) {
                                final int l4 = desc.startUnits.length;
                                for (int j2 = 0; j2 < l4; j2++) {
                                    g.setColor(desc.colors[j2]);
                                    final int sx = this.timeLine.getTimeUnitStart(desc.startUnits[j2]);
                                    this.paintBlocking(g, sx, y, this.timeLine.getTimeUnitEnd(desc.endUnits[j2]) - sx, h - 1, desc.colors[j2]);
                                }
                            } else {
                                // The default paint across the whole width.
                                g.setColor(DjtSystem.getHighlight());
                                this.paintBlocking(g, 0, y, w - 1, h - 1, desc.colors[0]);
                            }
                        } else if (desc.startTimes != null) {
                            // Sections with dates.
                            final int l4 = desc.startTimes.length;
                            for (int j2 = 0; j2 < l4; j2++) {
                                g.setColor(desc.colors[j2]);
                                final int sx = this.timeLine.getTimeStart(desc.startTimes[j2]);
                                this.paintBlocking(g, sx, y, this.timeLine.getTimeEnd(desc.endTimes[j2]) - sx, h - 1, desc.colors[j2]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Paint the default blocking paint mechanism of a "no drop possible" signaling.
     *
     * @param g     The graphics pointer.
     * @param x     The x position of the blocking start.
     * @param y     The y position of the blocking start.
     * @param w     The width that is blocked.
     * @param h     The height of the painting.
     * @param color The color to paint with.
     */
    private void paintBlocking(final Graphics g, final int x, final int y,
                               final int w, final int h, final Color color) {
        g.setColor(color);
        // That's the default painting for "drop not possible".
        final int yLine = y + h / 2;
        g.drawLine(x, yLine - 1, x + w, yLine - 1);
        g.drawLine(x, yLine, x + w, yLine);
        g.drawLine(x, yLine + 1, x + w, yLine + 1);
        // Bumper, mirrored 45 degree
        for (int las = 0; las < 5; las++) {
            g.drawLine(x + las, yLine - las, x + las, yLine + las);
            g.drawLine(x + w - las, yLine - las, x + w - las, yLine + las);
        }
        // Vertical bumper bars
        g.drawLine(x, yLine - 5, x, yLine + 5);
        g.drawLine(x - 1, yLine - 5, x - 1, yLine + 5);
        g.drawLine(x + w, yLine - 5, x + w, yLine + 5);
        g.drawLine(x + w + 1, yLine - 5, x + w + 1, yLine + 5);
    }

    /**
     * Remove all entries of this diagram.
     */
    public void removeAllEntries() {
        this.entries = null;
        this.repaint();
    }

    /**
     * Removes all selected time entries.
     */
    public void removeAllSelections() {
        this.selections = null;
    }

    /**
     * Removes an entry from the diagram.
     *
     * @param entry The entry to remove.
     */
    public void removeEntry(final DjtDiagramEntry entry) {
        if (entry != null) {
            // We can able to find the entry by binary search because
            // the entries array is always sorted by start time.
            final int i = this.getEntryIndex(entry);
            if (i != -1) {
                entry.setDiagram(null);
                entry.setTimeLine(null);
                // Entry found in array, remove it and create a new array
                // containing all entries beside the removed one.
                final int l = this.entries.length - 1;
                if (l > 0) {
                    final DjtDiagramEntry[] temp = new DjtDiagramEntry[l];
                    System.arraycopy(this.entries, 0, temp, 0, i);
                    System.arraycopy(this.entries, i + 1, temp, i, l - i);
                    this.entries = temp;
                } else {
                    // Removing the last entry leaves entries null, not an empty array.
                    this.entries = null;
                }
                // Only this diagram must be repainted.
                this.repaint();
            }
        }
    }

    /**
     * Removes a selected time entry.
     *
     * @param entry The selected entry to remove.
     */
    public void removeSelection(final DjtDiagramEntry entry) {
        if (this.selections != null) {
            final int l = this.selections.length;
            // This assumes the entry is present; if it is absent and l > 1, the array is one slot
            // too short and the copy overruns.
            if (l > 1) {
                final DjtDiagramEntry[] temp = new DjtDiagramEntry[l - 1];
                int count = 0;
                for (int i = 0; i < l; i++) {
                    if (this.selections[i] != entry) {
                        temp[count] = this.selections[i];
                        count++;
                    }
                }
                this.selections = temp;
            } else {
                this.selections = null;
            }
            // Only this diagram must be repainted.
            this.repaint();
        }
    }

    /**
     * Overwritten for trying to repaint the diagram panel it lives in.
     */
    @Override
    public void repaint() {
        super.repaint();
        if (this.diagramPanel != null) {
            this.diagramPanel.repaintDiagram(this);
        }
    }

    /**
     * Sets the child diagrams. The entries of the old children are destroyed.
     */
    public void setChildren(final DjtDiagram[] folders) {
        // Destroy the entries of the old children.
        final DjtTableEntry[] oldChildren = this.getChildren();
        if (oldChildren != null) {
            for (final DjtTableEntry child : oldChildren) {
                // Each old child must be a DjtDiagram; the entries of the old children are
                // destroyed before the new children replace them.
                final DjtDiagramEntry[] olds = ((DjtDiagram) child).getEntries();
                if (olds != null) {
                    for (int i = 0; i < olds.length; i++) {
                        olds[i].destroy();
                    }
                }
            }
        }
        if (folders != null) {
            final int l = folders.length;
            for (int i = 0; i < l; i++) {
                folders[i].setDiagramPanel(this.diagramPanel);
                folders[i].setTimeLine(this.timeLine);
            }
            super.setChildren(folders);
        }
    }

    /**
     * Sets the diagram panel for this diagram and all sub diagrams.
     *
     * @param diagramPanel The diagram panel.
     */
    protected void setDiagramPanel(final DjtDiagramPanel diagramPanel) {
        this.diagramPanel = diagramPanel;
        if (this.children != null) {
            final int l = this.children.length;
            for (int i = 0; i < l; i++) {
                ((DjtDiagram) this.children[i]).setDiagramPanel(this.diagramPanel);
            }
        }
    }

    /**
     * Sets the entries into this diagram and sort it by start unit.
     *
     * @param entries The entries to set or <code>null</code> to remove all.
     */
    public void setEntries(final DjtDiagramEntry[] entries) {
        // The given array is used as is, not copied, and is sorted in place, so the caller's array
        // is reordered.
        this.entries = entries;
        if (entries != null) {
            final int l = entries.length;
            for (int i = 0; i < l; i++) {
                // Set reference of the entry to this diagram.
                if (entries[i] != null) {
                    entries[i].setDiagram(this);
                    entries[i].setTimeLine(this.timeLine);
                }
            }
            // Sort entries
            this.sort();
        }
        // Only this diagram must be repainted.
        this.repaint();
    }

    /**
     * Sets the parent diagram (NOT sub folder). This method also calls the setTimeLine and sets the
     * diagram panel to the diagram panel of the given parent.
     *
     * @param parent The parent diagram.
     */
    public void setParent(final DjtDiagram parent) {
        // parent must be non-null; the panel and time line are inherited before the parent link is
        // set.
        this.setDiagramPanel(parent.getDiagramPanel());
        this.setTimeLine(parent.getTimeLine());
        super.setParent(parent);
    }

    /**
     * Sets the popup menu for this diagram. Look also at getPopupMenu for a comment.
     *
     * @param popup A popup menu or <code>null</code>.
     */
    public void setPopupMenu(final JPopupMenu popup) {
        this.popupMenu = popup;
    }

    /**
     * Set this diagram to a diagram that shows only the first entry. Use this, if you
     * know, that this diagram only has one entry, a, for example, resource diagram which
     * has only one task. The performance could be better.
     *
     * @param singleEntryDiagram True, if this diagram will show only the first entry.
     */
    public void setSingleEntryDiagram(final boolean singleEntryDiagram) {
        this.singleEntryDiagram = singleEntryDiagram;
    }

    /**
     * Sets the time line of this diagram and all sub diagrams.
     *
     * @param timeLine The time line to set.
     */
    protected void setTimeLine(final DjtTimeLine timeLine) {
        // The identity check stops recursion and needless resorting when the time line is
        // unchanged.
        if (this.timeLine != timeLine) {
            this.timeLine = timeLine;
            if (this.children != null) {
                final int l = this.children.length;
                for (int i = 0; i < l; i++) {
                    ((DjtDiagram) this.children[i]).setTimeLine(this.timeLine);
                }
            }
            final DjtDiagramEntry[] all = this.getEntriesAndSelections();
            if (all != null) {
                for (final DjtDiagramEntry entry : all) {
                    // Selections follow the new time line as well as entries, so both keep the
                    // same unit scale.
                    entry.setTimeLine(timeLine);
                }
            }
            // Sort entries because of changed time line and new entry positions
            this.sort();
        }
    }

    /**
     * Tool tip text for this diagram. If this is not <code>null</code> and
     * some workPeriods, it will overwrite the work period tool tip.
     *
     * @param text The tool tip text or <code>null</code>.
     */
    public void setToolTipText(final String text) {
        this.ttt = text;
    }

    /**
     * Sets the work calendar for this diagram. It would be normal to
     * disable the global work calendar in this case.
     *
     * @param workCalendar A work calendar for only this diagram.
     */
    public void setWorkCalendar(final DjtWorkCalendar workCalendar) {
        this.workCalendar = workCalendar;
    }

    /**
     * Sets the work periods of this diagram.The list of periods are used by the Gantt chart
     * to draw your specific parts of this diagram.
     *
     * @param workPeriods The work periods or <code>null</code>.
     */
    public void setWorkPeriods(final DjtWorkPeriod[] workPeriods) {
        this.workPeriods = workPeriods;
    }

    /**
     * Method to show or hide the work calendar visually for this diagram.
     *
     * @param show The work calendar state. If set to <b>false</b> no work calendar will
     *             be painted and the work calendar isn't asked for work time periods.
     */
    public void showWorkCalendar(final boolean show) {
        this.showWorkCalendar = show;
    }

    /**
     * Sorts the entries and that's all.
     */
    protected void sort() {
        if (this.entries != null) {
            // Sort entries
            DjtSort.qsort(this.entries);
        }
    }

    /**
     * Updates the user interface and redraw this diagram.
     */
    public void updateUI() {
        super.updateUI();
        if (this.diagramPanel != null) {
            if (this.popupMenu != null) {
                // Adding the popup to the panel lets it take part in the look-and-feel update.
                this.diagramPanel.add(this.popupMenu);
                this.popupMenu.updateUI();
            }
        }
        if (this.entries != null) {
            final int l = this.entries.length;
            for (int i = 0; i < l; i++) {
                this.entries[i].updateUI();
            }
        }
    }

}
