/*
 * Wraps a TWL node as a rectangle diagram element, returning that node as its TWL element and
 * reading its message UID from the activationMessage graphic property.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;

public class SequenceActivation extends RectangleElement{
	
	public TwlNode myTwlNode;

	public SequenceActivation(TwlNode node) {
		this.myTwlNode = node;
	}
	
	public String getMessageUID() {
		return getGraphicProperty("activationMessage");
	}
	
	@Override
	public TwlElement getTwlElement() {
		return myTwlNode;
	}
}
