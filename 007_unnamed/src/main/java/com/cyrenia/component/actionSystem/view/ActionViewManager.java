/*
 * Registers an ActionViewFactory per type, creates and releases ActionView objects, and hands out
 * unique id strings.
 */
package com.cyrenia.component.actionSystem.view;

public interface ActionViewManager {

	public void setActionViewFactory(String type, ActionViewFactory factory);
	public ActionView createActionView( String type );
	public void	release(ActionView view);
	public String getUniqueActionViewId();
	public String getUniqueActionViewTypeId();
	
	
}
