package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.together.impl.sci.SciMemberType;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.MemberSymbol;

/**
 * Pattern that makes members of a class from a template file: each template text, with its
 * macros replaced, is parsed as member declarations of the class; the first member replaces the
 * member the pattern is applied to (keeping its tags), the others are added to the class.
 */
public class MemberTemplatePattern extends TemplatePattern {

	public void apply() {
		if (!canApply()) return;
		Enumeration result = getResult();
		SciContainer container = getContainer();
		SciElement element = getElement();
		SciObject first = (SciObject)result.nextElement();
		// the tags of the template's doc comment go into a new comment of the member, each on its own line; the
		// template's comment (one line, as in Default_Association.link) stays behind, else paste would copy it
		SciTagEnumeration tags = ((SciElement)first).getTagList().tags();
		if (((SciMemberType)first).getAskMember() instanceof MemberSymbol)
			((MemberSymbol)((SciMemberType)first).getAskMember()).removeDocComment();
		SciObject added = (element != null) ? element.replace(first) : container.paste(first, null, false);
		for (; added != null && tags.hasMoreElements(); ) {
			SciTag tag = tags.nextSciTag();
			((SciElement)added).getTagList().setTagValue(tag.getName(), tag.getValue());
		}
		while (result.hasMoreElements())
			container.paste((SciObject)result.nextElement(), null, false);
		getProperties().setPropertyValue("resultElement", added);
	}

	public boolean canApply() {
		if (!super.canApply()) return false;
		updatePreviewText();
		Enumeration result = getResult();
		if (result == null || !result.hasMoreElements()) return false;
		SciObject first = (SciObject)result.nextElement();
		SciContainer container = getContainer();
		SciElement element = getElement();
		if (element == null ? !container.canPaste(first, null, false) : !element.canReplace(first))
			return false;
		while (result.hasMoreElements()) {
			if (!container.canPaste((SciObject)result.nextElement(), null, false)) return false;
		}
		return true;
	}

	/**
	 * The members all template texts declare in the container class; null when one cannot be
	 * parsed.
	 */
	public Enumeration getResult() {
		String[] texts = getTexts();
		Vector v = new Vector();
		try {
			for (int i = 0; i < texts.length; i++) {
				for (Enumeration members = getGenericFactory().newMembers(texts[i], (SciClass)getContainer());
						members != null && members.hasMoreElements(); ) {
					v.addElement(members.nextElement());
				}
			}
		} catch (SciGenericFactoryException e) {
			return null;
		}
		if (getElement() != null && v.size() > 0)
			restoreOldInformation((SciElement)v.elementAt(0), getElement());
		return v.elements();
	}

	/**
	 * The container must be a class, the element (if any) one of its members.
	 */
	public boolean prepare() {
		SciElement element = getElement();
		if (element != null && !(element instanceof SciMember))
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
		String name = (getElement() != null) ? getElement().getName() : getStringPropertyValue("defaultName");
		if (name != null)
			getProperties().setPropertyValue(NAME_MACRO, name);
		getProperties().setPropertyValue(CLASS_NAME_MACRO, ((SciClass)getContainer()).getName());
	}
}
