package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.together.impl.sci.SciClassBase;

import unnamed.CppLanguage;
import unnamed.InstanceHolder;
import unnamed.Language;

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
			text = replaceDestination(text, getDestination(), getContainer());
		return text;
	}

	/**
	 * Replaces %Dst%: in C++ (and IDL) and Java a name of its own is the destination's name as seen
	 * from the source class (geo::Tile from outside namespace geo; Java's full name, which the
	 * member's type then shortens with an import, ReferenceUtil.makeReferenceTo), %Dst% within a
	 * longer name (lnk%Dst%) and in other languages its short name.
	 */
	static String replaceDestination(String text, SciClass destination, SciContainer source) {
		String name = destination.getName();
		Language language = InstanceHolder.getInstance().getLanguageByName(destination.getLanguage());
		if ((language instanceof CppLanguage || "java".equals(destination.getLanguage())) && source instanceof SciClassBase) {
			String seen = language.qualifiedNameOf(((SciClassBase)destination).getAskClass(), ((SciClassBase)source).getAskClass());
			StringBuffer sb = new StringBuffer();
			int from = 0;
			for (int at; (at = text.indexOf(LINK_DESTINATION_MACRO, from)) >= 0; ) {
				int end = at + LINK_DESTINATION_MACRO.length();
				boolean inName = at > 0 && Character.isJavaIdentifierPart(text.charAt(at - 1))
					|| end < text.length() && Character.isJavaIdentifierPart(text.charAt(end));
				sb.append(text.substring(from, at)).append(inName ? name : seen);
				from = end;
			}
			text = sb.append(text.substring(from)).toString();
		}
		return SciPatternUtil.replaceMacro(text, LINK_DESTINATION_MACRO, name);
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
		if (getElement() == null && getStringPropertyValue("defaultName") == null) {
			String dst = getDestination().getName();
			getProperties().setPropertyValue(NAME_MACRO,
				dst.length() == 0 ? dst : Character.toLowerCase(dst.charAt(0)) + dst.substring(1));
		}
	}
}
