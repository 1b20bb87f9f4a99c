package com.cyrenia.modules.ejbframework.traverser.xml;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.traverser.AssemblyManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.together.util.message.Informator;

import java.util.Enumeration;

import org.w3c.dom.Document;

/**
 * XML assembly manager
 */
public class XMLAssemblyManager extends XMLManager implements AssemblyManager {
    public XMLAssemblyManager(Document document, Informator informator) {
        super(document,informator);
    }
    /**
     * Creates XML assembly-descriptor element of deployment descriptor
     * and returns XMLDescriptorNode with this element
     */
    public TraverserNode createAssemblyDescriptor(TraverserNode parent) {
        TraverserNode result = myDocManager.createElement("assembly-descriptor");
        parent.appendChild(result);
        return result;
    }

    /** 
     * Creates XML container-transaction element of deployment descriptor
     * representing given element and return
     * XMLDescriptorNode with this element
     */
    public TraverserNode createContainerTransaction(RwiElement element) {
        TraverserNode containerTransactionDescriptor = myDocManager.createElement("container-transaction");
        // A null element yields a bare container-transaction element with no description.
        if (element != null) createDescription(element,containerTransactionDescriptor);
        return containerTransactionDescriptor;
    }

    /**
     * Creates XML object of deployment descriptor
     * method element which has not all constituents (e.g. method-params)
     * because element is Implicit.
     * Method creates and appends XMLDescriptorNode with this object
     * to the given container-transaction element of deployment descriptor.
     * Given parent node should corresponds to container-transaction element of descriptor.
     */
    public void createImplicitMethod(RwiElement element, TraverserNode parent) {
        TraverserNode methodDescriptor = myDocManager.createElement("method");
        // The description is added before the ejb-name so that it precedes the other children in
        // the method element.
        createDescription(element,methodDescriptor);

        String role = ((RwiPropertyMap)element).getProperty("$ejbRole");
        EjbSet ejbSet = EjbSet.getByComponent((RwiNode)element, role);
        // The EJB set is looked up by the element's "$ejbRole" and the entity bean node is taken
        // as the bean providing the ejb-name.
        RwiNode mainEJB = ejbSet.getRwiNode("javax.ejb.EntityBean");
        // With no entity bean in the set, the method element is dropped and nothing is appended to
        // parent.
        if(mainEJB == null) return;
        String ejbName = ((RwiPropertyMap)mainEJB).getProperty("$ejbBeanIdentifier");
        methodDescriptor.appendChild(myDocManager.createTextElement("ejb-name",ejbName));

        // Remote takes precedence when both markers are present; with neither, no method-intf is
        // written and the entry applies to both interfaces.
        if (((RwiPropertyMap)element).hasProperty("$ejbRemote")) {
            TraverserNode remoteIntf = myDocManager.createTextElement("method-intf","Remote");
            methodDescriptor.appendChild(remoteIntf);
        } else if (((RwiPropertyMap)element).hasProperty("$ejbHome")) {
			TraverserNode homeIntf = myDocManager.createTextElement("method-intf","Home");
            methodDescriptor.appendChild(homeIntf);
        }
        // An implicit element has no single method, so the wildcard "*" covers every method of the
        // bean.
        methodDescriptor.appendChild(myDocManager.createTextElement("method-name","*"));
        parent.appendChild(methodDescriptor);
    }

    /**
     * Creates XML object of deployment descriptor
     *  method element and appends XMLDescriptorNode with this object
     * to the given ejb element of deployment descriptor.
     * Given parent node should correspond to container-transaction
     * element of descriptor.
     */
    public void createMethod(RwiElement element, TraverserNode parent) {
        TraverserNode methodDescriptor = myDocManager.createElement("method");
        createDescription(element,methodDescriptor);

        // The element is cast to RwiMember here before the instanceof test below, so a non-member
        // fails on this cast and never reaches the message.
        RwiNode ejb = ((RwiMember)element).getContainingNode();
        String role = ((RwiPropertyMap)ejb).getProperty("$ejbRole");
        EjbSet ejbSet = EjbSet.getByComponent(ejb, role);
        // As in createImplicitMethod, with no entity bean node in the set the method element is
        // dropped and nothing is appended to parent.
        RwiNode mainEJB = ejbSet.getRwiNode("javax.ejb.EntityBean");
        if(mainEJB == null) return;
        String ejbName = ((RwiPropertyMap)mainEJB).getProperty("$ejbBeanIdentifier");
        methodDescriptor.appendChild(myDocManager.createTextElement("ejb-name",ejbName));

        if (!(element instanceof RwiMember)) {
            System.out.println("Internal error: createMethod is called not for RwiMember");
        } else 
        { 
            // The interface kind is taken from the class containing the method, not from the
            // method itself.
            RwiNode cls = ((RwiMember)element).getContainingNode();
            if (((RwiPropertyMap)cls).hasProperty("$ejbRemote")) {
                TraverserNode remoteIntf = myDocManager.createTextElement("method-intf","Remote");
                methodDescriptor.appendChild(remoteIntf);
            } else if (((RwiPropertyMap)cls).hasProperty("$ejbHome")) {
                TraverserNode homeIntf = myDocManager.createTextElement("method-intf","Home");
                methodDescriptor.appendChild(homeIntf);
            }
        }
        methodDescriptor.appendChild(myDocManager.createTextElement("method-name",((RwiPropertyMap)element).getProperty("$name")));
        RwiPropertyEnumeration params = ((RwiPropertyMap)element).properties("$parameter");
        // The method-params element is only created when there is at least one parameter, so a
        // no-argument method gets no method-params.
        if(((Enumeration)params).hasMoreElements()) {
            TraverserNode paramsNode = myDocManager.createElement("method-params");
            while(((Enumeration)params).hasMoreElements()) {
                RwiProperty theParam = params.nextRwiProperty();
                RwiPropertyMap theParamProps = theParam.getSubproperties();
                // Each parameter contributes its declared "$type", in enumeration order, as one
                // method-param.
                String type = theParamProps.getProperty("$type");
                paramsNode.appendChild(myDocManager.createTextElement("method-param",type));
            }
            methodDescriptor.appendChild(paramsNode);
        }
        parent.appendChild(methodDescriptor);
    }

    /**
     * Creates XML object of deployment descriptor
     * method-permission element. Since some of constituents
     * (method element) can be created only after all components
     * of deployment descriptor appeared (role, ejb, bean) method  does not
     * appended created node to parent.
     */
    public TraverserNode createMethodPermission(RwiElement element) {
        // The node is returned unattached; the caller appends it once its method elements can be
        // built.
        TraverserNode methodPermissionDescriptor = myDocManager.createElement("method-permission");
        createDescription(element,methodPermissionDescriptor);
        return methodPermissionDescriptor;
    }

    /**
     * Creates XML object of deployment descriptor
     * roleName element of simple type and appends
     * corresponding TraverserNode to the given parent node
     */
    public void createRoleName(RwiElement secRole, TraverserNode parent) {
        TraverserNode roleName = myDocManager.createTextElement("role-name",((RwiPropertyMap)secRole).getProperty("$name"));
        parent.appendChild(roleName);
    } 

   /**
     * Creates XML object of deployment descriptor
     * security-role element and appends corresponding
     * TraverserNode to the given parent node
     */
    public void createSecurityRole(RwiElement element,TraverserNode parent) {
        TraverserNode securityRoleDescriptor = myDocManager.createElement("security-role");
        createDescription(element,securityRoleDescriptor);
        createRoleName(element,securityRoleDescriptor);
        parent.appendChild(securityRoleDescriptor);
    }

    /**
     * Creates XML object of deployment descriptor
     * trans-attribute element of simple type and appends
     * corresponding TraverserNode to the given parent node
     */
    public void createTransAttribute(String type,TraverserNode parent) {
        TraverserNode attribute = myDocManager.createTextElement("trans-attribute",type);
        parent.appendChild(attribute);
    }
}
