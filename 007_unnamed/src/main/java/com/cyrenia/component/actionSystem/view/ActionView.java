package com.cyrenia.component.actionSystem.view;

import com.cyrenia.component.actionSystem.ActionModel;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;

/**
 * A visual presentation of an action model, such as a menu bar, popup or toolbar.
 */
public interface ActionView {
	
	public void setModel(ActionModel model);

	/**
	 * After release the view should not be shown again.
	 */
	public void release();
	
	/**
	 * Shows the view at the given coordinates, with no parent component.
	 */
	public void show( int x, int y );
	
	public void show( Component parent, int x, int y );

	public void hide();
	/**
	 * Sets new container for view.
	 */
	public void setContainer(Container container, Object constraints);
	/**
	 * Return property object
	 */
	public Object getProperty( String name );
	/**
	 * Set property value
	 */
	public void setProperty( String name, Object value );
	/**
	 * Add property change listener
	 */
	public void addPropertyChangeListener( PropertyChangeListener lis );
	/**
	 * Remove property change listener
	 */
	public void removePropertyChangeListener( PropertyChangeListener lis );
}
