/*
 * Diagnostic bean callbacks for the descriptor traversal: each bean is reported through the
 * Informator as a one-line summary, and the structural callbacks return labelled DiagnosticNode
 * placeholders appended to their parent. Callbacks for fields, links, entries and properties are
 * left empty.
 */
package com.cyrenia.modules.ejbframework.step.diagnostic;

import com.cyrenia.modules.ejbframework.traverser.BeanManager;
import com.cyrenia.modules.ejbframework.traverser.TreemodelException;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.message.Informator;

public class DiagnosticBeanManager implements BeanManager {
	
	private Informator myInformator;
	
	public DiagnosticBeanManager(Informator informator) {
		super();
		myInformator = informator;
	}
	
	/**
	 * Builds text such as "EJB: Account [entity]" from the $ejbBeanIdentifier property.
	 * $ejbSession is tested before $ejbEntity, so a bean carrying both is reported as session, and
	 * one with neither as UNKNOWN. The element must also be an RwiPropertyMap or the cast throws
	 * ClassCastException.
	 */
	public TraverserNode createBean(RwiElement myBean) {
		String message = "EJB: ";
		message += ((RwiPropertyMap)myBean).getProperty("$ejbBeanIdentifier");
		if (((RwiPropertyMap)myBean).hasProperty("$ejbSession")) {
			message += " [session]";
		} else if (((RwiPropertyMap)myBean).hasProperty("$ejbEntity")) {
			message += " [entity]";
		} else {
			message += " [UNKNOWN]";
		}
			
		// The same text is printed and used as the returned node's label.
		myInformator.printInformation(message);
		return new DiagnosticNode(message);
	}
	
	public void createCMPField(RwiElement element, TraverserNode parent) {
	}
	
	public void createEJBLink(RwiElement element, TraverserNode parent) {
	}
	
	public TraverserNode createEJBRef(RwiElement element, TraverserNode parent) throws TreemodelException {
		TraverserNode result = new DiagnosticNode("ejb-ref");
		parent.appendChild(result);
		return result;
	}
	
	public TraverserNode createEnterpriseBeans(TraverserNode parent) {
		TraverserNode result = new DiagnosticNode("enterprise-beans");
		parent.appendChild(result);
		return result;
	}
	
	public void createEnvEntry(RwiElement element, TraverserNode parent) {
	}
	
	public void createPersistenceProps(RwiElement element, TraverserNode parent) {
	}
	
	public void createPrimkeyField(RwiElement element, TraverserNode parent) {
	}
	
	public void createResourceRef(RwiElement element, TraverserNode parent) {
	}
	
	public void createSecRoleLink(RwiElement element, TraverserNode parent) {
	}
	
	public TraverserNode createSecRoleRef(RwiElement element, TraverserNode parent) {
		TraverserNode result = new DiagnosticNode("sec-role-ref");
		parent.appendChild(result);
		return result;
	}
	
	public void createSessionProperties(RwiElement element, TraverserNode parent) {
	}
	
}
