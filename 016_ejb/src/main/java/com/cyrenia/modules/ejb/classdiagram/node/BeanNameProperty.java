/*
 * Wraps writes of "$name" on nodes with an "$ejbRole", so that renaming one class of an EJB set
 * can rename the whole set. The role's suffix is stripped from the new name to give the set name.
 * The set is renamed when it has an entity bean node without "ejbDontSynchronizeNames"; otherwise
 * the write goes to the wrapped default behaviour. Null and empty names are refused.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.WriteOnlyPropertyProviderDecorator;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;

public class BeanNameProperty extends WriteOnlyPropertyProviderDecorator {
	public boolean canSetPropertyIfApplicable(RwiPropertyMap element, String propertyValue) {
		return super.canSetPropertyIfApplicable(element, propertyValue) && (propertyValue != null) && (propertyValue.length() > 0);
	}

	public String getPropertyName() {
		return "$name";
	}

	public boolean isApplicableForWriting(RwiPropertyMap rwiElement) {
		return rwiElement instanceof RwiNode && rwiElement.hasProperty("$ejbRole");
	}

	public void setPropertyIfApplicable(RwiPropertyMap element, String propertyValue) {
		String role = element.getProperty("$ejbRole");
		if (role != null) {
			// strip the role suffix to get the name of the whole EJB set
			String beanName = propertyValue;
			for (Enumeration suffixes = EjbUtil.roleSuffixes(role); suffixes.hasMoreElements(); ) {
				String suffix = (String) suffixes.nextElement();
				// The first matching suffix wins, and a name equal to the suffix is kept whole, so
				// the set name is never empty; if a suffix were "Bean", "OrderBean" would give
				// "Order" while "Bean" alone would stay "Bean".
				if (propertyValue.endsWith(suffix) && !propertyValue.equals(suffix)) {
					beanName = propertyValue.substring(0, propertyValue.length() - suffix.length());
					break;
				}
			}
			EjbSet set = EjbSet.getByComponent((RwiNode) element, role);
			RwiNode node = set.getRwiNode("javax.ejb.EntityBean");
			if (node != null && !node.hasProperty("ejbDontSynchronizeNames")) {
				boolean renamed = set.setName(beanName);
				// A refused rename is only reported through the IDE message manager; nothing is
				// thrown.
				if (!renamed)
					IdeMessageManagerAccess.printMessage(3, "Couldn't set name for EJB set");
			} else {
				super.setPropertyIfApplicable(element, propertyValue);
			}
		} else {
			super.setPropertyIfApplicable(element, propertyValue);
		}
	}
}
