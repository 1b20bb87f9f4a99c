/*
 * Builds the assembly-descriptor content from the project's model elements; an AssemblyManager
 * makes every node, and the nodes are attached to the parent given to doTraverse. The constructor
 * prepares a LinksHelper over the project elements plus every member of each EJB, so links ending
 * at bean methods can be followed. doTraverse runs three passes in order: security-role nodes,
 * then method-permission nodes checked against their links, then container-transaction nodes. Each
 * container-transaction node covers one transaction attribute and groups methods and whole EJBs.
 * Problems are reported through the Informator, and the affected element is skipped without
 * stopping the traversal.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.ContainerTransactionFilter;
import com.cyrenia.modules.ejbframework.traverser.util.EJBFilter;
import com.cyrenia.modules.ejbframework.traverser.util.MethodFilter;
import com.cyrenia.modules.ejbframework.traverser.util.MethodPermissionFilter;
import com.cyrenia.modules.ejbframework.traverser.util.SecurityRoleFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.linkshelper.LinksHelper;
import com.cyrenia.together.util.linkshelper.LinksHelperImpl;
import com.cyrenia.together.util.message.Informator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AssemblyTraverser {
	/** the object where model are created */
	private AssemblyManager	myAssemblyManager;

	/** the object which answers for links calculation */
	private LinksHelper	myLnkHelper;

	/** to write message to user */
	protected Informator	myInformator;

	/** all project's classes */
	private Vector myElements;


	/** creates object with manager */
	public AssemblyTraverser(Vector elements, AssemblyManager asmManager, Informator informator) {
		myElements = elements;
		myAssemblyManager = asmManager;
		myInformator = informator;

		// The copy leaves the caller's vector, kept as myElements, untouched while members are
		// added below.
		Vector linkedObjects = new Vector(myElements);

		// EJB members are added so that the helper's element set includes bean methods, which
		// method-permission and container-transaction links may point to.
		ScannerFilter ejbFilter = new EJBFilter();
		for (int i = 0; i < myElements.size(); i++) {
			RwiElement elem = (RwiElement)myElements.elementAt(i);
			if (ejbFilter.accepts(elem)) {
				RwiNode node = (RwiNode)elem;
				RwiMemberEnumeration enumeration = node.members();
				while (enumeration.hasMoreElements()) {
					linkedObjects.addElement(enumeration.nextRwiMember());
				}
			}
		}
		myLnkHelper = new LinksHelperImpl(linkedObjects);
	}


	/** starts traversing */
	public void doTraverse(TraverserNode parent) {
		ScannerFilter securityRoleFilter = new SecurityRoleFilter();
		ScannerFilter methodPermissionFilter = new MethodPermissionFilter();
		ScannerFilter methodFilter = new MethodFilter();
		ScannerFilter ejbFilter = new EJBFilter();
		ScannerFilter secRoleFilter = new SecurityRoleFilter();

		//create security-role elements
		for (int i = 0; i < myElements.size(); i++) {
			RwiElement elem = (RwiElement)myElements.elementAt(i);
			if (securityRoleFilter.accepts(elem))
				myAssemblyManager.createSecurityRole(elem, parent);
		}

		// create method-permission elements
		for (int i = 0; i < myElements.size(); i++) {
			RwiElement elem = (RwiElement)myElements.elementAt(i);
			if (methodPermissionFilter.accepts(elem)) {
				boolean success = true;
				// The method-permission node is made before its links are checked. When any check
				// below fails, the loop continues before appendChild, so the node is left out of
				// the tree.
				TraverserNode mp = myAssemblyManager.createMethodPermission(elem);

				// recognize role-name and methods
				Vector secRoles = new Vector();   //SecurityRole
				Vector methods = new Vector();    //Method
				Vector ejbs = new Vector();       //IMPLICIT method of EJB
				RwiLinkEnumeration links = myLnkHelper.getAllLinks(elem);
				while (links.hasMoreElements()) {
					RwiLink theLink = links.nextRwiLink();
					// Each linked object is classified in a fixed order: security role, then
					// method, then whole EJB, which stands for an implicit method covering the
					// bean.
					RwiElement pointedObject = TraverserUtil.getOtherEndOfLink(theLink, elem);
					if (secRoleFilter.accepts(pointedObject)) {
						secRoles.addElement(pointedObject);
						continue;
					}
					if (methodFilter.accepts(pointedObject)) {
						methods.addElement(pointedObject);
						continue;
					}
					if (ejbFilter.accepts(pointedObject)) {
						ejbs.addElement(pointedObject);
						continue;
					}
					// A single link to any other kind of object rejects the whole permission:
					// success is cleared and the remaining links are not read.
					myInformator.printError("MethodPermission is linked to object '" +
								((RwiPropertyMap)pointedObject).getProperty("$name") +
								"', which is not SecurityRole or Method. Skipped");
					success = false;
					break;
				}
				if (!success) continue;
				// A permission needs at least one role and at least one method or EJB. For
				// example, links to role Admin and method m give one role-name child and one
				// method child, while a link to Admin alone gives only the error.
				if (secRoles.size() < 1) {
					myInformator.printError("MethodPermission has no associated Security Role. Skipped");
					continue;
				}
				if (methods.size() + ejbs.size() < 1) {
					myInformator.printError("MethodPermission has no associated Methods. Skipped");
					continue;
				}
				for (int index = 0; index < secRoles.size(); index++) {
					myAssemblyManager.createRoleName((RwiElement)secRoles.elementAt(index), mp);
				}
				for (int index = 0; index < methods.size(); index++) {
					myAssemblyManager.createMethod((RwiElement)methods.elementAt(index), mp);
				}
				for (int index = 0; index < ejbs.size(); index++) {
					myAssemblyManager.createImplicitMethod((RwiElement)ejbs.elementAt(index), mp);
				}
				parent.appendChild(mp);
			}
		}

        // create container-transaction elements
        ScannerFilter containerTransactionFilter = new ContainerTransactionFilter();
        // Grouping table: each transaction attribute string maps to the methods and EJBs that will
        // share one container-transaction node.
        Hashtable containerTransactions = new Hashtable(); // transaction type (String)-> Vector of methods (RwiElement)
        // Holds every method or EJB already given an attribute by an explicit
        // ContainerTransaction; the later pass skips these, so an explicit link wins over the
        // value stored on the method or bean.
        Vector methodsWithDefinedTransAttr = new Vector(); // Vector of Methods with defined transaction attribute

        for(int i = 0; i < myElements.size(); i++) {
            RwiElement elem = (RwiElement)myElements.elementAt(i);
            if(containerTransactionFilter.accepts(elem)){ // found ContainerTransaction element
                // creating first correspondence between container transaction and methods
                String transType = ((RwiPropertyMap)elem).getProperty("$ejbTransactionAttribute");
                // An element without an attribute value is reported on standard output, not
                // through the Informator, and contributes nothing.
                if(transType == null || transType.length() < 1) {
                    System.out.println("Internal error: ContainerTransaction element doesn't have transaction attribute definition");
                    continue;
                }
                // Get-or-create, so two ContainerTransactions with the same attribute share one
                // vector. The entry exists even when no link is added, which is why empty vectors
                // are skipped when nodes are created.
                Vector methods = (Vector) containerTransactions.get(transType);
                if(methods == null){
                    methods = new Vector();
                    containerTransactions.put(transType, methods);
                }
                // get all linked elements
                RwiLinkEnumeration links = myLnkHelper.getAllLinks(elem);
                while (links.hasMoreElements()) {
                    RwiLink theLink = links.nextRwiLink();
                    RwiElement pointedObject = TraverserUtil.getOtherEndOfLink(theLink, elem);
                    // An object that is already assigned, even by an earlier link of this same
                    // element, is reported and the link is ignored; the first assignment stays.
                    if (methodsWithDefinedTransAttr.contains(pointedObject)){
                        myInformator.printError("The object "+ ((RwiPropertyMap) pointedObject).getProperty("$name") +
                            " has more than one container transaction association");
                        continue;
                    }
                    if (methodFilter.accepts(pointedObject)) { // found Method
                        if(!methods.contains(pointedObject)){
                            methods.addElement(pointedObject);
                            methodsWithDefinedTransAttr.addElement(pointedObject);
                        }
                        continue;
                    }
                    if (ejbFilter.accepts(pointedObject)) { // found EJB
                        if(!methods.contains(pointedObject)){
                            methods.addElement(pointedObject);
                            methodsWithDefinedTransAttr.addElement(pointedObject);
                        }
                        continue;
                    }
                    // A link to something that is neither a method nor an EJB stops reading this
                    // element's remaining links, but objects already collected from it keep the
                    // attribute.
                    myInformator.printError("ContainerTransaction '" +
                                ((RwiPropertyMap)elem).getProperty("TransactionAtt")+
                                "' is linked to an object '" +
                                ((RwiPropertyMap)pointedObject).getProperty("$name") +
                                "', which is not Method or EJB. Skipped");
                    break;
                }
            }
        }

        for(int i = 0; i < myElements.size(); i++) {
            RwiElement elem = (RwiElement)myElements.elementAt(i);
            if(ejbFilter.accepts(elem)){
                // resolving investigated EJB to list of methods with defined transaction attribute
                // or EJB class transaction attribute
                if(!methodsWithDefinedTransAttr.contains(elem)){
                    String clsTransAttr =
                        ((RwiPropertyMap)elem).getProperty("$ejbTransactionAttribute");
                    // A bean without its own attribute falls back to "NotSupported". The bean
                    // itself is grouped and stands for all its methods.
                    if(clsTransAttr == null || clsTransAttr.length() < 1){
                        // transaction attribute not defined for class, using default !
                        clsTransAttr = "NotSupported";
                    }
                    Vector methods = (Vector) containerTransactions.get(clsTransAttr);
                    if(methods == null){
                        methods = new Vector();
                        containerTransactions.put(clsTransAttr, methods);
                    }
                    // The bean is grouped under its own value only when it is not explicitly
                    // linked; its methods are still examined below either way.
                    methods.addElement(elem);
                }
                // resolving methods without defined trans attr
                RwiMemberEnumeration enumeration = ((RwiNode)elem).members();
                while (enumeration.hasMoreElements()) {
                    RwiMember member = enumeration.nextRwiMember();
                    if(methodFilter.accepts(member)){
                        if(!methodsWithDefinedTransAttr.contains(member)){
                            String transType = ((RwiPropertyMap)member).getProperty("$ejbTransactionAttribute");
                            // Methods with no value or with "<bean default>" are skipped because
                            // the bean entry already covers them. Example: bean B with "Required",
                            // method m with "Mandatory" and method n with "<bean default>" yield
                            // Required→[B] and Mandatory→[m], giving two container-transaction
                            // nodes.
                            if(transType == null || transType.length() < 1 || transType.equals("<bean default>")){
                                continue; // method uses class defined value
                            }
                            Vector methods = (Vector) containerTransactions.get(transType);
                            if(methods == null){
                                methods = new Vector();
                                containerTransactions.put(transType, methods);
                            }
                            methods.addElement(member);
                        }
                    }
                }
            }
        }

        // now creating container transactions
        Enumeration trans = containerTransactions.keys();
        // Hashtable key enumeration order is unspecified, so the order of container-transaction
        // nodes under the parent does not follow element order.
        while(trans.hasMoreElements()){
            String trans_attr = (String) trans.nextElement();
            Vector methods = (Vector) containerTransactions.get(trans_attr);
            if (methods.size() < 1) { // nothing to create
                continue;
            }
            // No model element is passed in; the node's content comes only from the method
            // children and the trans-attribute added below.
            TraverserNode ct = myAssemblyManager.createContainerTransaction(null);
            for(int i=0;i< methods.size();i++){
                RwiElement pointedObject = (RwiElement) methods.elementAt(i);
                // A grouped method gives an explicit method child, and a grouped EJB gives an
                // implicit one covering the whole bean.
                if(methodFilter.accepts(pointedObject)){
                    myAssemblyManager.createMethod(pointedObject, ct);
                    continue;
                }
                if (ejbFilter.accepts(pointedObject)) { // found EJB
                    myAssemblyManager.createImplicitMethod(pointedObject, ct);
                    continue;
                }
                // An object of another kind ends the loop for this attribute, yet the node still
                // gets its trans-attribute and is appended.
                myInformator.printError("Internal error '" +
                            ((RwiPropertyMap)pointedObject).getProperty("TransactionAtt")+
                            "' is not a method or EJB to associate with container transaction.");
                break;
            }
            // The trans-attribute child is added after all method children, then the finished node
            // is attached to the parent.
            myAssemblyManager.createTransAttribute(trans_attr, ct);
            parent.appendChild(ct);
        }


	}

}
