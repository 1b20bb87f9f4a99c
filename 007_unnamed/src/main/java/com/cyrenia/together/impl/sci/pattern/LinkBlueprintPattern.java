package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.sci.SciClass;

/**
 * Pattern that makes a link between two classes from a blueprint (plain text): the members it
 * declares go into the source class (the container); %Dst% stands for the destination class.
 */
public class LinkBlueprintPattern extends MemberBlueprintPattern {

	public SciClass getDestination() {
		return (SciClass)getProperties().getPropertyValue("linkDestinationClass");
	}

	public String getText() {
		String text = super.getText();
		if (text != null && getDestination() != null)
			text = LinkTemplatePattern.replaceDestination(text, getDestination(), getContainer());
		return text;
	}

	public boolean prepare() {
		return getDestination() != null && super.prepare();
	}

	/**
	 * %Dst% is the destination's name (the page's Link destination row); without a replaced member
	 * or "defaultName", %Name% is the destination's name starting in lower case (Order gives order).
	 */
	public void setDefaultMacros() {
		super.setDefaultMacros();
		getProperties().setPropertyValue(LINK_DESTINATION_MACRO, getDestination().getName());
		if (getElement() == null && getProperties().getPropertyValue("defaultName") == null) {
			String dst = getDestination().getName();
			getProperties().setPropertyValue(NAME_MACRO,
				dst.length() == 0 ? dst : Character.toLowerCase(dst.charAt(0)) + dst.substring(1));
		}
	}
}
