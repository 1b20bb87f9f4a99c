/*
 * A search over elements for related elements. It takes its settings from a ReferenceInfo and a
 * Vector of elements, reports progress to registered RefSearcherListener objects, and returns its
 * results from referenced as a HashMap. stopSearching ends a running search.
 */
package com.cyrenia.together.service.refSearcher;

public interface RefSearcher {
    public void addRefSearcherListener(RefSearcherListener rsl);
    public void removeRefSearcherListener(RefSearcherListener rsl);
    public void setReferenceInfo(ReferenceInfo referenceInfo);
    public void setElements(java.util.Vector elements);
    public java.util.HashMap referenced();
    public void stopSearching();

    /**
     * Seven text labels for the kinds of relation.
     */
    public final static String REFERENCE="References";
    public final static String DERIVED_CLASS="Derived Classes";
    public final static String DERIVED_INTERFACE="Derived Interfaces";
    public final static String IMPLEMENTING_CLASS="Implementing Classes";
    public final static String IMPLEMENTED_INTERFACE="Implemented Interfaces";
    public final static String SUPER_CLASS="Superclasses";
    public final static String SUPER_INTERFACE="Superinterfaces";
}
