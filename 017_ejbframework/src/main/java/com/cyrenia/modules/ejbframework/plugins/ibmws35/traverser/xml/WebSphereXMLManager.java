/*
 * Builds a deployment-descriptor XML tree for EJB components from the properties of model
 * elements, appending each new element under a TraverserNode parent through the inherited document
 * manager. Each create method reads values from the element cast to RwiPropertyMap, falls back to
 * the configured Properties or to a literal, and appends one or more elements. The bean-level
 * transaction and isolation calls cache their results in fields, and createMethodControlElement
 * passes those caches as defaults to its member-level calls. So for each bean, the bean-level
 * calls must run before its method-control calls. createJNDINameElement also writes the computed
 * JNDI name back into the model.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.xml;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.WebSphereManager;
import com.cyrenia.modules.ejbframework.traverser.util.CMPFieldFilter;
import com.cyrenia.modules.ejbframework.traverser.util.ContainerTransactionFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLNode;
import com.cyrenia.modules.ejbframework.utils.AssemblyPropertiesReader;
import com.cyrenia.modules.ejbframework.utils.DataTypeChecker;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

import org.w3c.dom.Document;

public class WebSphereXMLManager extends XMLManager implements WebSphereManager {
    /**
     * Wraps the document once, and createRoot returns this same node on every call.
     */
    private TraverserNode myRoot;
    /**
     * Configuration used as the fallback source for the Dependency, InputJar, OutputJar, Identity,
     * RunAsMode and ejbTimeout keys.
     */
    private Properties myProperties;
    /**
     * Transaction value from the most recent bean-level call, used as the default for methods; it
     * stays null until createTransactionAttributeElement runs for an element that is not an
     * RwiMember.
     */
    private String beanAttribute;
    /**
     * Isolation value from the most recent bean-level call; it stays null until
     * createIsolationAttribute runs for an element that is not an RwiMember.
     */
    private String beanIsolation;
    private AssemblyPropertiesReader assemblyPropertiesReader = null;

    public WebSphereXMLManager(Document document, Informator informator, Properties props) {
        super(document, informator);
        myRoot = new XMLNode(document);
        myProperties = props;

        assemblyPropertiesReader = new AssemblyPropertiesReader();
    }

    public TraverserNode createBeanTypeElement(RwiElement elem, TraverserNode parent) {
        XMLNode result;
        // Session is tested first, so an element carrying both markers becomes a session-bean; an
        // element with neither marker is rejected.
        if (((RwiPropertyMap) elem).hasProperty("$ejbSession")) {
            result = (XMLNode) myDocManager.createElement("session-bean");
        } else if (((RwiPropertyMap) elem).hasProperty("$ejbEntity")) {
            result = (XMLNode) myDocManager.createElement("entity-bean");
        } else {
            throw new IllegalArgumentException("BeanDescriptor initialized with non-EJB element");
        }

        String ejbBeanIdentifier = ((RwiPropertyMap) elem).getProperty("$ejbBeanIdentifier");
        // Without an explicit identifier, $fullName must be present; its dots become underscores,
        // so a.b.OrderBean yields dname a_b_OrderBean.ser.
        if (ejbBeanIdentifier == null)
        {
            ejbBeanIdentifier = ((RwiPropertyMap) elem).getProperty("$fullName");
            ejbBeanIdentifier = ejbBeanIdentifier.replace('.', '_');
        }
        result.setAttribute("dname", ejbBeanIdentifier + ".ser");
        parent.appendChild(result);
        return result;
    }

    public void createCMPFieldElements(RwiElement elem, TraverserNode parent) {
        RwiNode node = (RwiNode) elem;
        // Only beans with the container-managed persistence marker get field elements; others
        // return without appending anything.
        boolean isContainerManaged = ((RwiPropertyMap) elem).hasProperty("$ejbContainerManagedPersistence");
        if (!isContainerManaged)
            return;

        RwiMemberEnumeration attributes = node.members();
        ScannerFilter cmpFieldFilter = new CMPFieldFilter();

        for (; attributes.hasMoreElements();) {
            RwiMember member = (RwiMember) attributes.nextElement();
            // CMPFieldFilter decides which members count; each accepted member adds one
            // container-managed element holding its $name, in enumeration order.
            if (cmpFieldFilter.accepts(member)) {
                parent.appendChild(myDocManager.createTextElement("container-managed",
                        ((RwiPropertyMap) member).getProperty("$name")));
            }
        }
    }

    public void createDependencyElement(RwiElement element, TraverserNode parent) {
        String value = myProperties.getProperty("Dependency");
        // A missing or empty Dependency setting still produces a dependency element, with empty
        // text.
        if (value == null || value.length() < 1) value = "";
        parent.appendChild(myDocManager.createTextElement("dependency", value));
    }

    public TraverserNode createEjbJar(TraverserNode parent) {
        TraverserNode result = myDocManager.createElement("ejb-JAR");
        parent.appendChild(result);
        return result;
    }

    public void createEnterpriseBeanElement(RwiElement elem, TraverserNode result) {
        String ejbBeanName = ((RwiPropertyMap) elem).getProperty("$fullName");
        result.appendChild(myDocManager.createTextElement("enterprise-bean", ejbBeanName));
    }

    public void createEnvPropertyElement(RwiElement element, TraverserNode parent) {
        String value = ((RwiPropertyMap) element).getProperty("EnvironmentEntryValue");
        XMLNode envProperty = (XMLNode) myDocManager.createTextElement("env-prop", value);
        String name = ((RwiPropertyMap) element).getProperty("$name");
        envProperty.setAttribute("name", name);
        // The comment attribute is derived from the entry name, for example name maxRows gives
        // "Comment the maxRows".
        envProperty.setAttribute("comment", "Comment the " + name);
        parent.appendChild(envProperty);
    }

    public void createHomeInterfaceElement(RwiElement elem, TraverserNode result) {
        // The value written here is the remote-interface element, taken from the EJBObject node of
        // the bean's EjbSet.
        EjbSet ejbSet = EjbSet.getByComponent((RwiNode) elem, "javax.ejb.EntityBean");
        RwiNode homeNode = ejbSet.getRwiNode("javax.ejb.EJBObject");
        String ejbRemote = ((RwiPropertyMap) homeNode).getProperty("$fullName");
        result.appendChild(myDocManager.createTextElement("remote-interface", ejbRemote));
    }

    public void createInOutJarsElements(TraverserNode parent) {
        String inputJar = myProperties.getProperty("InputJar");
        // Placeholders in the configured jar path are expanded against the same Properties object.
        inputJar = TextUtil.expandString(inputJar, myProperties);
        parent.appendChild(myDocManager.createTextElement("input-file", inputJar));

        String outputJar = myProperties.getProperty("OutputJar");
        outputJar = TextUtil.expandString(outputJar, myProperties);
        parent.appendChild(myDocManager.createTextElement("output-file", outputJar));
    }

    public void createIndentityElement(RwiElement elem, TraverserNode parent) {
        String identity = ((RwiPropertyMap) elem).getProperty("$ejbSecurityIdentityRunAsIdentity");
        // When the element has no run-as identity, the Identity setting is used; if that is also
        // absent, the attribute value is null.
        if (identity == null || identity.length() < 1) identity = myProperties.getProperty("Identity");

        XMLNode isolatAttribute = (XMLNode) myDocManager.createElement("run-as-id");
        isolatAttribute.setAttribute("value", identity);
        parent.appendChild(isolatAttribute);
    }

    public void createIsolationAttribute(RwiElement elem, TraverserNode parent, String isolat) {

        String isolation = ((RwiPropertyMap) elem).getProperty("$ejbIsolationLevel");
        // When the element has no level, the caller's default is used; for members this is the
        // cached beanIsolation. A stored value is expected to be at least 12 characters long, so a
        // 20-character value keeps its last 8.
        if (isolation == null || isolation.length() < 1)
            isolation = isolat;
        else {
            // drop the fixed 12-character prefix of the stored isolation level
            isolation = isolation.substring(12, isolation.length());
        }

        // Only bean-level calls refresh the cached isolation, so member calls never change the
        // default for later methods.
        if (!(elem instanceof RwiMember)) beanIsolation = isolation;
        XMLNode isolatAttribute = (XMLNode) myDocManager.createElement("isolation-level");
        isolatAttribute.setAttribute("value", isolation);
        parent.appendChild(isolatAttribute);
    }

    public void createJNDINameElement(RwiElement elem, TraverserNode result) {
        String jndiName = ((RwiPropertyMap) elem).getProperty("$ejbJNDIname");
        if (jndiName == null || jndiName.length() < 1)
            jndiName = ((RwiPropertyMap) elem).getProperty("$fullName");
        // Dots become slashes whether the name came from $ejbJNDIname or $fullName, for example
        // a.b.OrderBean gives a/b/OrderBean. Because the result is stored back, a second call
        // leaves it unchanged.
        jndiName = jndiName.replace('.', '/');

        // set the new property for the JNDI name in the internal model
        ((RwiPropertyMap) elem).setProperty("$ejbJNDIname", jndiName);

        result.appendChild(myDocManager.createTextElement("jndi-name", jndiName));

    }

    /**
     * Child order is fixed: the method name, one parameter element per $parameter in declaration
     * order, and then the transaction, isolation, run-as-mode and identity elements.
     */
    public void createMethodControlElement(RwiMember member, TraverserNode parent) {
        TraverserNode methodControl = myDocManager.createElement("method-control");
        methodControl.appendChild(myDocManager.createTextElement("method-name",
                ((RwiPropertyMap) member).getProperty("$name")));
        RwiPropertyEnumeration rwiParametersEnumeration = ((RwiPropertyMap) member).properties("$parameter");

        RwiProperty nextParameterProperty;
        RwiPropertyMap subpropertiesContainer;
        String paramType;

        while (rwiParametersEnumeration.hasMoreElements()) {
            nextParameterProperty = rwiParametersEnumeration.nextRwiProperty();
            subpropertiesContainer = nextParameterProperty.getSubproperties();
            paramType = subpropertiesContainer.getProperty("$type");
            // Each parameter type is normalised by DataTypeChecker before it is written.
            paramType = DataTypeChecker.checkValueJavaType(paramType);
            methodControl.appendChild(myDocManager.createTextElement("parameter", paramType));
        }
        // The cached bean-level values are passed as defaults. Because member is an RwiMember,
        // these calls never overwrite the caches.
        createTransactionAttributeElement(member, methodControl, beanAttribute);
        createIsolationAttribute(member, methodControl, beanIsolation);
        createRunAsModeElement(member, methodControl);
        createIndentityElement(member, methodControl);
        parent.appendChild(methodControl);
    }

    /**
     * Identificator class of PK file
     *
     */
    public void createPrimaryKeyElement(RwiElement elem, TraverserNode parent) {
        // Session beans get no primary-key element.
        if (((RwiPropertyMap) elem).hasProperty("$ejbSession"))
            return;

        RwiNode node = (RwiNode) elem;
        String pkClassName = null;
        EjbSet ejbSet = EjbSet.getByComponent((RwiNode) elem, "javax.ejb.EntityBean");
        // The Serializable node of the bean's EjbSet is taken as the primary key class when the
        // set has one.
        RwiNode pkNode = ejbSet.getRwiNode("java.io.Serializable");
        if (pkNode != null)
            pkClassName = ((RwiPropertyMap) pkNode).getProperty("$fullName");

        if ((pkClassName == null) || (pkClassName.length() < 1)) {
            // As a fallback, members marked $primaryKey supply their type, and an error is
            // reported for each one. If several are marked, the last one wins; if none is marked,
            // the primary-key text is null.
            RwiMemberEnumeration attributes = node.members();
            for (; attributes.hasMoreElements();) {
                RwiMember theMember = (RwiMember) attributes.nextElement();
                if (((RwiPropertyMap) theMember).hasProperty("$primaryKey")) {
                    pkClassName = ((RwiPropertyMap) theMember).getProperty("$type");
                    pkClassName = DataTypeChecker.checkValueJavaType(pkClassName);
                    myInformator.printError("Entity Bean " + ((RwiPropertyMap) elem).getProperty("$name")
                            + ": Primary Key Class not found. '" + pkClassName + "' would be used");
                }
            }
        }

        parent.appendChild(myDocManager.createTextElement("primary-key", pkClassName));
    }

    public void createReEntrantElement(RwiElement elem, TraverserNode parent) {
        if (((RwiPropertyMap) elem).hasProperty("$ejbSession"))
            return;
        // The presence of ejbReentrant, not its value, decides the flag. Session beans are
        // excluded above.
        String rstr = ((RwiPropertyMap) elem).hasProperty("ejbReentrant") ? "true" : "false";
        XMLNode rentrantAttribute = (XMLNode) myDocManager.createElement("re-entrant");
        rentrantAttribute.setAttribute("value", rstr);
        parent.appendChild(rentrantAttribute);
    }

    public void createRemoteInterfaceElement(RwiElement elem, TraverserNode result) {
        EjbSet ejbSet = EjbSet.getByComponent((RwiNode) elem, "javax.ejb.EntityBean");
        // Written as home-interface, taken from the EJBHome node of the bean's EjbSet.
        RwiNode homeNode = ejbSet.getRwiNode("javax.ejb.EJBHome");
        String ejbHome = ((RwiPropertyMap) homeNode).getProperty("$fullName");
        result.appendChild(myDocManager.createTextElement("home-interface", ejbHome));
    }

    public TraverserNode createRoot() {
        return myRoot;
    }

    public void createRunAsModeElement(RwiElement elem, TraverserNode parent) {
        String runAsMode = ((RwiPropertyMap) elem).getProperty("$ejbSecurityIdentityRunAsMode");

        // Fallbacks apply in order: the element's value, then the RunAsMode setting, then the
        // literal SYSTEM_IDENTITY.
        if (runAsMode == null || runAsMode.length() < 1)
            runAsMode = myProperties.getProperty("RunAsMode");

        if (runAsMode == null || runAsMode.length() < 1)
            runAsMode = "SYSTEM_IDENTITY";
        XMLNode node = (XMLNode) myDocManager.createElement("run-as-mode");
        node.setAttribute("value", runAsMode);
        parent.appendChild(node);
    }

    public void createStateManagementElement(RwiElement elem, TraverserNode parent) {
        // Only session beans get a timeout and state-management elements.
        if (!((RwiPropertyMap) elem).hasProperty("$ejbSession"))
            return;
        String sesTimeout = ((RwiPropertyMap) elem).getProperty("ejbTimeout");

        // The element's ejbTimeout takes priority over the configured one; if neither is set, the
        // text is null.
        if (sesTimeout == null || sesTimeout.length() < 1)
            sesTimeout = myProperties.getProperty("ejbTimeout");
        parent.appendChild(myDocManager.createTextElement("session-timeout", sesTimeout));
        // The presence of ejbStateful decides stateful versus stateless.
        String ses_type = ((RwiPropertyMap) elem).hasProperty("ejbStateful") ? "STATEFUL_SESSION"
                : "STATELESS_SESSION";
        parent.appendChild(myDocManager.createTextElement("state-management", ses_type));
    }

    public void createTransactionAttributeElement(RwiElement elem, TraverserNode parent, String attrib) {
        // The source order is the assembly property selected by ContainerTransactionFilter, then
        // the element's own property, then the attrib argument.
        String attr = assemblyPropertiesReader.getAssemblyProperty(
                new ContainerTransactionFilter(), elem, "$ejbTransactionAttribute");
        if (attr == null)
            attr = ((RwiPropertyMap) elem).getProperty("$ejbTransactionAttribute");

        String attribute = "TX_NOT_SUPPORTED";
        // When no value is found, the caller's default is used unmapped; for a bean-level call
        // that default may be the previous bean's cached value or null.
        if (attr == null)
            attribute = attrib;
        else if (attr.equals("Supports")) {
            attribute = "TX_SUPPORTS";
        } else if (attr.equals("NotSupported")) {
            attribute = "TX_NOT_SUPPORTED";
        } else if (attr.equals("Mandatory")) {
            attribute = "TX_MANDATORY";
        } else if (attr.equals("Required")) {
            attribute = "TX_REQUIRED";
        } else if (attr.equals("RequiresNew")) {
            attribute = "TX_REQUIRES_NEW";
        } else if (attr.equals("Never")) {
            attribute = "TX_BEAN_MANAGED";
        } else
            attribute = attr;
        // Only the bean-level call, made for the bean rather than a member, updates the cached
        // default. Method-level calls never overwrite it.
        if (!(elem instanceof RwiMember)) beanAttribute = attribute;
        // The element carries its value as an attribute, not as text, and is appended last under
        // the parent.
        XMLNode trAttribute = (XMLNode) myDocManager.createElement("transaction-attr");
        trAttribute.setAttribute("value", attribute);
        parent.appendChild(trAttribute);
    }
}
