/*
 * The model test builds a DjtDiagram alone and adds entries out of order to check the order, time
 * range and lookups it keeps. The painting and mouse tests put the diagram in a DjtSheet, size its
 * panel and paint it once onto an offscreen image on the event thread, so entry bounds exist
 * before assertions or mouse positions use them. Mouse events are dispatched synchronously inside
 * invokeAndWait. Their results are copied into one-element arrays and asserted after the event
 * thread returns.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;

import org.junit.Test;

/** The Gantt diagram's entry model: sorted insertion, lookup by time unit and by entry, removal; painting; the mouse on an entry. */
public class DjtDiagramTest {

    @Test
    public void entriesStaySortedAndAreFoundByTimeUnit() {
        DjtDiagram d = new DjtDiagram("tasks");
        // The entries are added as c, a, b, b2, so getEntries must reorder them by start unit: a
        // (10), then b and b2 (both 30), then c (50).
        DjtDiagramEntry c = d.addEntry(50, 60);
        DjtDiagramEntry a = d.addEntry(10, 20);
        DjtDiagramEntry b = d.addEntry(30, 40);
        DjtDiagramEntry b2 = d.addEntry(30, 35);

        DjtDiagramEntry[] e = d.getEntries();
        assertEquals(4, e.length);
        assertSame(a, e[0]);
        assertSame(c, e[3]);
        assertEquals(10, d.getEarliestTimeUnitUsed());
        assertEquals(60, d.getLatestTimeUnitUsed());

        // 15 falls inside a's span of 10 to 20, and 60 is c's end unit, so an entry's end counts
        // as inside it.
        assertSame(a, d.getEntry(15));
        assertSame(c, d.getEntry(60));
        // 25 lies after a ends at 20 and before b starts at 30.
        assertNull(d.getEntry(25));      // gap between entries
        assertNull(d.getEntry(99));

        // equal start units: found by identity on either side
        assertSame(b, e[d.getEntryIndex(b)]);
        assertSame(b2, e[d.getEntryIndex(b2)]);
        // This entry has the same units as b but is a different object, so the lookup, which
        // matches by identity, returns -1.
        DjtDiagramEntry other = new DjtDiagramEntry(30, 40);
        assertEquals(-1, d.getEntryIndex(other));
        // With the flag the call gives the insertion position: a start of 45 comes after the three
        // entries starting at 10, 30 and 30, so its position is 3.
        assertEquals(3, d.getEntryIndex(new DjtDiagramEntry(45, 46), true));
        assertEquals(0, d.getEntryIndex(new DjtDiagramEntry(1, 2), true));

        d.removeEntry(a);
        assertEquals(3, d.getEntries().length);
        assertEquals(-1, d.getEntryIndex(a));
        // With a removed, the earliest start is b's 30.
        assertEquals(30, d.getEarliestTimeUnitUsed());

        d.addEntry(5, 90);               // starts first, ends last
        assertEquals(90, d.getLatestTimeUnitUsed());
    }

    @Test(timeout = 30000)
    public void patternImageStillLoadingIsPainted() throws Exception {
        DjtSheet sheet = new DjtSheet("Tasks");
        DjtDiagram d = new DjtDiagram("row");
        sheet.addDiagram(d);
        // An image made from zero bytes never finishes loading; the timeout keeps a hang in
        // painting from blocking the run.
        DjtDiagramImage img = new DjtDiagramImage(Toolkit.getDefaultToolkit().createImage(new byte[0]), 10, 20);
        img.setMode(DjtDiagramImage.PATTERN);
        d.addEntry(img);
        final DjtDiagramPanel p = sheet.getDiagramPanel();
        p.setSize(600, 300);
        // painted on the event thread, as Swing paints it
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                p.paint(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
            }
        });
        // A positive width shows the painter laid the entry out even though its image is still
        // loading.
        assertTrue(img.getEntryBounds().width > 0);
    }

    @Test(timeout = 30000)
    public void completionHandleKeepsTheLabelsOfEntriesNotDragged() throws Exception {
        DjtSheet sheet = new DjtSheet("Tasks");
        DjtDiagram d = new DjtDiagram("row");
        sheet.addDiagram(d);
        final DjtActivityEntry a = new DjtActivityEntry(10, 20);
        a.setLabel("Design");
        a.setPercentageCompleteEditable(true);
        d.addEntry(a);
        final DjtActivityEntry b = new DjtActivityEntry(40, 60);
        b.setLabel("Build");
        b.setPercentageCompleteEditable(true);
        d.addEntry(b);
        new DjtGanttChart(sheet);
        final DjtDiagramPanel p = sheet.getDiagramPanel();
        p.setSize(600, 300);
        // The values are read on the event thread and asserted on the test thread, so one-element
        // arrays carry them out of the Runnable.
        final int[] cursor = new int[1];
        final String[] label = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                p.paint(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
                Rectangle r = a.getEntryBounds();
                // y is a's vertical middle; bx is 5 pixels into b's bar, on the same row.
                int y = r.y + r.height / 2;
                int bx = b.getEntryBounds().x + 5;
                // the mouse rests on the completion handle at the bar's start, then leaves the bar unpressed
                p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 1, 0, r.x + 1, y, 0, false));
                // The cursor is read right after the hover on the handle, before the mouse leaves.
                cursor[0] = p.getCursor().getType();
                p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 2, 0, bx, y, 0, false));
                label[0] = a.getLabel();
                // back on the handle, pressed, dragged onto the other bar and released there
                p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 3, 0, r.x + 1, y, 0, false));
                p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 4, MouseEvent.BUTTON1_MASK, r.x + 1, y, 1, false));
                p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 5, MouseEvent.BUTTON1_MASK, bx, y, 0, false));
                p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 6, MouseEvent.BUTTON1_MASK, bx, y, 1, false));
            }
        });
        // Hovering over the completion handle shows the hand cursor.
        assertEquals(Cursor.HAND_CURSOR, cursor[0]);
        // Moving off without pressing leaves a's label unchanged.
        assertEquals("Design", label[0]);
        // Releasing a drag over b does not change b's label.
        assertEquals("Build", b.getLabel());
    }
}
