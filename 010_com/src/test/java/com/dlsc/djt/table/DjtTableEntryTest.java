/*
 * row() makes a child whose only column value sits in column 0, and names() lists a parent's
 * children by display name, separated by spaces. The test builds a small tree, checks depth and
 * ancestry, then sorts root's children by column 0, by name and by adding a child.
 */
package com.dlsc.djt.table;

import static org.junit.Assert.*;

import org.junit.Test;

/** Tree table rows: the parent/child tree, and sorting of children by a value column or by name. */
public class DjtTableEntryTest {

    private static DjtTableEntry row(String name, Object v) {
        return new DjtTableEntry(name, null, new Object[] { v });
    }

    private static String names(DjtTableEntry e) {
        StringBuffer b = new StringBuffer();
        DjtTableEntry[] c = e.getChildren();
        for (int i = 0; i < c.length; i++)
            b.append(c[i].getDisplayName()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void childrenSortByColumnAndNameAndStaySortedOnAdd() {
        DjtTableEntry root = new DjtTableEntry("root");
        // The names 10, 9, 2 carry the values 3, 1, 2, so each sort gives a different order.
        DjtTableEntry a = row("10", Integer.valueOf(3));
        root.addChild(a);
        root.addChild(row("9", Integer.valueOf(1)));
        root.addChild(row("2", Integer.valueOf(2)));
        assertEquals("10 9 2", names(root));     // no sort requested: insertion order

        DjtTableEntry leaf = row("x", Integer.valueOf(0));
        a.addChild(leaf);
        // leaf sits under a, which sits under root, so it is two levels below root.
        assertEquals(2, leaf.getDepth());
        assertTrue(leaf.isParentEntry(root));
        assertFalse(root.isParentEntry(leaf));

        root.setSortBy(0, true);
        // Ascending by column 0: 9 (1), 2 (2), 10 (3).
        assertEquals("9 2 10", names(root));
        root.setSortBy(0, false);
        assertEquals("10 2 9", names(root));
        root.setSortBy(-1, true);                 // names compared as numbers
        // Compared as numbers the names order 2, 9, 10; compared as strings they would order 10,
        // 2, 9.
        assertEquals("2 9 10", names(root));

        root.addChild(row("5", Integer.valueOf(9)));
        // The new child's value 9 does not matter; the last sort was by name, so 5 lands between 2
        // and 9.
        assertEquals("2 5 9 10", names(root));   // re-sorted by the last sort

        root.setSortingEnabled(false);
        root.setSortBy(0, true);
        // With sorting disabled, setSortBy neither reorders the children nor records a sort
        // column.
        assertEquals("2 5 9 10", names(root));
        assertEquals(-1, root.getSortBy());
    }
}
