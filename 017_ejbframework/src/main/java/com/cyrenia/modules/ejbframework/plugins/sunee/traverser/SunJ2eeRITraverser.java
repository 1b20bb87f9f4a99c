package com.cyrenia.modules.ejbframework.plugins.sunee.traverser;

import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.EJBFilter;
import com.cyrenia.modules.ejbframework.traverser.util.SecurityRoleFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;
import java.util.Vector;

/**
 * @semantics Traverses the project elements and lets the manager create the J2EE RI specific information nodes
 */
public class SunJ2eeRITraverser implements Traverser
{
	private SunJ2eeRIManager myManager;
	private Properties myProperties;
	private Informator myInformator;

	/** @semantics Instantiates with the given manager, properties and informator */
	public SunJ2eeRITraverser(SunJ2eeRIManager manager, Properties props, Informator informator)
	{
		myManager = manager;
		myProperties = props;
		myInformator = informator;
	}

	/**
	 * @semantics Traverses the project elements and lets the manager create the J2EE RI specific information nodes
	 */
	public void doTraverse(ProjectScanner scanner)
	{
		Vector allElements = scanner.getElements();

		// Create J2ee Server:		
		String serverName = myProperties.getProperty("ri_ServerName");
		// A missing server name becomes an empty string, so the server-name element is still
		// written rather than given a null value.
		if (serverName == null)
		{
			serverName = "";
		}
		// The root must exist before any other node, since rolemapping and enterprise-beans both
		// hang under it.
		TraverserNode root = myManager.createJ2eeRiSpecificInformation(serverName);

		// Create Rolemapping:
		TraverserNode rolemapping = myManager.createRolemapping(root);

		// Create Roles:
		ScannerFilter securityRoleFilter = new SecurityRoleFilter();

		// Every security role accepted by the filter gets its own role node, and each one receives
		// the same configured principal and group.
		for (int i = 0; i < allElements.size(); i++) // All entities of one project
		{
			RwiElement elem = (RwiElement) allElements.elementAt(i); // One entity

			// Create Security Role:
			if (securityRoleFilter.accepts(elem))
			{
				// The principals and groups containers are always created, even when no principal
				// or group is configured, so a role never lacks them.
				TraverserNode role = myManager.createRole(elem, rolemapping);

				// Create Principals:
				TraverserNode principals = myManager.createPrincipals(role);
				String predefinedPrincipal = myProperties.getProperty("ri_Principal");
				// An empty principal property counts as unset, the same as a missing one.
				if (predefinedPrincipal != null && predefinedPrincipal.length() > 0)
				{
					myManager.createPrincipal(predefinedPrincipal, principals);
				}

				// Create UserGroups:
				TraverserNode groups = myManager.createGroups(role);
				// An empty group property counts as unset, the same as a missing one.
				String predefinedGroup = myProperties.getProperty("ri_Group");
				if (predefinedGroup != null && predefinedGroup.length() > 0)
				{
					myManager.createGroup(predefinedGroup, groups);
				}

			} // if end

		} // for end

		// Create EJBs:
		TraverserNode enterpriseBeans = myManager.createEnterpriseBeans(root);

		// Accepts EJB bean classes, but no interfaces
		ScannerFilter ejbBeanClassFilter = new EJBFilter()
		{
			// The bean class is accepted only if the base filter accepts it and it lacks the
			// "$interface" property, which keeps home and remote interfaces from producing ejb
			// nodes.
			public boolean accepts(RwiElement elem)
			{
				return super.accepts(elem) && !((RwiPropertyMap) elem).hasProperty("$interface");
			}
		};

		// Beans are scanned in a second pass, so all role nodes come before enterprise-beans in
		// document order.
		for (int i = 0; i < allElements.size(); i++) // All entities of one project
		{
			RwiElement elem = (RwiElement) allElements.elementAt(i); // One entity

			if (ejbBeanClassFilter.accepts(elem))
			{
				// Create EJB:
				TraverserNode ejb = myManager.createEjb(elem, enterpriseBeans);

				// Create Resource Ref:
				RwiMemberEnumeration enumeration = ((RwiNode) elem).members();

				// All resource-ref members are written before any ejb-ref member of the same bean,
				// which is why the members are enumerated twice.
				while (enumeration.hasMoreElements())
				{
					RwiMember theMember = enumeration.nextRwiMember();

					// Only members whose "$shapeType" is "Attribute" are considered for
					// resource-ref.
					if ("Attribute".equals(((RwiPropertyMap) theMember).getProperty("$shapeType")))
					{
						if (((RwiPropertyMap) theMember).hasProperty("RESOURCE-REF"))
						{
							TraverserNode resourceRef = myManager.createResourceRef(theMember, ejb);
							String defaultResourcePrincipleName = myProperties.getProperty("ri_defResourcePrincipleName");
							String defaultResourcePrinciplePwd = myProperties.getProperty("ri_defResourcePrinciplePwd");
							// The default principal is added only when both name and password are
							// non-empty; one without the other adds nothing.
							if (defaultResourcePrincipleName != null && defaultResourcePrincipleName.length() > 0 &&
								defaultResourcePrinciplePwd != null && defaultResourcePrinciplePwd.length() > 0)
							{
								myManager.createDefaultResourcePrincipal(defaultResourcePrincipleName, defaultResourcePrinciplePwd, resourceRef);
							}
						}
					}
				} // while

				// Create Ejb Ref:
				enumeration = ((RwiNode) elem).members();

				while (enumeration.hasMoreElements())
				{
					RwiMember theMember = enumeration.nextRwiMember();

					if ("Attribute".equals(((RwiPropertyMap) theMember).getProperty("$shapeType")))
					{
						if (((RwiPropertyMap) theMember).hasProperty("EJB-REF"))
						{
							myManager.createEjbRef(theMember, ejb);
						}
					}
				} // while
				
			} // if end

		} // for end

	} // doTraverse end

} // class end
