/*
 * Exposes a yes/no "$primaryKey" property on Java attribute members, reported as an empty string
 * when set and null when not. If the containing node has "$standardPK", the flag is the member's
 * own "primaryKey" property. Otherwise the flag is true when the class that the node's EJB set
 * holds under java.io.Serializable has a member with the same signature. setProperty keeps both
 * sides in step: it writes the flag, passes the member's type on for a standard key, and pastes or
 * deletes the matching attribute in that key class, marking the node changed.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;

public class PrimaryKeyProperty extends RwiPropertyProviderAdapter {

	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		// A non-null string means setting the flag and null means clearing it; the String
		// overloads map onto the boolean ones this way.
		return canSetProperty(element, propertyValue != null);
	}

	public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
		((RwiMember) element).getContainingNode();
		return isPropertyWritable(element);
	}

	/**
	 * Returns null when EjbSet finds no set for the node with the entity-bean role name, and
	 * callers then treat the member as having no separate key class.
	 */
	private SciClass getPrimaryKeyClass(RwiMember member) {
		EjbSet set = EjbSet.getByComponent(member.getContainingNode(), "javax.ejb.EntityBean");
		if (set == null) return null;
		return set.getSciClass("java.io.Serializable");
	}

	public String getProperty(RwiPropertyMap element) {
		// Present reads as an empty string and absent as null, so callers only need to test for
		// null.
		return hasProperty(element) ? "" : null;
	}

	public String getPropertyName() {
		return "$primaryKey";
	}

	public boolean hasProperty(RwiPropertyMap element) {
		RwiMember member = (RwiMember) element;
		if (member.getContainingNode().hasProperty("$standardPK")) {
			return member.hasProperty("primaryKey");
		}  else {
			SciClass primaryKeyClass = getPrimaryKeyClass(member);
			if (primaryKeyClass == null)
				return false;
			// In a non-standard key, membership is by signature: the bean attribute counts as a
			// key field when the key class has a member that matches it.
			SciMember beanMember = SciUtil.findMemberBySignature(primaryKeyClass, (SciMember) member.getCodeElement());
			return (beanMember != null);
		}
	}

	public boolean isApplicable(RwiPropertyMap element) {
		return  (element instanceof RwiMember) &&
						"Attribute".equals(element.getProperty("$shapeType")) &&
						"java".equals(element.getProperty("$language"));
	}

	public boolean isPropertyReadable(RwiPropertyMap element) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap element) {
		getPrimaryKeyClass(((RwiMember) element));

		final RwiNode node = ((RwiMember) element).getContainingNode();
		// For a standard key, the attribute's type must resolve to a class for which
		// EjbUtil.isSerializable answers non-null, or the flag is not writable; the cast assumes
		// the type is a reference.
		if (node.hasProperty("$standardPK")) {
			SciAttribute field = (SciAttribute) ((RwiMember) element).getCodeElement();
			SciClass fieldClass = (SciClass) ((SciReference) field.getType()).getReferencedElement();
			if (fieldClass == null) return false;
			if (EjbUtil.isSerializable(fieldClass) == null) return false;
		}


		// With a standard key that has exactly one key field, only the member already flagged as
		// key stays writable; with zero, or two or more, key fields, any member that passed the
		// type check is writable.
		return !node.hasProperty("$standardPK")
				|| EjbUtil.pkFieldsAmount(node) != 1
				|| element.hasProperty("$primaryKey");
	}

	public void setProperty(RwiPropertyMap element, String value) {
		setProperty(element, value != null);
	}

	public void setProperty(RwiPropertyMap element, boolean value) {
		RwiMember member = (RwiMember) element;
		RwiNode parentNode = member.getContainingNode();
		if (parentNode.hasProperty("$standardPK")) {
			member.setProperty("primaryKey", value);
			if (value) {
				// Making a member part of a standard key also hands its "$type" to
				// EjbUtil.changePKType for the node.
				EjbUtil.changePKType(parentNode, member.getProperty("$type"));
			}
		}
		// Runs for standard and non-standard nodes alike whenever a key class is found.
		SciClass primaryKeyClass = getPrimaryKeyClass(member);
		if (primaryKeyClass != null) {
			SciAttribute beanAttr = (SciAttribute) member.getCodeElement();
			SciAttribute keyAttr = (SciAttribute) SciUtil.findMemberBySignature(primaryKeyClass, beanAttr);
			if (value) {
				// The attribute is pasted only when no matching member exists, so the key class
				// gets no duplicate; deletion likewise happens only when one exists, and each real
				// change marks the containing node as changed.
				if (keyAttr == null) {
					((SciContainer) primaryKeyClass).paste(beanAttr, null, false);
					RwiModelAccess.getModel().markElementAsChanged(parentNode);
				}
			} else {
				if (keyAttr != null) {
					((SciObject) keyAttr).delete();
					RwiModelAccess.getModel().markElementAsChanged(parentNode);
				}
			}
		}
	}
}
