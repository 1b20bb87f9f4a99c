/*
 * Empty SelectionMonitorListener, so a subclass overrides only the callback it handles.
 */
package com.cyrenia.component.actionSystem.event;

public class SelectionMonitorAdapter implements SelectionMonitorListener {

	public void actionWillBecomeSelected(SelectionMonitorEvent evt) {}

	public void actionProcessingCompleted(SelectionMonitorEvent evt) {}

}
