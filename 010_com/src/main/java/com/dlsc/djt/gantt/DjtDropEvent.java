package com.dlsc.djt.gantt;

import java.awt.event.MouseEvent;
import java.util.Calendar;

/**
 * Information about drop-operations
 * Events of this type are generated when drag&drop is enabled.
 * Application objects may react appropriate.
 * 
 */

public class DjtDropEvent {

    /** The source diagram */
    private DjtDiagram source;
    /** The target diagram */
    private DjtDiagram target;
    /** The diagram-entry that maybe labeled or changed */
    private DjtDiagramEntry entry;

    /** Old start, new start and so on (dragStartUnit, dropStartUnit ...) */
    private long newStartUnit, newEndUnit;
    /**
     * Unit values are kept as given; the Calendar values are derived from them at construction.
     */
    private long oldStartUnit, oldEndUnit;
    private Calendar newStartTime, newEndTime;
    private Calendar oldStartTime, oldEndTime;

    /** The MouseEvent for drop  */
    private MouseEvent mouseEvent;

    /**
     * Constructor
     * @param entry The DiagramEntry that may be changed
     * @param source The diagram that triggers drop
     * @param target The diagram that supports drop of entry
     * @param oldStart The diagram-entry's current start
     * @param oldEnd The diagram-entry's current end
     * @param newStart The diagram-entry's new start
     * @param newEnd The diagram-entry's new end
     * @param e The MouseEvent that triggered drop
     */
    public DjtDropEvent(DjtDiagramEntry entry,
                        DjtDiagram source,
                        DjtDiagram target,
                        long oldStart,
                        long oldEnd,
                        long newStart,
                        long newEnd,
                        MouseEvent e)
    {
        this.source = source;
        this.target = target;
        this.entry = entry;
        this.oldStartUnit = oldStart;
        this.oldEndUnit = oldEnd;
        this.newStartUnit = newStart;
        this.newEndUnit = newEnd;
        this.mouseEvent = e;
        // calc. Calendar-values
        DjtTimeLine timeLine = entry.getTimeLine();
        oldStartTime = timeLine.getExactTime(oldStart);
        oldEndTime = timeLine.getExactTime(oldEnd);
        newStartTime = timeLine.getExactTime(newStart);
        newEndTime = timeLine.getExactTime(newEnd);
    }

    /**
     * @return The DiagramEntry that may be changed
     * @see DjtDiagramEntry
     */
    public DjtDiagramEntry getEntry() {
        return entry;
    }

    /**
     * @return The MouseEvent that triggered drop operation
     */
    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }

    /**
     * @return The diagram-entry's new end
     */
    public Calendar getNewEndTime() {
        return newEndTime;
    }

    /**
     * @return The diagram-entry's new end
     */
    public long getNewEndUnit() {
        return newEndUnit;
    }

    /**
     * @return The diagram-entry's new start
     */
    public Calendar getNewStartTime() {
        return newStartTime;
    }

    /**
     * @return The diagram-entry's new start
     */
    public long getNewStartUnit() {
        return newStartUnit;
    }

    /**
     * @return The diagram-entry's old end
     */
    public Calendar getOldEndTime() {
        return oldEndTime;
    }

    /**
     * @return The diagram-entry's old end
     */
    public long getOldEndUnit() {
        return oldEndUnit;
    }

    /**
     * @return The diagram-entry's old start
     */
    public Calendar getOldStartTime() {
        return oldStartTime;
    }

    /**
     * @return The diagram-entry's old start
     */
    public long getOldStartUnit() {
        return oldStartUnit;
    }

    /**
     * @return The source diagram of this drop-event
     */
    public DjtDiagram getSourceDiagram() {
        return source;
    }

    /**
     * @return The target diagram of this drop-event
     */
    public DjtDiagram getTargetDiagram() {
        return target;
    }

    /**
     * Called if the drop is not accepted by application.
     * In this case the diagram-entry is restored to it's pre-drop values.
     */
    public void reject() {
        // Undo order matters: the entry leaves the target, gets its old units back, repaints, then
        // returns to the source.
        target.removeEntry(entry);
        // Only unit values are restored; the Calendar fields of this event are not used here.
        entry.setValues(oldStartUnit, oldEndUnit);
        entry.repaint();
        source.addEntry(entry);
    }

}
