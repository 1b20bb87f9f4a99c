package com.cyrenia.modules.ejb.classdiagram.test;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Deprecated static helper methods for EJB elements.
 * Each method prints a deprecation message and delegates
 * to the corresponding new method.
 * 
 * @see com.cyrenia.modules.ejbbase.EjbUtil
 */
public class EjbUtil
{
  /**
   * Message prefix is used to get detailed deprecation message.
   */
  private final static String MESSAGE_PREFIX = 
    "Use com.cyrenia.modules.ejbbase.EjbUtil.";
  /**
   * Message suffix is used when printing deprecation message
   * to complete message.
   */
  private final static String MESSAGE_SUFFIX = " instead.";

  /**
   * Returns enumeration of RwiNodes that contain beans of any role.
   * EJBs are found in rwi diagram.
   * 
   * @param diagram Diagram in which EJBs are to be found.
   * @return Enumeration RwiNode enumeration of found beans.
   */
  public static Enumeration EJBs(RwiDiagram diagram)
  {
    // The notice line is the same as in the other methods, but this one builds its advice inline
    // instead of using MESSAGE_SUFFIX.
    printDeprecationMessage();
    System.out.println(
      MESSAGE_PREFIX + "EJBs() instead.");
      
    return com.cyrenia.modules.ejbbase.EjbUtil.EJBs(diagram);
  }


  /**
   * Changes primary key type of given bean class.
   * Delegates to <code>changePKType()</code>.
   * 
   * @param node Bean class to be changed.
   * @param finderType Type to be set.
   */
  public static void changeFinderType(RwiNode node, String finderType)
  {
    printDeprecationMessage();
    // The advice names changePKType, the replacement for this method, rather than this method's
    // own name.
    System.out.println(MESSAGE_PREFIX +
      "changePKType()" + MESSAGE_SUFFIX);
    com.cyrenia.modules.ejbbase.EjbUtil.changePKType(node, finderType);
  }


  /**
   * Converts primary key property of members of
   * entity bean class.
   * 
   * @param node Bean class which standard primary key property to be converted.
   * @param enable Whether standard primary key is enabled.
   */
  public static void convertPKProperty(RwiNode node, boolean enable)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "convertPKProperty()" + MESSAGE_SUFFIX);
    com.cyrenia.modules.ejbbase.EjbUtil.convertPKProperty(node, enable);
  }


  /**
   * Creates new primary key class for given bean.
   * 
   * @param bean Bean to which primary key class is to be created.
   * @return Name of created class. 
   */
  public static String createPK(RwiNode bean)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "createPK()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.EjbUtil.createPK(bean);
  }


  /**
   * Determines EJB role type of class.
   * 
   * @param aClass bean class.
   */
  public static String ejbRole(SciClass aClass)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "ejbRole()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.EjbUtil.ejbRole(aClass);
  }


  /**
   * Returns enumeration of RwiNodes that contain 
   * entity beans found in rwi diagram.
   * 
   * @param diagram Diagram in which EJBs are to be found.
   * @return Enumeration RwiNode enumeration containing entity beans.
   */
  public static Enumeration entityEJBs(RwiDiagram diagram)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "entityEJBs()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.EjbUtil.entityEJBs(diagram);
  }


  /**
   * Looks for bean business method that corresponds to remote business method.
   * 
   * @param remoteMethod Remote method which child method from bean is to be got.
   * @return Operation Bean business method that corresponds to given remote one
   * or null if not found.
   */
  public static RwiMember getBeanBusinessMethod(RwiMember remoteMethod)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getBeanBusinessMethod()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getBeanBusinessMethod(remoteMethod);
  }


  /**
   * Looks for bean create method that corresponds to home create method.
   * 
   * @param homeMethod Home's create method which corresponding method 
   * from bean is to be got.
   * @return Operation Create method of bean corresponding to given one.
   */
  public static RwiMember getBeanCreateMethod(RwiMember homeMethod)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getBeanCreateMethod()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getBeanCreateMethod(homeMethod);
  }


  /**
   * Looks for bean finder that corresponds to home finder.
   * 
   * @param homeMethod Home's finder which corresponding method 
   * from bean is to be got.
   * @return Operation Finder method of bean corresponding to given one.
   */
  public static RwiMember getBeanFinder(RwiMember homeMethod)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getBeanFinder()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getBeanFinder(homeMethod);
  }


  /**
   * Looks for corresponding Create method for given
   * PostCreate method.
   * 
   * @param postCreate PostCreate method for which corresponding
   * Create method is to be got.
   * @return Corresponding Create method is got or null
   * if corresponding method is not found.
   */
  public static RwiMember getCreateMethodByPostCreate
    (RwiMember postCreate)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getCreateMethodByPostCreate()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getCreateMethodByPostCreate(postCreate);
  }


  /**
   * Returns corresponding home interface create method by given
   * bean create method.
   * 
   * @param beanMethod Bean method for which corresponding method 
   * from home interface is to be got.
   * @return Corresponding method for given one from home interface.
   */
  public static RwiMember getHomeCreateMethod(RwiMember beanMethod)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getHomeCreateMethod()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getHomeCreateMethod(beanMethod);
  }


  /**
   * Looks for finder in home interface that corresponds to bean finder.
   * 
   * @param beanMethod Bean's finder which corresponding method 
   * from home is to be got.
   * @return Operation Home's finder that corresponds to given one.
   */
  public static RwiMember getHomeFinder(RwiMember beanMethod)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getHomeFinder()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getHomeFinder(beanMethod);
  }


  /**
   * Determines which field in primary key class corresponds to given bean field.
   * 
   * @param beanField Bean field for which key member is to be found.
   * @return RwiMember Found member or null if not found.
   */
  static RwiMember getPKField(RwiMember beanField)
  {
    // This is package-private, unlike the other forwarders, so it is reachable only from this
    // package.
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getPKField()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getPKField(beanField);
  }


  /**
   * Looks for corresponding PostCreate method for given
   * Create method.
   * 
   * @param create Create method for which corresponding
   * PostCreate method is to be got.
   * @return Corresponding PostCreate method is got or null
   * if corresponding method is not found.
   */
  public static RwiMember getPostCreateMethodByCreate(RwiMember create)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getPostCreateMethodByCreate()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getPostCreateMethodByCreate(create);
  }


  /**
   * Looks for remote business method that corresponds to bean business method.
   * 
   * @param beanMethod Bean business method which child method from remote is to be got.
   * @return Remote method corresponding to this bean business method.
   */
  public static RwiMember getRemoteBusinessMethod(RwiMember beanMethod)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "getRemoteBusinessMethod()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.getRemoteBusinessMethod(beanMethod);
  }


  /**
   * Whether given member uses a standard primary key type.
   * 
   * @param beanClass Member to check.
   * @return <code>true</code> if standard primary key is used.
   */
  public static boolean hasStandardPK(RwiMember beanClass)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "hasStandardPK()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.hasStandardPK(beanClass);
  }


  /**
   * Whether bean is bean-managed. 
   * 
   * @param entityBeanClass Bean class to be checked.
   * @return True for bean managed and false in oppisite case.
   */
  public static boolean isBeanManaged(SciClass entityBeanClass)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "isBeanManaged()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.isBeanManaged(entityBeanClass);
  }

  /**
   * Whether a particular finder return type allows multiple objects.
   * @param dataType Finder return type
   * @return true if particular finder return type allows multiple objects.
   */
  public static boolean isMultipleFinderReturnType(String dataType)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "isMultipleFinderReturnType()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.isMultipleFinderReturnType(dataType);
  }

  
  /**
   * Checks whether given class is serializable.
   * 
   * @param aClass Class to check.
   * @return Non-null value if class is serializable, null otherwise.
   */
  public static String isSerializable(SciClass aClass)
  {
    // This has the same null-or-non-null contract as the target method, and StandardPKProperty
    // relies on it.
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "isSerializable()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.isSerializable(aClass);
  }
  

  /**
   * Determines amount of fields for bean "marked" 
   * with primary key property.
   * 
   * @param bean Bean to be checked.
   * @return Fields' amount.
   */
  public static int pkFieldsAmount(RwiNode bean)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "pkFieldsAmount()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.pkFieldsAmount(bean);
  }


  /**
   * Prints deprecation message.
   * To make it work correctly method should be called 
   * from deprecated method call.
   */
  private static void printDeprecationMessage()
  {
      // Making stack trace.
    Writer currentStackWriter = new StringWriter();
    // This uses the same frame-depth rule as EJBSet: the method must be called straight from the
    // deprecated forwarder, or the names it prints are off by one.
    Exception caller = new Exception("");
    caller.printStackTrace(new PrintWriter(currentStackWriter));
    try { currentStackWriter.close(); } catch (IOException e) {}
    String currentStack = currentStackWriter.toString();
    
    StringTokenizer st = new StringTokenizer(currentStack, "\n\r");
    // Skipping first line.
    st.nextToken();
    // Skipping printDeprecation string.
    st.nextToken();
    // Define deprecated method name.
    String line = st.nextToken();
    // Removing the leading "\tat " and the argument part turns a frame like "\tat x.Y.z(Y.java:9)"
    // into "x.Y.z()".
    String deprecatedMethod =
      line.substring(4, line.lastIndexOf('(')) + "()";
    // Define calling method name.
    // And getting line in source code.
    line = st.nextToken();
    String lineInCode = line.substring(line.lastIndexOf('(') + 1,
      line.lastIndexOf(')'));
    // Frames without a "file:line" form, such as native or compiled ones, fall back to a fixed
    // label.
    if (lineInCode.lastIndexOf(':') > 0)
    {
      lineInCode = "line " + 
        lineInCode.substring(lineInCode.lastIndexOf(':') + 1);
    }
    else
    {
      lineInCode = "Compiled code";
    }
    // Unlike the EJBSet version, this does not print replacement advice; each caller prints its
    // own line afterwards.
    String callingMethod =
      line.substring(4, line.lastIndexOf('(')) + "()";
    
    // Printing out.
    System.out.println("Method " + deprecatedMethod +
      " called from " + callingMethod + ", " + lineInCode +
      " is deprecated.");
  }


  /**
   * Removes extra exceptions from given family methods.
   * 
   * @param familyMethods Enumeration of home, bean and remote methods.
   */
  public static void removeExtraExceptions(Enumeration familyMethods)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "removeExtraExceptions()" + MESSAGE_SUFFIX);
    com.cyrenia.modules.ejbbase.
      EjbUtil.removeExtraExceptions(familyMethods);
  }


  /**
   * Returns suffix of passed role.
   * 
   * @param role Role to return suffix for.
   * @return String Suffix of given role.
   */
  public static String roleSuffix(String role)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "roleSuffix()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.roleSuffix(role);
  }


  /**
   * Returns enumeration of RwiNodes that contain session beans for given
   * diagram.
   * 
   * @param diagram Diagram in which session EJBs are to be found.
   * @return Enumeration RwiNode enumeration containing session beans.
   */
  public static Enumeration sessionEJBs(RwiDiagram diagram)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "sessionEJBs()" + MESSAGE_SUFFIX);
    return com.cyrenia.modules.ejbbase.
      EjbUtil.sessionEJBs(diagram);
  }


  /**
   * Sets whether the bean is bean-managed.
   *
   * @param entityBeanClass Bean class to be changed.
   * @param beanManaged Whether bean should be bean-managed.
   */
  public static void setBeanManaged(SciClass entityBeanClass, 
    boolean beanManaged)
  {
    printDeprecationMessage();
    System.out.println(MESSAGE_PREFIX +
      "setBeanManaged()" + MESSAGE_SUFFIX);
    com.cyrenia.modules.ejbbase.
      EjbUtil.setBeanManaged(entityBeanClass, beanManaged);
  }


}
