package com.cyrenia.together.impl.sci.pattern;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;

import java.util.Enumeration;

/**
 * Pattern that makes members of a class from a blueprint (plain text): the text, with its
 * macros replaced, is parsed as member declarations of the class; the first member replaces the
 * member the pattern is applied to (keeping its tags), the others are added to the class.
 */
public class MemberBlueprintPattern extends BlueprintPattern {

	public void apply() {
		if (!canApply()) return;
		Enumeration result = getResult();
		SciContainer container = getContainer();
		SciElement element = getElement();
		SciObject first = (SciObject)result.nextElement();
		SciObject added = (element != null) ? element.replace(first) : container.paste(first, null, false);
		while (result.hasMoreElements())
			container.paste((SciObject)result.nextElement(), null, false);
		getProperties().setPropertyValue("resultElement", added);
	}

	public boolean canApply() {
		updatePreviewText();
		Enumeration enu = getResult();
		if (enu == null || !enu.hasMoreElements())
			return false;
		SciObject first = (SciObject)enu.nextElement();
		SciContainer container = getContainer();
		SciElement element = getElement();
		if (element == null ? !container.canPaste(first, null, false) : !element.canReplace(first))
			return false;
		while (enu.hasMoreElements()) {
			if (!container.canPaste((SciObject)enu.nextElement(), null, false))
				return false;
		}
		return true;
	}

	/**
	 * The members the text declares in the container class; null when it cannot be parsed.
	 */
	public Enumeration getResult() {
		try {
			Enumeration members = getGenericFactory().newMembers(getText(), (SciClass)getContainer());
			if (members == null) return null;
			Array a = new Array();
			while (members.hasMoreElements())
				a.add(members.nextElement());
			if (getElement() != null && a.size() > 0)
				restoreOldInformation((SciElement)a.at(0), getElement());
			return a.elements();
		} catch (SciGenericFactoryException e) {
			return null;
		}
	}

	/**
	 * The container must be a class, the element (if any) one of its members.
	 */
	public boolean prepare() {
		SciElement el = getElement();
		if (el != null && !(el instanceof SciMember))
			return false;
		if (!(getContainer() instanceof SciClass))
			return false;
		return super.prepare();
	}

	/**
	 * %Name% is the name of the replaced member, else "defaultName"; %Class_Name% the class's.
	 */
	public void setDefaultMacros() {
		super.setDefaultMacros();
		String name = (getElement() != null) ? getElement().getName()
			: (String)getProperties().getPropertyValue("defaultName");
		if (name != null)
			getProperties().setPropertyValue(NAME_MACRO, name);
		getProperties().setPropertyValue(CLASS_NAME_MACRO, ((SciClass)getContainer()).getName());
	}
}
