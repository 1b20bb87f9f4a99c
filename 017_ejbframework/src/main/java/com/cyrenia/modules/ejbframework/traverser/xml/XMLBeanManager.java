package com.cyrenia.modules.ejbframework.traverser.xml;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.traverser.BeanManager;
import com.cyrenia.modules.ejbframework.traverser.TreemodelException;
import com.cyrenia.modules.ejbframework.traverser.util.CMPFieldFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Enumeration;

import org.w3c.dom.Document;

/**
 * XML bean manager
 *
 */
public class XMLBeanManager extends XMLManager implements BeanManager {
    private boolean isPrimaryKeyClass;

    public XMLBeanManager(Document document, Informator informator) {
        super(document,informator);
        // Starts as true and is not changed by any code shown here.
        isPrimaryKeyClass =  true;
    }

    /**
     *  Returns the fully qualified name for the given short name of a
     *  basic java type, or the given string unchanged if it is not one.
     */
    private String checkValueJavaType(String value) {
        // Only these exact short names are mapped; for example "Integer" becomes
        // "java.lang.Integer", while "int" or an already qualified name is returned unchanged. A
        // null value throws NullPointerException.
        if (value.equals("String")) value = "java.lang.String";
        else if (value.equals("Integer")) value = "java.lang.Integer";
        else if (value.equals("Short")) value = "java.lang.Short";
        else if (value.equals("Number")) value = "java.lang.Number";
        else if (value.equals("Double")) value = "java.lang.Double";
        else if (value.equals("Float")) value = "java.lang.Float";
        else if (value.equals("Boolean")) value = "java.lang.Boolean";
        else if (value.equals("Character")) value = "java.lang.Character";
        else if (value.equals("Long")) value = "java.lang.Long";
        else if (value.equals("Byte")) value = "java.lang.Byte";
        else if (value.equals("Calendar")) value = "java.util.Calendar";
        else if (value.equals("Date")) value = "java.util.Date";
        else if (value.equals("Time")) value = "java.sql.Time";
        else if (value.equals("Timestamp")) value = "java.sql.Timestamp";
        else if (value.equals("Void")) value = "java.lang.Void";
        else if (value.equals("Object")) value = "java.lang.Object";
        return value;
    }

    /**
     * Creates XML session or entity element of session group
     * of deployment descriptor according to type of element
     * and returns TraverserNode with this element
     */
    public TraverserNode createBean(RwiElement beanNode) {
        TraverserNode parent;
        // Session is checked first, so an element marked both session and entity becomes a session
        // element.
        if (((RwiPropertyMap) beanNode).hasProperty("$ejbSession")) {
            parent = myDocManager.createElement("session");
        } else
        if (((RwiPropertyMap) beanNode).hasProperty("$ejbEntity")) {
            parent = myDocManager.createElement("entity");
        } else throw new IllegalArgumentException("BeanDescriptor initialized with non-EJB element");
        createDescription(beanNode, parent);

        String name = ((RwiPropertyMap) beanNode).getProperty("displayName");
        // Optional display name and icons are written only when present and non-empty.
        if(name!=null && name.length()>0)
            parent.appendChild(myDocManager.createTextElement("display-name", name));

        name = ((RwiPropertyMap) beanNode).getProperty("smallIcon");
        if (name != null && name.length() > 0)
            parent.appendChild(myDocManager.createTextElement("small-icon", name));

        name = ((RwiPropertyMap) beanNode).getProperty("largeIcon");
        if(name != null && name.length()>0)
            parent.appendChild(myDocManager.createTextElement("large-icon", name));

            //part, containing information from EJB's core
        String ejbName = ((RwiPropertyMap) beanNode).getProperty("$ejbBeanIdentifier");
        parent.appendChild(myDocManager.createTextElement("ejb-name", ejbName));

        // The EJB set is always looked up with the entity bean role, for session beans as well.
        EjbSet ejbSet = EjbSet.getByComponent((RwiNode)beanNode, "javax.ejb.EntityBean");

        RwiNode homeNode =ejbSet.getRwiNode("javax.ejb.EJBHome");
        // A missing home or remote interface still produces the element, with empty text.
        String homeName = homeNode != null ? ((RwiPropertyMap) homeNode).getProperty("$fullName") : "";
        parent.appendChild(myDocManager.createTextElement("home", homeName));

        RwiNode remoteNode =ejbSet.getRwiNode("javax.ejb.EJBObject");
        String remoteName = remoteNode != null ? ((RwiPropertyMap) remoteNode).getProperty("$fullName") : "";
        parent.appendChild(myDocManager.createTextElement("remote", remoteName));

        String ejbClass = ((RwiPropertyMap) beanNode).getProperty("$fullName");
        parent.appendChild(myDocManager.createTextElement("ejb-class", ejbClass));

        return parent;
    }

    /**
     * Creates XML object of deployment descriptor
     * CMPField element for cmp-field element and appends
     * XMLDescriptorNode with this object to the given
     * entity element of deployment descriptor.
     * Given parent node should corresponds to entity element of descriptor.
     */
    public void createCMPField(RwiElement element, TraverserNode parent) {
        RwiNode node = (RwiNode)element;

        boolean isContainerManaged = ((RwiPropertyMap)element).hasProperty("$ejbContainerManagedPersistence");
        // Bean-managed entities get no cmp-field elements.
        if(!isContainerManaged) return;
        
        RwiMemberEnumeration attributes = node.members();
        ScannerFilter cmpFieldFilter = new CMPFieldFilter();
        while(((Enumeration)attributes).hasMoreElements()) {
            RwiMember member = (RwiMember)((Enumeration)attributes).nextElement();
            // Only members accepted by CMPFieldFilter become cmp-field entries, each wrapping a
            // single field-name.
            if (cmpFieldFilter.accepts(member)) {
                TraverserNode fieldChild = myDocManager.createTextElement("field-name", ((RwiPropertyMap)member).getProperty("$name"));
                TraverserNode cmpChild = myDocManager.createElement("cmp-field");
                cmpChild.appendChild(fieldChild);
                parent.appendChild(cmpChild);
            }
        }
    }

    /**
     *  Creates XML object of deployment descriptor
     *  EJBLink element and appends XMLDescriptorNode with this
     *  object to the given ejb-ref element of deployment descriptor.
     *  Given parent node should corresponds to ejb-ref element of descriptor.
     */
    public void createEJBLink(RwiElement element, TraverserNode parent) {
        String link = ((RwiPropertyMap)element).getProperty("EJBLink");
        if (link !=null && link.length() >0) {
            parent.appendChild(myDocManager.createTextElement("ejb-link", link));
        }
    }

    /**
     *  Creates XML object of deployment descriptor
     *  ejb-ref element and appends XMLDescriptorNode with this
     *  object to the given bean element of deployment descriptor.
     *  Given parent node should correspond to bean element of deployment
     *  descriptor.
     */
    public TraverserNode createEJBRef(RwiElement element, TraverserNode parent) throws TreemodelException {
        TraverserNode ejbRef = myDocManager.createElement("ejb-ref");
        createDescription(element,ejbRef);

        // The initial value, when set, takes priority over the member name for the reference name.
        String name=((RwiPropertyMap)element).getProperty("$initialValue");
        if (name==null || name.length()<1)
            name=((RwiPropertyMap)element).getProperty("$name");
        // The name must not be null here, as removeQuotes dereferences it.
        name = removeQuotes(name);
        ejbRef.appendChild(myDocManager.createTextElement("ejb-ref-name",name));

        String type = ((RwiPropertyMap)element).getProperty("ReferenceType");
        if (type==null || type.length()<1)
        {
            myInformator.printError("EJB reference unknown type: " + ((RwiPropertyMap)element).getProperty("$fullName") + ". Used 'Session'");
            // A missing type is reported and defaults to Session instead of aborting.
            type ="Session";
        }
        ejbRef.appendChild(myDocManager.createTextElement("ejb-ref-type",type));

        String home = ((RwiPropertyMap)element).getProperty("$HomeInterface");
        if (home==null || home.length()<1)
        {
            // A missing home interface aborts the reference; nothing has been appended to parent
            // yet, so the reference is left out entirely.
            throw new TreemodelException("EJB reference doesn't define Home interface: " + ((RwiPropertyMap)element).getProperty("$fullName") + ". Skipping EJB reference");
        }
        ejbRef.appendChild(myDocManager.createTextElement("home",home));

        String remote = ((RwiPropertyMap)element).getProperty("$RemoteInterface");
        // A missing remote interface aborts the reference, as for the home interface.
        if (remote==null || remote.length()<1){
            throw new TreemodelException("EJB reference doesn't define Remote interface: " + ((RwiPropertyMap)element).getProperty("$fullName") + ". Skipping EJB reference");
        }
        ejbRef.appendChild(myDocManager.createTextElement("remote",remote));
        // The ejb-ref is attached only after every required child has been added, so a thrown
        // exception leaves parent unchanged.
        parent.appendChild(ejbRef);
        return ejbRef;
    }

    /**
     *  Creates XML enterprise-beans element of deployment descriptor,
     *  appends it to the given parent node and returns it.
     */
    public TraverserNode createEnterpriseBeans(TraverserNode parent) {
        TraverserNode result=myDocManager.createElement("enterprise-beans");
        parent.appendChild(result);
        return result;
    }

    /** 
     * Creates XML enviroment element of deployment descriptor
     * enterprise bean group and appends XMLDescriptionNode with this element
     * to the given parent node.
     */
    public void createEnvEntry(RwiElement element,TraverserNode parent) {
        TraverserNode envEntry = myDocManager.createElement("env-entry");

        createDescription(element,envEntry);

        // Same naming rule as references: the initial value wins, then the member name, with
        // surrounding quotes removed.
        String name=((RwiPropertyMap)element).getProperty("$initialValue");
        if (name==null || name.length()<1)
            name=((RwiPropertyMap)element).getProperty("$name");
        name = removeQuotes(name);
        TraverserNode envEntryName=myDocManager.createTextElement("env-entry-name",name); 
        envEntry.appendChild(envEntryName);


        String type = ((RwiPropertyMap)element).getProperty("EnvironmentEntryType");
        if (type==null || type.length()<1) 
        {
            myInformator.printError("Environment entry doesn't define type: " + ((RwiPropertyMap)element).getProperty("$fullName") + ". Used 'java.lang.String'");
            type = "java.lang.String";
        }
        TraverserNode envEntryType=myDocManager.createTextElement("env-entry-type",type);
        envEntry.appendChild(envEntryType);
 
        String value = ((RwiPropertyMap)element).getProperty("EnvironmentEntryValue");
        if (value==null || value.length()<1)
            value=name;
        TraverserNode envEntryValue=myDocManager.createTextElement("env-entry-value",value);
        envEntry.appendChild(envEntryValue);
        parent.appendChild(envEntry);
    }

    /**
     * Creates XML object of deployment descriptor
     * persistence-type and prim-key-class elements and appends
     * XMLDescriptorNode with this object to the given
     * entity element of deployment descriptor.
     * Given parent node should corresponds to entity element of descriptor.
     */
    public void createPersistenceProps(RwiElement element, TraverserNode parent) {
        boolean containerManaged = ((RwiPropertyMap)element).hasProperty("$ejbContainerManagedPersistence");
        // Container-managed persistence maps to "Container", anything else to "Bean".
        String persistenceType = containerManaged ? "Container" : "Bean";
        parent.appendChild(myDocManager.createTextElement("persistence-type", persistenceType));
        EjbSet ejbSet = EjbSet.getByComponent((RwiNode) element, "javax.ejb.EntityBean");

        // The primary key class is taken from the Serializable node of the entity's EJB set.
        RwiNode pkNode = ejbSet.getRwiNode("java.io.Serializable");
        String pkName = (pkNode != null) ?
                ((RwiPropertyMap)pkNode).getProperty("$fullName") : null;
        // With no key class, or when the bean is marked as having a simple key, the key type comes
        // from the attributes instead.
        if(pkName==null||((RwiPropertyMap)element).hasProperty("hasSimplePK")) {
            RwiNode node = (RwiNode)element;
            RwiMemberEnumeration attributes=node.members();
            while(((Enumeration)attributes).hasMoreElements()) {
                RwiMember member = (RwiMember)((Enumeration)attributes).nextElement();
                if(((RwiPropertyMap)member).hasProperty("$primaryKey")) {
                    // If several members carry "$primaryKey", the last one wins; if none does and
                    // no key class was found, prim-key-class is written with null text.
                    pkName = ((RwiPropertyMap)member).getProperty("$type");
                    // checking the type of attribute
                    pkName = checkValueJavaType(pkName);
                }
            }
        }
        parent.appendChild(myDocManager.createTextElement("prim-key-class", pkName));

        // Reentrant is derived from the presence of the "ejbReentrant" property, not its value.
        String reentrant = ((RwiPropertyMap)element).hasProperty("ejbReentrant") ? "True" : "False";
        parent.appendChild(myDocManager.createTextElement("reentrant", reentrant));
    }

    /**
     * Creates XML object of deployment descriptor
     * primkey-field element of String type and appends
     * XMLDescriptorNode with this object to the given
     * entity element of deployment descriptor.
     * Given parent node should corresponds to entity element of descriptor.
     */
    public void createPrimkeyField(RwiElement element, TraverserNode parent) {
        // A primkey-field is only written for container-managed entities with a simple primary
        // key.
        if (!((RwiPropertyMap)element).hasProperty("$ejbContainerManagedPersistence") ||
            !((RwiPropertyMap)element).hasProperty("hasSimplePK") ) {
                return;
            }
        RwiNode node = (RwiNode)element;

        RwiMemberEnumeration attributes=node.members();
        while(((Enumeration)attributes).hasMoreElements()) {
            RwiMember member = (RwiMember)((Enumeration)attributes).nextElement();
            if(((RwiPropertyMap)member).hasProperty("$primaryKey")) {
                // Every member flagged as a primary key produces its own primkey-field element.
                parent.appendChild(myDocManager.createTextElement("primkey-field", ((RwiPropertyMap)member).getProperty("$name")));
            }
        }
    }

    /**
     * Creates XML object of deployment descriptor
     * resource-ref element and appends XMLDescriptorNode with this
     * object to the given bean element of deployment descriptor.
     * Given parent node should correspond to bean element of deployment
     * descriptor.
     */
    public void createResourceRef(RwiElement element, TraverserNode parent){
        TraverserNode resRef = myDocManager.createElement("resource-ref");
        createDescription(element,resRef);

        String name=((RwiPropertyMap)element).getProperty("$initialValue");
        if (name==null || name.length()<1)
            name=((RwiPropertyMap)element).getProperty("$name");
        name = removeQuotes(name);
        resRef.appendChild(myDocManager.createTextElement("res-ref-name",name));

        String type = ((RwiPropertyMap)element).getProperty("ResourceRefType");
        if (type==null || type.length()<1)
        {
            myInformator.printError("Resource reference unknown type: " + ((RwiPropertyMap)element).getProperty("$fullName") + ". Used 'javax.sql.DataSource'");
            // Missing resource type and auth are reported and replaced with defaults rather than
            // failing.
            type ="javax.sql.DataSource";
        }
        resRef.appendChild(myDocManager.createTextElement("res-type",type));

        String auth = ((RwiPropertyMap)element).getProperty("ResourceRefAuth");
        if (auth==null || auth.length()<1)
        {
            myInformator.printError("ResourceAuth unknown type: " + ((RwiPropertyMap)element).getProperty("$fullName") + ". Used 'Application'");
            auth ="Application";
        }
        resRef.appendChild(myDocManager.createTextElement("res-auth",auth));

        parent.appendChild(resRef);
    }

    public void createSecRoleLink(RwiElement element, TraverserNode parent){
        // The role link uses the element's own name, and an empty name writes nothing.
        String link = ((RwiPropertyMap)element).getProperty("$name");
        if (link !=null && link.length() >0)
            parent.appendChild(myDocManager.createTextElement("role-link", link));
    }

    /**
     * Creates XML object of deployment descriptor
     * security-role-ref element and appends corresponding XMLDescriptorNode to the
     * given bean element of deployment descriptor.
     * Given parent node should corresponds to a bean element of the descriptor.
     */
    public TraverserNode createSecRoleRef(RwiElement element, TraverserNode parent) {
        TraverserNode srRef = myDocManager.createElement("security-role-ref");
        createDescription(element,srRef);
        String name=((RwiPropertyMap)element).getProperty("$initialValue");
        if (name==null || name.length()<1) {
            name=((RwiPropertyMap)element).getProperty("$name");
        }
        name = removeQuotes(name);
        srRef.appendChild(myDocManager.createTextElement("role-name",name));
        parent.appendChild(srRef);
        return srRef;
    }

    /**
     *  Creates XML object of deployment descriptor
     *  session-type and transaction-type elements and appends
     *  XMLDescriptorNode with this object to the given
     *  session element of deployment descriptor.
     *  Given parent node should corresponds to session element of descriptor.
     */
    public void createSessionProperties(RwiElement element, TraverserNode parent) {
        // Any element without "ejbStateful" is treated as stateless.
        String sessionType = ((RwiPropertyMap)element).hasProperty("ejbStateful") ? "Stateful" : "Stateless";
        parent.appendChild(myDocManager.createTextElement("session-type", sessionType));

        String transactionType = ((RwiPropertyMap)element).getProperty("$ejbTransactionType");
        // A null or "Container" transaction type becomes "Container"; every other value, including
        // an empty string, becomes "Bean".
        if(transactionType==null || transactionType.equals("Container"))
            transactionType="Container";
        else
            transactionType="Bean";
        parent.appendChild(myDocManager.createTextElement("transaction-type", transactionType));
    }

    /**
     *  Auxiliary function removing quotes if possible
     */
    private String removeQuotes(String text)
    {
        // Strips the first and last characters only when both are quotes; for "\"ejb/Foo\"" the
        // result is "ejb/Foo".
        if (text.length()>1&&text.charAt(0)=='"'&&text.charAt(text.length()-1)=='"')
        {
            text = text.substring(1,text.length()-1);
        } 
        return text;
    }
}
