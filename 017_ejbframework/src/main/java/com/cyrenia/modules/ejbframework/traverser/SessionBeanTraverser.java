/*
 * Session-bean form of BeanTraverser, whose special method only asks the BeanManager to add
 * session properties to the bean's node.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.message.Informator;

public class SessionBeanTraverser extends BeanTraverser {

	public SessionBeanTraverser(RwiElement bean, BeanManager mgr, Informator informator) {
		super(bean, mgr, informator);
	}

	public void special(RwiElement bean, TraverserNode beanNode) {
		myManager.createSessionProperties(bean, beanNode);
	}//end special

}
