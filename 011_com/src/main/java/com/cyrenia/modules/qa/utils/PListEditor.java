/*
 * List editor that persists its entries as one property string joined by a separator character and
 * keeps a caller-supplied collection in step with the list. restoreOptions fills the list from the
 * property, using the collection's joined text as the fallback, and storeOptions writes the list
 * back; both finish by copying the list into the collection.
 */
package com.cyrenia.modules.qa.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class PListEditor extends ListEditor implements PersistentComponent {
    protected String propName;
    protected Collection values;
    protected PropertiesAccessor propertiesAccessor;
    protected char separator;
    
    /**
     * @param values values that should be edited, this is backing storage for property
     * @param propertiesAccessor abstraction of properties 
     * @param propName name of property holding backing values 
     */

    public PListEditor(Collection values, PropertiesAccessor propertiesAccessor, String propName, char separator) {
        // The list starts empty; only restoreOptions fills it.
        this.values = values;
        this.propertiesAccessor = propertiesAccessor;
        this.propName = propName;
        this.separator = separator;
    }
    
    protected String listToString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0, cnt = getCount(); i < cnt; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(getStringAt(i));
        }
        return sb.toString();
    }
    
    protected void listToValues() {
        // Replaces the collection's contents in place with the list entries, in list order.
        values.clear();
        for (int i = 0, cnt = getCount(); i < cnt; i++) {
            values.add(getStringAt(i));
        }
    }
    

    public void restoreOptions() {
        String s = valuesToString();
        s = propertiesAccessor.getProperty(propName, s);
        removeAll();
        // StringTokenizer skips empty tokens, so "a;;b" with ';' yields two entries, and an entry
        // containing the separator comes back split into several.
        StringTokenizer st = new StringTokenizer(s, new String(new char[] {separator}));
        while (st.hasMoreElements()) {
            String el = st.nextToken();
            addString(el);
        }
        listToValues();
    }

    /**
     * stores current list contents in property specified by propName in 
     * properties object provided in constructor
     */
    public boolean storeOptions() {
        propertiesAccessor.putProperty(propName, listToString());
        listToValues();
        return true;
    }
    
    /**
     * Joins the collection's elements with the separator: a and b with ';' give "a;b".
     */
    protected String valuesToString() {
        StringBuffer sb = new StringBuffer();
        Iterator iter = values.iterator();
        boolean first = true;
        while (iter.hasNext()) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(iter.next().toString());
        }
        return sb.toString();
    }

}
