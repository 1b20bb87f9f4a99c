/*
 * Wraps a diagram event for toolbar queries. It keeps the tree element that matches the event's
 * element, if there is one, and the event's position. Type lookups for ModelTreeElement are
 * answered here, and all other types go to ToolBarContext, which holds the tree.
 */
package com.cyrenia.together.impl.modelTree.toolbar.impl.query;

import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.impl.modelTree.Util;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.tools.ClassMap;

public class ToolBarActionOnElementContext extends ToolBarContext implements PositionContext  {

	/**
	 * myTreeElement stays null when the event has no element, but the position is copied in either
	 * case.
	 */
	public ToolBarActionOnElementContext(ModelTree tree, GdiDiagramEvent event) {
		super(tree);
		if (event.getElement() != null) {
			this.myTreeElement = Util.twlElementToTreeElement(myTree,event.getElement());
		}
         
		this.myPosition = event.getPosition();
	}
	public String myPosition;
	public ModelTreeElement myTreeElement;
	
	public Object getInstanceOf(Class clazz)
	{
		// The check runs on the requested class, so any type that ModelTreeElement can be assigned
		// to gets myTreeElement. For a shared supertype such as Object, this branch wins over the
		// parent's ModelTree lookup.
		if (clazz.isAssignableFrom(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement"))) {
			return myTreeElement;
		} else {
			return super.getInstanceOf(clazz);
		}
	}
	



	/**
	 * @see com.cyrenia.together.service.commandQuery.PositionContext#getPosition()
	 */
	public String getPosition() {
		return myPosition;
	}
	
	/**
	 * Uses the same type rule as getInstanceOf, so a test followed by a fetch gives matching
	 * answers.
	 */
	public boolean isInstanceOf(Class clazz)
	{
		if (clazz.isAssignableFrom(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement"))) {
			return true;
		} else {
			return super.isInstanceOf(clazz);
		}
	}
	
}
