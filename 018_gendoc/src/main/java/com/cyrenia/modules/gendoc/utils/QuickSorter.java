/*
 * Sorts a Vector in place by recursive quicksort, partitioning around the middle element;
 * subclasses supply the ordering through lessThan. sort(Vector) keeps the vector in a field that
 * the recursive helper reads.
 */
package com.cyrenia.modules.gendoc.utils;

import java.util.Vector;

abstract public class QuickSorter {
    private void sort(int l, int r) {
        if (l >= r) {
            return;
        }
        int i = l;
        int j = r;
        Object ax = m_vector.elementAt((l + r) / 2);

        do {
            while (lessThan(m_vector.elementAt(i), ax)) {
                i++;
            }

            while (lessThan(ax, m_vector.elementAt(j))) {
                j--;
            }

            // Elements equal to the pivot are swapped too, which keeps both scans from running
            // past the range.
            if (i <= j) {
                Object ai = m_vector.elementAt(i);
                Object aj = m_vector.elementAt(j);
                m_vector.setElementAt(ai, j--);
                m_vector.setElementAt(aj, i++);
            }
        } while (i <= j);

        if (l < j) {
            sort(l, j);
        }
        if (i < r) {
            sort(i, r);
        }
    }

    abstract protected boolean lessThan(Object o1, Object o2);

    public void sort(Vector v) {
        m_vector = v;
        sort(0, v.size() - 1);
    }

    private Vector m_vector;
}
