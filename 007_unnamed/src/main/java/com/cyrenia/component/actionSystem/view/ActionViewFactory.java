/*
 * Creates an ActionView for a view type given as a string.
 */
package com.cyrenia.component.actionSystem.view;

public interface ActionViewFactory
{
    public ActionView createView(String viewType);    
}
