package com.cyrenia.modules.ejbbase;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciType;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.EjbRoleMapper;
import unnamed.EjbRoleSet;

/**
 * Static helpers for the classes of EJB sets: roles and role suffixes, the bean, home and remote
 * methods that belong together, the primary key, persistence and transaction settings. The
 * model work is done by unnamed.EjbRoleMapper.
 */
public class EjbUtil {

  /** Tag of a bean class that marks bean-managed persistence. */
  private final static String BEAN_MANAGED_TAG = "ejbBeanManagedPersistence";

  /**
   * Returns the bean nodes (entity and session) of a diagram.
   */
  public static Enumeration EJBs(RwiDiagram diagram) {
    return beanNodes(EjbRoleMapper.getEntityAndSessionBeans(diagram));
  }

  public static Enumeration entityEJBs(RwiDiagram diagram) {
    return beanNodes(EjbRoleMapper.getEntityBeans(diagram));
  }

  public static Enumeration sessionEJBs(RwiDiagram diagram) {
    return beanNodes(EjbRoleMapper.getSessionBeans(diagram));
  }

  private static Enumeration beanNodes(Enumeration roleSets) {
    Vector nodes = new Vector();
    while (roleSets.hasMoreElements()) {
      nodes.addElement(((EjbRoleSet) roleSets.nextElement()).getRoleNode("ImplementationClass"));
    }
    return nodes.elements();
  }

  private static Enumeration roleSets(Enumeration beans) {
    Vector sets = new Vector();
    while (beans.hasMoreElements()) {
      sets.addElement(EjbRoleSet.fromNode((RwiNode) beans.nextElement(), "ImplementationClass"));
    }
    return sets.elements();
  }

  /** Makes an entity bean of the class of the node. */
  public static void applyEntityBeanToClass(RwiElement node) {
    EjbRoleMapper.createEntityBeanClass(node);
  }

  /** Makes a session bean of the class of the node. */
  public static void applySessionBeanToClass(RwiElement node) {
    EjbRoleMapper.createSessionBeanClass(node);
  }

  public static void changeHome(RwiNode bean, RwiNode home) {
    EjbRoleMapper.linkHomeInterface(bean, home);
  }

  public static void changeRemote(RwiNode bean, RwiNode remote) {
    EjbRoleMapper.linkRemoteInterface(bean, remote);
  }

  /** Sets the primary key type of a bean by name. */
  public static void changePKType(RwiNode bean, String pkType) {
    EjbRoleMapper.setPrimaryKeyType(bean, pkType);
  }

  /** Links a bean to its primary key class. */
  public static void changePKType(RwiNode bean, RwiNode pkClass) {
    EjbRoleMapper.linkPrimaryKeyClass(bean, pkClass);
  }

  /** Sets or clears the "primaryKey" flag of the bean's key fields. */
  public static void convertPKProperty(RwiNode bean, boolean enable) {
    EjbRoleMapper.setPrimaryKeyFlags(bean, enable);
  }

  /** Creates a home or remote interface node (pattern name given) for a bean. */
  public static RwiNode createEJBNode(RwiNode bean, String name, String pattern) {
    return EjbRoleMapper.createBeanNode(bean, name, pattern);
  }

  /** Creates a primary key class for the bean and returns its name. */
  public static String createPK(RwiNode bean) {
    return EjbRoleMapper.getPrimaryKeyClassName(bean);
  }

  /** Creates a primary key class of the given name for the bean. */
  public static RwiNode createPK(RwiNode bean, String fullName) {
    return EjbRoleMapper.createPrimaryKeyNode(bean, fullName);
  }

  /** Returns the EJB type the class implements or extends, or null. */
  public static String ejbRole(SciClass aClass) {
    return EjbRoleMapper.getEjbRoleName(aClass);
  }

  public static RwiMember getBeanBusinessMethod(RwiMember remoteMethod) {
    return EjbRoleMapper.findImplementationMethod(remoteMethod);
  }

  public static RwiMember getBeanCreateMethod(RwiMember homeMethod) {
    return EjbRoleMapper.findEjbCreateMethod(homeMethod);
  }

  public static RwiMember getBeanFinder(RwiMember homeMethod) {
    return EjbRoleMapper.findEjbFinderMethod(homeMethod);
  }

  public static RwiMember getCreateMethodByPostCreate(RwiMember postCreate) {
    return EjbRoleMapper.findEjbCreateInSameNode(postCreate);
  }

  public static RwiMember getGetterMethod(RwiMember field) {
    return EjbRoleMapper.findGetterMethod(field);
  }

  public static RwiMember getHomeCreateMethod(RwiMember beanMethod) {
    return EjbRoleMapper.findCreateMethod(beanMethod);
  }

  public static RwiMember getHomeFinder(RwiMember beanMethod) {
    return EjbRoleMapper.findFinderMethod(beanMethod);
  }

  public static RwiMember getPKField(RwiMember beanField) {
    return EjbRoleMapper.findPrimaryKeyField(beanField);
  }

  public static RwiMember getPostCreateMethodByCreate(RwiMember create) {
    return EjbRoleMapper.findEjbPostCreateMethod(create);
  }

  public static RwiMember getRemoteBusinessMethod(RwiMember beanMethod) {
    return EjbRoleMapper.findRemoteMethod(beanMethod);
  }

  public static RwiMember getSetterMethod(RwiMember field) {
    return EjbRoleMapper.findSetterMethod(field);
  }

  /**
   * Whether the primary key finder returns a standard Java type (such as java.lang.String)
   * instead of a primary key class of the project.
   */
  public static boolean hasStandardPK(RwiMember finder) {
    SciType type = ((SciFunction) ((RwiElement) finder).getCodeElement()).getReturnType();
    SciElement keyClass = ((SciReference) type).getReferencedElement();
    if (keyClass != null) {
      return keyClass.getQualifiedName().startsWith("java.");
    }
    String text = ((SciObject) type).getText();
    return text != null && (text.startsWith("java.")
      || SciModelAccess.getModel().findClass("java", "java.lang." + text) != null);
  }

  public static boolean isBeanManaged(SciClass beanClass) {
    return beanClass != null && beanClass.getTagList().getTag(BEAN_MANAGED_TAG) != null;
  }

  /**
   * Marks the bean as bean- or container-managed and brings its finder and create methods in
   * line with that.
   */
  public static void setBeanManaged(SciClass beanClass, boolean beanManaged) {
    if (beanManaged == isBeanManaged(beanClass)) {
      return;
    }
    beanClass.getTagList().setTagValue(BEAN_MANAGED_TAG, beanManaged ? "" : null);
    // true makes the bean implement its finders (ejbFind methods mirroring the home's finders);
    // false removes them and, under EJB 1.0, makes ejbCreate return void
    EjbRoleMapper.syncFinderMethods(beanClass, beanManaged);
  }

  /** Whether a finder of this return type finds several objects. */
  public static boolean isMultipleFinderReturnType(String dataType) {
    return EjbRoleMapper.isCollectionType(dataType);
  }

  /** Returns "java.io.Serializable" when the class is serializable, null otherwise. */
  public static String isSerializable(SciClass aClass) {
    return EjbRoleMapper.getSerializableName(aClass);
  }

  /** Returns the number of members of the class marked as primary key fields. */
  public static int pkFieldsAmount(RwiNode bean) {
    return EjbRoleMapper.countPrimaryKeyAttributes(bean);
  }

  /** Whether the class can serve as a primary key class (serializable, equals and hashCode). */
  public static boolean possiblePK(RwiNode node) {
    return EjbRoleMapper.isPrimaryKeyClass(node);
  }

  /** Removes the javax.ejb.EJBException throws and imports from the given beans' sets. */
  public static void removeExtraExceptions(Enumeration beans) {
    EjbRoleMapper.removeEjbExceptionFromAll(roleSets(beans));
  }

  /** Converts the transaction attributes of the given beans to EJB 1.0 TX_ constants. */
  public static void convertTransactionsTo10(Enumeration beans) {
    EjbRoleMapper.convertAllTxAttributes(roleSets(beans));
  }

  /** Converts the transaction attributes of the given beans to EJB 1.1 names. */
  public static void convertTransactionsTo11(Enumeration beans) {
    EjbRoleMapper.revertAllTxAttributes(roleSets(beans));
  }

  /** Returns the first (default) name suffix of the role. */
  public static String roleSuffix(String role) {
    return EjbRoleMapper.getFirstSuffix(role);
  }

  /** Returns every name suffix configured for the role. */
  public static Enumeration roleSuffixes(String role) {
    return EjbRoleMapper.getSuffixes(role);
  }
}
