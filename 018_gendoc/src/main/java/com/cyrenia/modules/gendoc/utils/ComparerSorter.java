package com.cyrenia.modules.gendoc.utils;

/**
 * Hands ordering to the given comparer's lessThan.
 */
class ComparerSorter extends QuickSorter {
    ComparerSorter(SortComparer comparer) {
        m_comparer = comparer;
    }

    protected boolean lessThan(Object o1, Object o2) {
        return m_comparer.lessThan(o1, o2);
    }
    
    private SortComparer m_comparer;
}
