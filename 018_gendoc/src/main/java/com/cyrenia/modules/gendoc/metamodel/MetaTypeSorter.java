package com.cyrenia.modules.gendoc.metamodel;

import com.cyrenia.modules.gendoc.utils.QuickSorter;

/**
* This class may be used to sort a <code>Vector</code> of <code>MetaType</code>
* objects. Objects are sorted alphabetically in ascending order by METAtype full name.
*/
public class MetaTypeSorter extends QuickSorter
{
    protected boolean lessThan( Object o1, Object o2 )
    {
        // Throws NullPointerException if either META-type has no full name.
        return ((MetaType)o1).getFullName().compareTo( ((MetaType)o2).getFullName() ) < 0;
    }
}
