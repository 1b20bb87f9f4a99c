/*
 * Entity-bean form of BeanTraverser: its special method asks the BeanManager to add persistence
 * properties, CMP fields and the primary-key field to the bean's node, in that order.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.message.Informator;

public class EntityBeanTraverser extends BeanTraverser {
    
    public EntityBeanTraverser(RwiElement bean, BeanManager mgr, Informator informator) {
        super(bean, mgr, informator);
    }

    public void special(RwiElement bean, TraverserNode beanNode) {
        myManager.createPersistenceProps(bean, beanNode);
        myManager.createCMPField(bean, beanNode);
        myManager.createPrimkeyField(bean, beanNode);

    }//end special
    
}
