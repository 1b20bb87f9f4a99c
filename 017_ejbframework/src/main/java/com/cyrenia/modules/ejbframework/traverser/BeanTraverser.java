/*
 * Builds the tree node of one enterprise bean through a BeanManager. doTraverse makes the bean
 * node and lets the subclass add type-specific content through special. It then walks the bean's
 * members four times, adding env-entry, ejb-ref, security-role-ref and resource-ref children for
 * attributes marked ENV-REF, EJB-REF, SEC-ROLE-REF and RESOURCE-REF, and finally appends the bean
 * node to the parent. Links are followed only after setAssemblyEnvironment has set the flag and
 * built the LinksHelper. So that call must come before doTraverse to get ejb-links to target beans
 * and any security-role-ref at all.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.EJBFilter;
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
import java.util.Vector;

public abstract class BeanTraverser {
	/** creator of objects of tree model */
	protected BeanManager myManager;

	/** bean for investigation */
	protected RwiElement myBean;

	/** is used if investigated project has Assembler-pattern assembly */
	protected boolean hasAssemblerEnvironment = false;

	/** object which calculate all Links for given element */
	private LinksHelper myLnkHelper = null;

	/** informs user */
	protected Informator myInformator;

	/** creates object for traversing process with manager */
	public BeanTraverser(RwiElement bean, BeanManager mgr, Informator informator) {
		myBean = bean;
		myManager = mgr;
		myInformator = informator;
		// A new traverser starts without link information; only setAssemblyEnvironment turns it
		// on.
		hasAssemblerEnvironment = false;
	}

	/** continue traversing */
	public void doTraverse(TraverserNode parent) {

		// first calling which depends on bean type
		TraverserNode beanNode = myManager.createBean(myBean);

		// the special information depending to bean type
		special(myBean, beanNode);

		// recognize and create all env-entries
		RwiNode node = (RwiNode)myBean;
		RwiMemberEnumeration enumeration = node.members();
		while (enumeration.hasMoreElements()) {
			RwiMember theMember = enumeration.nextRwiMember();
			if ("Attribute".equals(((RwiPropertyMap)theMember).getProperty("$shapeType")) &&
				((RwiPropertyMap)theMember).hasProperty("ENV-REF")) {
				myManager.createEnvEntry(theMember, beanNode);
			}
		}

		// recognize and create all ejb-refs
		ScannerFilter ejbFilter = new EJBFilter();
		enumeration = node.members();
		while (enumeration.hasMoreElements()) {
			RwiMember theMember = enumeration.nextRwiMember();
			if ("Attribute".equals(((RwiPropertyMap)theMember).getProperty("$shapeType")) &&
				((RwiPropertyMap)theMember).hasProperty("EJB-REF")) {
				try {

				// createEJBRef may throw TreemodelException; the catch below prints its message
				// and moves on to the next member, so one bad reference does not stop the bean.
				TraverserNode ejbRef = myManager.createEJBRef(theMember, beanNode);
				// set ejb-link in <ejb-ref>
				boolean ejbLink = false;
				if (hasAssemblerEnvironment) {
					RwiLinkEnumeration links = myLnkHelper.getAllLinks(theMember);
					// Only the first link is examined. For an EJB target the ejb-link names that
					// bean, and any further links only raise a warning.
					if (links.hasMoreElements()) {
						RwiLink theLink = links.nextRwiLink();
						RwiElement destination = TraverserUtil.getOtherEndOfLink(theLink, theMember);
						myInformator.printInformation("ejb-ref Link is found from " +
										((RwiPropertyMap)theMember).getProperty("$fullName") + " to " +
										((RwiPropertyMap)destination).getProperty("$fullName"));
						if (ejbFilter.accepts(destination)) {
							ejbLink = true;
							myManager.createEJBLink(destination, ejbRef);

							if (links.hasMoreElements())
								myInformator.printWarning("EJB Reference " +
									((RwiPropertyMap)theMember).getProperty("$fullName") +
									" has more than one link to another EJB(s). Ignoring");

						}
						else {
							myInformator.printError("EJB Reference " +
									((RwiPropertyMap)theMember).getProperty("$fullName") +
									" has link not to another EJB: " +
									((RwiPropertyMap)destination).getProperty("$name") +
									". Reference link is ignored");
							// A link to a non-EJB skips the fallback below, so this ejb-ref gets
							// no ejb-link at all.
							continue;
						}
					}
				}

				// Without assembler environment, or without any link, the ejb-link is built from
				// the reference attribute itself.
				if (!ejbLink)
					myManager.createEJBLink(theMember, ejbRef);
				}
				catch (TreemodelException exc) {
					myInformator.printError(exc.getMessage());
				}
			}
		}

		// recognize and create all security role refs
		ScannerFilter securityRoleFilter = new SecurityRoleFilter();

		enumeration = node.members();
		while (enumeration.hasMoreElements()) {
			RwiMember theMember = enumeration.nextRwiMember();
			if ("Attribute".equals(((RwiPropertyMap)theMember).getProperty("$shapeType")) &&
				((RwiPropertyMap)theMember).hasProperty("SEC-ROLE-REF")) {
				// Security-role-refs are produced only in assembler environment; otherwise these
				// attributes yield nothing.
				if (hasAssemblerEnvironment) {
					RwiLinkEnumeration links = myLnkHelper.getAllLinks(theMember);
					boolean linkFound = false;
					RwiElement destination = null;
					// Links are scanned up to the first one that reaches a SecurityRole. Earlier
					// links to other objects are each reported and passed over, so destination
					// holds that role when linkFound is set.
					while (links.hasMoreElements()) {
						RwiLink theLink = links.nextRwiLink();
						destination = TraverserUtil.getOtherEndOfLink(theLink, theMember);
						if (securityRoleFilter.accepts(destination)) {
							if (linkFound) {
								myInformator.printWarning("SecurityRoleReference " +
									((RwiPropertyMap)theMember).getProperty("$fullName") +
									" has more than one link to SecurityRole(s). Ignoring");
								break;
							}
							else {
								linkFound = true;
								break;
							}
						}
						else {
							myInformator.printError("SecurityRoleReference " +
									((RwiPropertyMap)theMember).getProperty("$fullName") +
									" has link not to a SecurityRole: " +
									((RwiPropertyMap)destination).getProperty("$name") +
									". Reference link is ignored");
						}
					}
					// Without a role link no node is created; only a warning is printed.
					if (!linkFound)
						myInformator.printWarning("SecurityRoleReference " +
								((RwiPropertyMap)theMember).getProperty("$fullName") +
								" doesn't have SecurityRole associated");
					else {
						TraverserNode srRef = myManager.createSecRoleRef(theMember, beanNode);
						myManager.createSecRoleLink(destination, srRef);
					}
				}
			}
		}

		/* create resource-refs*/
		enumeration = node.members();
		while (enumeration.hasMoreElements()) {
			RwiMember theMember = enumeration.nextRwiMember();
			if ("Attribute".equals(((RwiPropertyMap)theMember).getProperty("$shapeType")) &&
				((RwiPropertyMap)theMember).hasProperty("RESOURCE-REF"))
				myManager.createResourceRef(theMember, beanNode);
		}

		// The bean node is attached last, after all its children have been added.
		parent.appendChild(beanNode);
	}

	/** is called in case of assembler pattern environment */
	public void setAssemblyEnvironment(Vector allElements) {
		hasAssemblerEnvironment = true;

		// The project elements plus this bean's own members form the helper's element set, so
		// links from the bean's reference attributes can be resolved.
		Vector elems = new Vector(allElements);
		RwiNode node = (RwiNode)myBean;
		RwiMemberEnumeration enumeration = node.members();
		while (enumeration.hasMoreElements()) {
			elems.addElement(enumeration.nextRwiMember());
		}

		myLnkHelper = new LinksHelperImpl(elems);
	}

	/** this method is called to generate specific information, depending from bean type */
	public abstract void special(RwiElement bean, TraverserNode result);
}
