package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Builds the nodes for one enterprise bean. createBean, createEJBRef and createSecRoleRef return
 * nodes that BeanTraverser passes back as parents. A TreemodelException from createEJBRef is
 * reported by BeanTraverser, which then moves on to the next member.
 */
public interface BeanManager {
	/** creates "/<entity/session>" node, returns enterpriseBean */
	public TraverserNode createBean(RwiElement theBean);

	/** creates "/<entity/session>/cmp-field" node */
	public void createCMPField(RwiElement field, TraverserNode parent);

    /** adds (if necessary) "ejb-link" subtree */
    public void createEJBLink(RwiElement target, TraverserNode parent);

    /** creates "<ejb-ref> node */
    public TraverserNode createEJBRef(RwiElement theAttribute, TraverserNode parent)
	 throws TreemodelException;

	/** creates "/ enterprise-beans" node */
	public TraverserNode createEnterpriseBeans(TraverserNode parent);

	/** creates <env-entry> node */
	public void createEnvEntry(RwiElement theAttribute, TraverserNode parent);

	/** creates "/<entity>/persistence" element */
	public void createPersistenceProps(RwiElement theBean, TraverserNode parent);

	/** creates "/<entity>/primkey-field" element */
	public void createPrimkeyField(RwiElement field, TraverserNode parent);

	/** creates <resource-ref> node */
	public void createResourceRef(RwiElement theAttribute, TraverserNode parent);

	/** adds (if necessary) "security-role-ref/role-link" subtree */
    public void createSecRoleLink(RwiElement target, TraverserNode parent);

	/** creates "security-role-ref" node */
	public TraverserNode createSecRoleRef(RwiElement theAttribute, TraverserNode parent);

	/** creates "/<session>/session" node */
	public void createSessionProperties(RwiElement bean, TraverserNode result);
}
