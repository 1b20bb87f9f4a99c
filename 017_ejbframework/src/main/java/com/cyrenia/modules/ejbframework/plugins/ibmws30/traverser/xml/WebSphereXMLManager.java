package com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.xml;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.WebSphereManager;
import com.cyrenia.modules.ejbframework.traverser.util.CMPFieldFilter;
import com.cyrenia.modules.ejbframework.traverser.util.ContainerTransactionFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLNode;
import com.cyrenia.modules.ejbframework.utils.AssemblyPropertiesReader;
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

import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * Methods in this class are responsible for creating WebSphere Deployment Descriptor elements. These methods get a target RWI element
 * and a TraverserNode (possibly a rootNode) and create a DOM element document-wise,
 * and append the created element to target TraverserNode.
 */
public class WebSphereXMLManager extends XMLManager implements WebSphereManager {

  private TraverserNode myRoot;
  private Properties myProperties;
  /**
   * Bean-level defaults passed to method-control elements; they are overwritten by the bean-level
   * transaction and isolation calls.
   */
  private String beanAttribute = "TX_NOT_SUPPORTED";
  private String beanIsolation = "READ_COMMITED";
  private AssemblyPropertiesReader assemblyPropertiesReader = null;

  /**
   * Simple constructor.
   *
   * @param document An underlying DOM to work with.
   *
   * @param informator - receiver of error messages
   *
   * @param props - deployment properties used as defaults
   */
  public WebSphereXMLManager(Document document, Informator informator, Properties props) {
    super(document, informator);
    myRoot = new XMLNode(document);
    myProperties = props;
    assemblyPropertiesReader = new AssemblyPropertiesReader();
  }

  /**
   * Maps a few short type names to fully qualified class names and returns any other value
   * unchanged; a null value throws NullPointerException.
   */
  private String checkValueJavaType(String value) {
    if (value.equals("String")) {
      return "java.lang.String";
    } else {
      if (value.equals("Calendar")) {
        return "java.util.Calendar";
      } else {
        if (value.equals("Date")) {
          return "java.util.Date";
        } else {
          if (value.equals("Time")) {
            return "java.sql.Time";
          } else {
            if (value.equals("Timestamp")) {
              return "java.sql.Timestamp";
            } else {
              if (value.equals("Object")) {
                return "java.lang.Object";
              } else {
                return value;
              }
            }
          }
        }
      }
    }
  }

  /**
   * The method creates 'session-bean' or 'entity-bean' node depending on correspondence
   * an input RWI element and the node or 'session' or 'entity' type.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return TraverserNode
   */

  public TraverserNode createBeanTypeElement(RwiElement elem, TraverserNode parent) {
    // assume we have $ejbSession or $ejbEntity flag in description
    XMLNode result;
    // Session is tested before entity, so an element carrying both flags becomes a session-bean;
    // an element carrying neither is rejected.
    if (((RwiPropertyMap)elem).hasProperty("$ejbSession")) {
      result = (XMLNode)myDocManager.createElement("session-bean");
    } else if (((RwiPropertyMap)elem).hasProperty("$ejbEntity")) {
      result = (XMLNode)myDocManager.createElement("entity-bean");
    } else {
      throw new IllegalArgumentException("BeanDescriptor initialized with non-EJB element");
    }
    String ejbBeanIdentifier = ((RwiPropertyMap)elem).getProperty("$ejbBeanIdentifier");
    // if property doesn't exists a BeanIdentifier will be $fullName
    if (ejbBeanIdentifier == null) {
      ejbBeanIdentifier = ((RwiPropertyMap)elem).getProperty("$fullName");
      // Without an explicit identifier the dotted full name is used with dots replaced, e.g.
      // "a.b.Foo" gives "a_b_Foo" and the attribute "a_b_Foo.ser".
      ejbBeanIdentifier = ejbBeanIdentifier.replace('.','_');
    }
    result.setAttribute("dname", ejbBeanIdentifier + ".ser");
    parent.appendChild(result);
    return result;
  }

  /**
   *  The method creates 'container-managed' nodes for every CMP field.
   *   Only for Entity beans with Container Managed Persistence.
   *
   *   @param elem - an input RWI element, for which we traverse
   *
   *   @param parent - the node to append to
   *
   *   @return void
   */
  public void createCMPFieldElements(RwiElement elem, TraverserNode parent) {
    // Assume the input element is entityBean. Create 'container-managed' nodes
    // for each CMP-field
    RwiNode node = ((RwiNode)elem);
    // Bean-managed entities and session beans carry no "$ejbContainerManagedPersistence" flag, so
    // no nodes are added for them.
    boolean isContainerManaged = ((RwiPropertyMap)elem).hasProperty("$ejbContainerManagedPersistence");
    if (!isContainerManaged) {
      return;
    }
    RwiMemberEnumeration attributes = node.members();
    ScannerFilter cmpFieldFilter = new CMPFieldFilter();

    while (attributes.hasMoreElements()) {
      RwiMember member = (RwiMember) attributes.nextElement();
      // Only members accepted by CMPFieldFilter become 'container-managed' entries, in member
      // order.
      if (cmpFieldFilter.accepts(member)) {
        parent.appendChild(myDocManager.createTextElement("container-managed", ((RwiPropertyMap)member).getProperty("$name")));
      }
    }
  }

  /**
   *  The method creates 'dependency' node from the 'Dependency' property,
   *   empty if the property is not set.
   *
   *   @param element - an input RWI element, for which we traverse
   *
   *   @param parent - the node to append to
   *
   *   @return void
   */
  public void createDependencyElement(RwiElement element, TraverserNode parent) {
    String value = myProperties.getProperty("Dependency");
    // An unset or empty "Dependency" property still yields a 'dependency' element, only with empty
    // text.
    if ((value != null) && (value.length() >= 1)) {
      parent.appendChild(myDocManager.createTextElement("dependency",value));
    } else {
      value = "";
      parent.appendChild(myDocManager.createTextElement("dependency",value));
    }
  }

  /**
   * The method creates 'ejb-JAR' node.
   *
   * @param parent - the node to append to
   *
   * @return TraverserNode
   */
  public TraverserNode createEjbJar(TraverserNode parent) {
    TraverserNode result = myDocManager.createElement("ejb-JAR");
    parent.appendChild(result);
    return result;
  }

  /**
   * The method creates a name of bean.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param result - the node to append to
   *
   * @return void
   */
  public void createEnterpriseBeanElement(RwiElement elem, TraverserNode result) {
    String ejbBeanName = ((RwiPropertyMap)elem).getProperty("$fullName");
    result.appendChild(myDocManager.createTextElement("enterprise-bean", ejbBeanName));
  }

  /**
   * The method creates 'env-prop' node.
   *
   * @param element - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return void
   */
  public void createEnvPropertyElement(RwiElement element, TraverserNode parent) {
    String value = ((RwiPropertyMap)element).getProperty("EnvironmentEntryValue");
    XMLNode envProperty = (XMLNode)myDocManager.createTextElement("env-prop", value);
    String name = ((RwiPropertyMap)element).getProperty("$name");
    envProperty.setAttribute("name",name);
    envProperty.setAttribute("comment", "Comment the " + name);
    parent.appendChild(envProperty);
  }

  /**
   * The method creates a name of remote-interface of selected EntityBean.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param result - the node to append to
   *
   * @return void
   */
  public void createHomeInterfaceElement(RwiElement elem, TraverserNode result) {
    // The EJB set is looked up as an entity bean; the remote node must exist in that set,
    // otherwise reading its name throws NullPointerException.
    EjbSet ejbSet = EjbSet.getByComponent((RwiNode) elem, "javax.ejb.EntityBean");
    RwiNode remoteNode = ejbSet.getRwiNode("javax.ejb.EJBObject");
    String ejbRemote = ((RwiPropertyMap)remoteNode).getProperty("$fullName");
    result.appendChild(myDocManager.createTextElement("remote-interface", ejbRemote));
  }

  /**
   * This method creates two element: 'input-file' and and 'output-file'.
   * The values of these unique nodes get from the deployment properties.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return void
   */
  public void createInOutJarsElements(RwiElement elem, TraverserNode parent) {
    String inputJar = myProperties.getProperty("InputJar");
    inputJar = TextUtil.expandString(inputJar, myProperties);
    parent.appendChild(myDocManager.createTextElement("input-file", inputJar));

    // BEAN_NAME is put into the shared properties before OutputJar is expanded, so the output path
    // can refer to the current bean; InputJar is expanded earlier and cannot see this bean's name.
    // The entry stays in the properties after the call.
    myProperties.put("BEAN_NAME", ((RwiPropertyMap)elem).getProperty("$name"));
    String outputJar = myProperties.getProperty("OutputJar");
    outputJar = TextUtil.expandString(outputJar, myProperties);
    parent.appendChild(myDocManager.createTextElement("output-file", outputJar));
  }

  /**
   *  The method creates 'run-as-id' nodes for every method.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return void
   */
  public void createIndentityElement(RwiElement elem, TraverserNode parent) {
    String identity = ((RwiPropertyMap)elem).getProperty("$ejbSecurityIdentityRunAsIdentity");
    // An empty or missing run-as identity on the member falls back to the deployment properties,
    // which may also give null.
    if ((identity == null) || (identity.length() < 1)) {
      identity = myProperties.getProperty("$ejbSecurityIdentityRunAsIdentity");
    }
    XMLNode isolatAttribute = (XMLNode)myDocManager.createElement("run-as-id");
    isolatAttribute.setAttribute("value",identity);
    parent.appendChild(isolatAttribute);
  }

  /**
   *  The method creates 'isolation-level' tag.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @param isolat - default isolation level, or null for the bean itself
   *
   * @return void
   */
  public void createIsolationAttribute(RwiElement elem, TraverserNode parent, String isolat) {
    String isolation = ((RwiPropertyMap)elem).getProperty("$ejbIsolationLevel");
    // strip the "TRANSACTION_" prefix, e.g. TRANSACTION_READ_COMMITTED
    if ((isolation == null) || (isolation.length() < 1)) {
      isolation = isolat;
    } else {
      // The stored level is expected to start with the 12-character "TRANSACTION_" prefix, so
      // "TRANSACTION_READ_COMMITTED" becomes "READ_COMMITTED"; a non-empty value shorter than 12
      // characters throws StringIndexOutOfBoundsException.
      isolation = isolation.substring(12, isolation.length());
    }
    // The call for the bean itself, not a member, sets the fallback that
    // createMethodControlElement later passes for each method, so the bean-level call must run
    // before the method-level ones.
    if (!(elem instanceof RwiMember)) {
      beanIsolation = isolation;
    }
    XMLNode isolatAttribute = (XMLNode)myDocManager.createElement("isolation-level");
    isolatAttribute.setAttribute("value", isolation);
    parent.appendChild(isolatAttribute);
  }

  /**
   *  The method creates 'jndi-name' tag for selected EJB bean.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param result - the node to append to
   *
   * @return void
   */
  public void createJNDINameElement(RwiElement elem, TraverserNode result) {
    String jndiName = ((RwiPropertyMap)elem).getProperty("$ejbJNDIname");
    // An empty or missing JNDI name falls back to the bean's full class name.
    if ((jndiName == null) || (jndiName.length() < 1)) {
      jndiName = ((RwiPropertyMap)elem).getProperty("$fullName");
    }
    result.appendChild(myDocManager.createTextElement("jndi-name", jndiName));
  }

  /**
   * The method creates 'method-control' tag.
   * The properties of tag can be into definition of selected method.
   * If they doesn't exist, the bean-level or default properties are used.
   *
   * @param member - an input RWI member, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return void
   */
  public void createMethodControlElement(RwiMember member, TraverserNode parent) {
    TraverserNode methodControl = myDocManager.createElement("method-control");
    methodControl.appendChild(myDocManager.createTextElement("method-name", ((RwiPropertyMap)member).getProperty("$name")));

    RwiPropertyEnumeration rwiParametersEnumeration = ((RwiPropertyMap)member).properties("$parameter");
    while (rwiParametersEnumeration.hasMoreElements()) {
      RwiProperty nextParameterProperty = rwiParametersEnumeration.nextRwiProperty();
      RwiPropertyMap subpropertiesContainer = nextParameterProperty.getSubproperties();
      String paramType = subpropertiesContainer.getProperty("$type");
      // Short type names are widened to fully qualified ones, e.g. "String" becomes
      // "java.lang.String"; primitives and other names pass through as given.
      paramType = checkValueJavaType(paramType);
      methodControl.appendChild(myDocManager.createTextElement("parameter",paramType));
    }
    // Order matters: each of these calls reads or falls back to the bean-level defaults captured
    // earlier, and the method's own properties override them.
    createTransactionAttributeElement(member, methodControl, beanAttribute);
    createIsolationAttribute(member, methodControl, beanIsolation);
    createRunAsModeElement(member, methodControl);
    createIndentityElement(member, methodControl);
    parent.appendChild(methodControl);
  }

  /**
   * The method creates a primary key in appropriate tag of WebSphere Dd.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return void
   */
  public void createPrimaryKeyElement(RwiElement elem, TraverserNode parent) {
    // session beans have no primary key
    if (((RwiPropertyMap)elem).hasProperty("$ejbSession")) {
      return;
    }
    RwiNode node = ((RwiNode)elem);
    EjbSet ejbSet = EjbSet.getByComponent((RwiNode) elem, "javax.ejb.EntityBean");
    RwiNode pkNode = ejbSet.getRwiNode("java.io.Serializable");
    String pkClassName = null;
    if (pkNode != null) {
      pkClassName = ((RwiPropertyMap)pkNode).getProperty("$fullName");
    }
    // When no Serializable class is found in the bean's set, the type of a member flagged
    // "$primaryKey" is used instead, and an error is reported; with several flagged members the
    // last one wins and each one is reported. With none, the element gets a null value.
    if ((pkClassName == null) || (pkClassName.length() < 1)) {
      RwiMemberEnumeration attributes = node.members();
      while (attributes.hasMoreElements()) {
        RwiMember theMember = (RwiMember) attributes.nextElement();
        if (((RwiPropertyMap)theMember).hasProperty("$primaryKey")) {
          pkClassName = ((RwiPropertyMap)theMember).getProperty("$type");
          pkClassName = checkValueJavaType(pkClassName);
          // The message is reported once for each flagged member.
          myInformator.printError("Entity Bean " + ((RwiPropertyMap)elem).getProperty("$name") + ": Primary Key Class not found. '" + pkClassName + "' would be used");
        }
      }
    }
    parent.appendChild(myDocManager.createTextElement("primary-key", pkClassName));
  }

  /**
   * The method creates 're-entrant' tag for Entity Bean.
   * The value is taken from the 'ejbReentrant' property of the bean.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return void
   */
  public void createReEntrantElement(RwiElement elem, TraverserNode parent) {
    if (((RwiPropertyMap)elem).hasProperty("$ejbSession")) {
      return;
    }
    // Only the presence of "ejbReentrant" matters; its value is ignored.
    String rstr = (((RwiPropertyMap)elem).hasProperty("ejbReentrant")) ? "true" : "false";
    XMLNode rentrantAttribute = (XMLNode)myDocManager.createElement("re-entrant");
    rentrantAttribute.setAttribute("value", rstr);
    parent.appendChild(rentrantAttribute);
  }

  /**
   * The method creates a name for home-interface of selected EntityBean.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param result - the node to append to
   *
   * @return void
   */
  public void createRemoteInterfaceElement(RwiElement elem, TraverserNode result) {
    // As above, but for the home interface node.
    EjbSet ejbSet = EjbSet.getByComponent((RwiNode) elem, "javax.ejb.EntityBean");
    RwiNode homeNode = ejbSet.getRwiNode("javax.ejb.EJBHome");
    String ejbHome = ((RwiPropertyMap)homeNode).getProperty("$fullName");
    result.appendChild(myDocManager.createTextElement("home-interface", ejbHome));
  }

  /**
   *  This method's responsible for creating document root.
   *
   *
   *  @return TraverserNode
   */
  public TraverserNode createRoot() {
    // The same node built in the constructor is returned on every call; no new root is created.
    return myRoot;
  }

  /**
   *  The method creates 'run-as-mode' nodes for every method.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return void
   */
  public void createRunAsModeElement(RwiElement elem, TraverserNode parent) {
    String runAsMode = ((RwiPropertyMap)elem).getProperty("$ejbSecurityIdentityRunAsMode");
    // Same fallback as the identity: member value first, then the deployment default.
    if ((runAsMode == null) || (runAsMode.length() < 1)) {
      runAsMode = myProperties.getProperty("$ejbSecurityIdentityRunAsMode");
    }
    XMLNode node = (XMLNode)myDocManager.createElement("run-as-mode");
    node.setAttribute("value", runAsMode);
    parent.appendChild(node);
  }

  /**
   * The method creates 'session-timeout' and 'state-management' tags for Session Bean.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @return void
   */
  public void createStateManagementElement(RwiElement elem, TraverserNode parent) {
    if (!((RwiPropertyMap)elem).hasProperty("$ejbSession")) {
      return;
    }
    String sesTimeout = ((RwiPropertyMap)elem).getProperty("ejbTimeout");
    // A missing or empty timeout on the bean falls back to the deployment "ejbTimeout" property.
    if ((sesTimeout == null) || (sesTimeout.length() < 1)) {
      sesTimeout = myProperties.getProperty("ejbTimeout");
    }
    parent.appendChild(myDocManager.createTextElement("session-timeout", sesTimeout));
    // Only the presence of "ejbStateful" matters, not its value; without it the session bean is
    // stateless.
    String ses_type = (((RwiPropertyMap)elem).hasProperty("ejbStateful")) ? "STATEFUL_SESSION" : "STATELESS_SESSION";
    parent.appendChild(myDocManager.createTextElement("state-management", ses_type));
  }

  /**
   *  The method creates 'transaction-attr' tag. Through translation from values
   *  of 'Transaction Attribute' property,
   *  we can define transaction behaviour properties.
   *
   * @param elem - an input RWI element, for which we traverse
   *
   * @param parent - the node to append to
   *
   * @param attrib - default transaction attribute, or null for the bean itself
   *
   * @return void
   */
  public void createTransactionAttributeElement(RwiElement elem, TraverserNode parent, String attrib) {
    String attr ;
    // The assembly properties are consulted first and win over the element's own
    // "$ejbTransactionAttribute"; the element's value is read only when the assembly lookup gives
    // null.
    attr = assemblyPropertiesReader.getAssemblyProperty(new ContainerTransactionFilter(), elem, "$ejbTransactionAttribute");
    if (attr == null) {
      attr = ((RwiPropertyMap)elem).getProperty("$ejbTransactionAttribute");
    }
    String attribute = "TX_NOT_SUPPORTED";
    // With no value from either source the caller's default is used; at bean level that default is
    // null, so the "value" attribute is set to null.
    if (attr == null) {
      attribute = attrib;
    } else if (attr.equals("Supports")) {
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
    } else {
      // Any value not in the table is copied through unchanged, so values already in "TX_..." form
      // survive.
      attribute = attr;
    }
    // Same rule as for isolation: only the bean-level call (not a member) updates beanAttribute,
    // which later method-control elements inherit when a method has no attribute of its own.
    if (!(elem instanceof RwiMember)) {
      beanAttribute = attribute;
    }
    XMLNode trAttribute = (XMLNode)myDocManager.createElement("transaction-attr");
    trAttribute.setAttribute("value", attribute);
    parent.appendChild(trAttribute);
  }
}
