package com.cyrenia.modules.ejb.classdiagram.test;

import com.cyrenia.modules.ejb.classdiagram.EjbConstant;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * Represents EJB Set. EJB Set is a set consisting
 * of entity/session/message-driven bean and its home and remote interfaces
 * and primary key classes if any.
 *
 * @see com.cyrenia.modules.ejbbase.EjbSet
 */
public class EJBSet implements EjbConstant
{
  /**
   * This is a thin wrapper: every public method prints a deprecation notice and then forwards to
   * this delegate.
   */
  private com.cyrenia.modules.ejbbase.EjbSet myEjbSet = null;
  
  /**
   * Private constructor to create new EJB set
   * on the basis of bean component and the role. 
   *
   * @param component bean component
   * @param role role of component in EJB 
   */
  private EJBSet(RwiNode component, String role)
  {
    myEjbSet = com.cyrenia.modules.ejbbase.
      EjbSet.getByComponent(component, role);
  }


  /**
   * Private constructor to create new EJB set
   * on the basis of bean component and the role. 
   *
   * @param component bean component
   * @param role role of component in EJB 
   */
  private EJBSet(SciClass component, String role)
  {
    myEjbSet = com.cyrenia.modules.ejbbase.
      EjbSet.getByComponent(component, role);
  }


  /**
   * Returns an EJB set for given bean.
   * 
   * @param component Bean to return set for.
   * @param role role of component in EJB 
   * @return EJBSet Set that contains given bean.
   */
  public static EJBSet getByComponent(RwiNode component, String role)
  {
    // This must be called directly from the public method, because the notice parses the stack
    // frame at a fixed depth.
    printDeprecationMessage();
    return new EJBSet(component, role);
  }


  /**
   * Returns an EJB set for given bean.
   * 
   * @param component Bean to return set for.
   * @param role role of component in EJB 
   * @return EJBSet Set that contains given bean.
   */
  public static EJBSet getByComponent(SciClass component, String role)
  {
    printDeprecationMessage();
    return new EJBSet(component, role);
  }


  /**
   * Returns the name of EJB Set.
   *
   * @return String name of EJB Set.
   */
  public String getName()
  {
    printDeprecationMessage();
    return myEjbSet.getName();
  }
  
  
  /**
   * Returns RWI of given element of EJB Set or null.
   * 
   * @param role role of class in EJB.
   * @return RwiNode RWI with given role in EJB Set.
   */
  public RwiNode getRwiNode(String role)
  {
    printDeprecationMessage();
    return myEjbSet.getRwiNode(role);
  }
  
  
  /**
   * Returns code interface of given element of EJB Set or null.
   * 
   * @param role role of class in EJB.
   * @return SciClass code interface of set for given role.
   */
  public SciClass getSciClass(String role)
  {
    printDeprecationMessage();
    return myEjbSet.getSciClass(role);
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
    // The throwable is created only to capture the current stack as text; it is never thrown.
    Exception caller = new Exception("");
    caller.printStackTrace(new PrintWriter(currentStackWriter));
    try { currentStackWriter.close(); } catch (IOException e) {}
    String currentStack = currentStackWriter.toString();
    
    // The frames counted are: the exception header line, this method, the deprecated method, then
    // its caller. An extra wrapper method would shift every name one frame down.
    StringTokenizer st = new StringTokenizer(currentStack, "\n\r");
    // Skipping first line.
    st.nextToken();
    // Skipping printDeprecation string.
    st.nextToken();
    // Define deprecated method name.
    String line = st.nextToken();
    // The 4 skips the "\tat " prefix of a stack line. For "\tat a.B.m(B.java:5)" this gives
    // "a.B.m()".
    String deprecatedMethod =
      line.substring(4, line.lastIndexOf('(')) + "()";
    // Define calling method name.
    // And geting line in source code.
    line = st.nextToken();
    String lineInCode = line.substring(line.lastIndexOf('(') + 1,
      line.lastIndexOf(')'));
    // A frame without line numbers has no ':' inside its parentheses, so a fixed label is printed
    // instead.
    if (lineInCode.lastIndexOf(':') > 0)
    {
      lineInCode = "line " + 
        lineInCode.substring(lineInCode.lastIndexOf(':') + 1);
    }
    else
    {
      lineInCode = "Compiled code";
    }
    String callingMethod =
      line.substring(4, line.lastIndexOf('(')) + "()";
    // The text from the last '.' is kept, so ".getName()" is appended directly after the class
    // name in the advice line.
    String usedMethod =
      deprecatedMethod.substring(deprecatedMethod.lastIndexOf('.'));
    
    // Printing out.
    System.out.println("Method " + deprecatedMethod +
      " called from " + callingMethod + ", " + lineInCode +
      " is deprecated.");
    System.out.println(
      "Use com.cyrenia.modules.ejbbase.EjbSet" + usedMethod + " instead.");
  }


  /**
   * Sets the name of EJBSet.
   *
   * @param setName new name of EJB Set
   */
  public void setName(String setName)
  {
    printDeprecationMessage();
    myEjbSet.setName(setName);
  }


  /**
   * Sets element in diagram for given role in EJB set.
   * 
   * @param node element from diagram to be set in relevant EJB role.
   * @param role role of class in EJB.
   */
  public void setRwiNode(RwiNode node, String role)
  {
    printDeprecationMessage();
    myEjbSet.setRwiNode(node, role);
  }


  /**
   * Sets code interface for given element's role in EJB set.
   * 
   * @param aClass code interface to be set in relevant EJB role.
   * @param role role of class in EJB.
   */
  public void setSciClass(SciClass aClass, String role)
  {
    printDeprecationMessage();
    myEjbSet.setSciClass(aClass, role);
  }
}
