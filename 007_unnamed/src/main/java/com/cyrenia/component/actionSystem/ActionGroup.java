/*
 * Declares an action that holds an ordered list of child actions, reached by index, by reference
 * or by enumeration. A child can be inserted with a layout constraint, and ordering is left to a
 * pluggable Sorter.
 */
package com.cyrenia.component.actionSystem;

import java.util.Enumeration;

public interface ActionGroup extends ActionBase {
	public static final String GENERIC = "genericGroup";
	public static final String CATEGORY = "categoryGroup";
	public static final String CHECKBOXGROUP = "checkboxGroup";
	public static final String ROOT = "rootGroup";

	ActionBase actionAt(int index);
	Enumeration actions();
	int getActionCount();
	Object getChildSortingConstrains(ActionBase component);
	public Sorter getSorter();
    int indexOf(ActionBase action);
    void insert(ActionBase action);
    /**
     * Sorter.sort takes an action array plus a parallel constraint array, so a constraint given
     * here is per child.
     */
    void insert(ActionBase action,Object layoutConstrains);
	void remove(ActionBase action);
	void removeAll();
	void removeAndRelease(ActionBase actionBase);
	/**
	 * The release variants differ from plain remove only in name here; their extra effect lives in
	 * implementations.
	 */
	void removeAndReleaseAll();
	void removeAndReleaseAt(int index);
	void removeAt(int index);
	void setSorter(Sorter sorter);
}
