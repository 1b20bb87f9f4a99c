package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The Gantt diagram's entry model: sorted insertion, lookup by time unit and by entry, removal; painting. */
public class DjtDiagramTest {

    @Test
    public void entriesStaySortedAndAreFoundByTimeUnit() {
        DjtDiagram d = new DjtDiagram("tasks");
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

        assertSame(a, d.getEntry(15));
        assertSame(c, d.getEntry(60));
        assertNull(d.getEntry(25));      // gap between entries
        assertNull(d.getEntry(99));

        // equal start units: found by identity on either side
        assertSame(b, e[d.getEntryIndex(b)]);
        assertSame(b2, e[d.getEntryIndex(b2)]);
        DjtDiagramEntry other = new DjtDiagramEntry(30, 40);
        assertEquals(-1, d.getEntryIndex(other));
        assertEquals(3, d.getEntryIndex(new DjtDiagramEntry(45, 46), true));
        assertEquals(0, d.getEntryIndex(new DjtDiagramEntry(1, 2), true));

        d.removeEntry(a);
        assertEquals(3, d.getEntries().length);
        assertEquals(-1, d.getEntryIndex(a));
        assertEquals(30, d.getEarliestTimeUnitUsed());

        d.addEntry(5, 90);               // starts first, ends last
        assertEquals(90, d.getLatestTimeUnitUsed());
    }

    @Test(timeout = 30000)
    public void patternImageStillLoadingIsPainted() throws Exception {
        DjtSheet sheet = new DjtSheet("Tasks");
        DjtDiagram d = new DjtDiagram("row");
        sheet.addDiagram(d);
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
        assertTrue(img.getEntryBounds().width > 0);
    }
}
