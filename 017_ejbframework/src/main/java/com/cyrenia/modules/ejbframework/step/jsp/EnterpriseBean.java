/*
 * Resolves the implementation, home and remote nodes of one EJB from any one of them, using the
 * EjbSet that contains the given node. It marks the bean as an entity or a session bean from
 * property markers on the implementation node. It collects the bean's remote-accessible attributes
 * as BeanField wrappers built through HttpParamFactory. Names are read from the "$name" property
 * on first request and then cached. The OperationCache is created on first request and shared
 * afterwards.
 */
package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;

import java.util.LinkedList;

public class EnterpriseBean {
	
	/**
	 * The three related nodes; whichever one matches the constructor's role is the passed node
	 * itself, and the other two come from the same EjbSet.
	 */
	protected RwiNode m_Bean;
	protected RwiNode m_Home;
	protected RwiNode m_Remote;

	protected String m_beanName;
	protected String m_homeName;
	protected String m_remoteName;
	protected String m_homeJndiName;
	/**
	 * Filled by the constructor, so hasFields and getFields can use it without a null check.
	 */
	protected LinkedList m_fields;
	protected boolean   m_isEntity;
	protected OperationCache m_OperationCache;
	
	/**
	 * Role must be exactly one of the three strings tested below, or "Unsupported role" is thrown;
	 * for example, with role "javax.ejb.EJBHome" the passed node becomes m_Home, and the bean and
	 * remote are looked up by role name.
	 */
	public EnterpriseBean(RwiNode ejb, String role) throws Exception {
		if (role.equals("ImplementationClass")) {
			EjbSet ejbSet = EjbSet.getByComponent(ejb, role);
			m_Bean   = ejb;
			m_Home   = ejbSet.getRwiNode("javax.ejb.EJBHome");
			m_Remote = ejbSet.getRwiNode("javax.ejb.EJBObject");
		}
		else if (role.equals("javax.ejb.EJBHome")) {
			EjbSet ejbSet = EjbSet.getByComponent(ejb, role);
			m_Bean   = ejbSet.getRwiNode("ImplementationClass");
			m_Home   = ejb;
			m_Remote = ejbSet.getRwiNode("javax.ejb.EJBObject");
		}
		else if (role.equals("javax.ejb.EJBObject")) {
			EjbSet ejbSet = EjbSet.getByComponent(ejb, role);
			m_Bean   = ejbSet.getRwiNode("ImplementationClass");
			m_Home   = ejbSet.getRwiNode("javax.ejb.EJBHome");
			m_Remote = ejb;
		}
		else {
			throw new Exception("Unsupported role");
		}
		
		// The entity marker is checked first, so a bean carrying both properties counts as an
		// entity; a bean with neither makes construction fail.
		if (((RwiPropertyMap)m_Bean).hasProperty("$ejbEntity")) {
			m_isEntity = true;
		}
		else if (((RwiPropertyMap)m_Bean).hasProperty("$ejbSession")) {
			m_isEntity = false;
		}
		else {
			throw new Exception("Undefined bean role");
		}
		
		fillUpFields();
	}
	
	/**
	 * Visits every member of the implementation node but keeps only those whose "$shapeType" is
	 * "Attribute" and whose BeanField reports remote access; the null guard makes any second call
	 * do nothing.
	 */
	protected void fillUpFields() throws Exception {
		if (m_fields != null) 
			return;

		m_fields = new LinkedList();
		
		RwiMemberEnumeration fields = m_Bean.members();
		while (fields.hasMoreElements()) {
			RwiMember field = fields.nextRwiMember();
			String shape = ((RwiPropertyMap)field).getProperty("$shapeType");
			if (shape != null && "Attribute".equals(shape)) {
				new HttpParamFactory();
				HttpParameter httpAttr = HttpParamFactory.createParameter(((RwiPropertyMap)field).getProperty("$type"),
					                                             ((RwiPropertyMap)field).getProperty("$name"),
					                                             field);
				BeanField bField = new BeanField(httpAttr);
				if (bField.isRemoteAccessible) {
					m_fields.add(bField);
				}
			}
		}
	}
	
	public RwiNode getBean() {
		return m_Bean;
	}
	
	public String getBeanName() {
		if (m_beanName == null) {
			m_beanName = ((RwiPropertyMap)m_Bean).getProperty("$name");
		}
		return m_beanName;
	}
	
	/**
	 * Reads the three names directly rather than through the cached getters, giving for example
	 * "Bean: A  Home: B  Remote: C" with two spaces between parts.
	 */
	public String getDescription() {
		StringBuffer descr = new StringBuffer();
		
		descr.append(new StringBuffer("Bean: ").append(((RwiPropertyMap)m_Bean).getProperty("$name")).append("  ").toString());
		descr.append(new StringBuffer("Home: ").append(((RwiPropertyMap)m_Home).getProperty("$name")).append("  ").toString());
		descr.append(new StringBuffer("Remote: ").append(((RwiPropertyMap)m_Remote).getProperty("$name")).toString());
		
		return descr.toString();
	}
	
	public LinkedList getFields() {
		return m_fields;
	}
	
	public RwiNode getHome() {
		return m_Home;
	}
	
	public String getHomeName() {
		if (m_homeName == null) {
			m_homeName = ((RwiPropertyMap)m_Home).getProperty("$name");
		}
		return m_homeName;
	}
	
	/**
	 * The JNDI name is taken from the implementation node; as with the other lazy getters, a null
	 * property is looked up again on the next call.
	 */
	public String getJndiName() {
		if (m_homeJndiName == null) {
			m_homeJndiName = ((RwiPropertyMap)m_Bean).getProperty("$ejbJNDIname");
		}
		return m_homeJndiName;
	}
	
	public OperationCache getOperationCache() {
		if (m_OperationCache == null) {
			m_OperationCache = new OperationCache(this);
		}
		return m_OperationCache;
	}
	
	public RwiNode getRemote() {
		return m_Remote;
	}
	
	public String getRemoteName() {
		if (m_remoteName == null) {
			m_remoteName = ((RwiPropertyMap)m_Remote).getProperty("$name");
		}
		return m_remoteName;
	}
	
	public boolean hasFields() {
		return !m_fields.isEmpty();
	}
	
	public boolean isEntity() {
		return m_isEntity;
	}
	
	/**
	 * The complement of isEntity, because the constructor admits only entity or session beans.
	 */
	public boolean isSession() {
		return !m_isEntity;
	}

}
