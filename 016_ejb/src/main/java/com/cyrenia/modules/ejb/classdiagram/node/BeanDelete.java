/*
 * Deletes an EJB component from the diagram along with the other classes of its EJB set. It
 * applies to any element with an "$ejbRole", leaves the permission check to the default delete
 * rule, and is registered through registerSelf. For roles other than java.io.Serializable, the
 * set's implementation class, home and remote interface nodes are removed with the default delete
 * before the element itself.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;

public class BeanDelete implements RwiDeleteProvider {
	public boolean canDelete(RwiElement rwiElement) {
		return ((RwiElementEx) rwiElement).canDeleteDefault();
	}

	public void delete(RwiElement rwiElement) {
		String beanType = ((RwiPropertyMap) rwiElement).getProperty("$ejbRole");
		// A key class (role java.io.Serializable) is deleted on its own, and the rest of its set
		// is left in place.
		if (!"java.io.Serializable".equals(beanType)) {
			EjbSet componentSet = EjbSet.getByComponent((RwiNode) rwiElement, beanType);
			RwiNode node = componentSet.getRwiNode("ImplementationClass");
			// Any of the three nodes may be absent from the set, and the null checks skip those.
			if (node != null)
				((RwiElementEx) node).deleteDefault();
			node = componentSet.getRwiNode("javax.ejb.EJBHome");
			if (node != null)
				((RwiElementEx) node).deleteDefault();
			node = componentSet.getRwiNode("javax.ejb.EJBObject");
			if (node != null)
				((RwiElementEx) node).deleteDefault();
		}
		((RwiElementEx) rwiElement).deleteDefault();
	}

	public boolean isApplicable(RwiElement rwiElement) {
		return ((RwiPropertyMap) rwiElement).hasProperty("$ejbRole");
	}

	/**
	 * Creates an instance, registers it with the extension manager as a delete provider and
	 * returns it.
	 */
	public static BeanDelete registerSelf(RwiExtensionManagerEx extManager) {
		BeanDelete p = new BeanDelete();
		extManager.registerDeleteProvider(p);
		return p;
	}
}
