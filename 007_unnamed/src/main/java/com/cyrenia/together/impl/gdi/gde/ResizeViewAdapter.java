package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.View;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Internal adapter. Setting a component listener forces the view to adjust the own bounds
 * depending on the parents size. The set rectangle will be always (0,0,x,y) as given as
 * (x,y) in componentResized and will invoke a call to validateBounds()
 * of the View to update its bounds
 */
public class ResizeViewAdapter extends ComponentAdapter {

	/** this is adjusted with the parent container */
	public com.cyrenia.together.impl.gdi.agk.View myView;

public ResizeViewAdapter(View newView) {
	super();
	myView = newView;
}

/**
 * Gives the parent container of the view the full size of the resized component at origin (0,0),
 * then lets the view recompute its bounds. It does nothing when the view or its parent container
 * is null.
 */
public void componentResized(ComponentEvent e) {
	int x = e.getComponent().getSize().width;
	int y = e.getComponent().getSize().height;

	if (myView == null) {
		return;
	}

	if (myView.getParentContainer() != null) {
		myView.getParentContainer().setBounds(0, 0, x, y);
		myView.validateBounds();
	}
}
}
