package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;

/**
 * Pattern that makes a link between two classes from a template file: the members it declares
 * go into the source class (the container); %Dst% stands for the destination class.
 */
public class LinkTemplatePattern extends MemberTemplatePattern {

	public SciClass getDestination() {
		return (SciClass)getProperties().getPropertyValue("linkDestinationClass");
	}

	public String replaceMacros(String text) {
		text = super.replaceMacros(text);
		if (text != null && getDestination() != null)
			text = SciPatternUtil.replaceMacro(text, LINK_DESTINATION_MACRO, getDestination().getName());
		return text;
	}

	public boolean prepare() {
		return getDestination() != null && super.prepare();
	}

	/**
	 * Without a replaced member or "defaultName", %Name% is the destination's name starting in
	 * lower case (Order gives order).
	 */
	public void setDefaultMacros() {
		super.setDefaultMacros();
		if (getElement() == null && getStringPropertyValue("defaultName") == null) {
			String dst = getDestination().getName();
			getProperties().setPropertyValue(NAME_MACRO,
				dst.length() == 0 ? dst : Character.toLowerCase(dst.charAt(0)) + dst.substring(1));
		}
	}
}
