package com.cyrenia.modules.ejbbase;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;

import unnamed.EjbRoleSet;

/**
 * EJB set: the bean class of an entity or session EJB together with its home and remote
 * interfaces and its primary key class. Roles are named by the EJB type they stand for
 * ("javax.ejb.EntityBean", "javax.ejb.SessionBean" or "ImplementationClass" for the bean,
 * "javax.ejb.EJBHome", "javax.ejb.EJBObject", "java.io.Serializable"). The search for the
 * classes of a set is done by unnamed.EjbRoleSet.
 */
public class EjbSet {

  private EjbRoleSet myRoles;

  private EjbSet(EjbRoleSet roles) {
    myRoles = roles;
  }

  /**
   * Returns the EJB set of a diagram node.
   *
   * @param component node of one class of the set
   * @param role role of that class in the set
   */
  public static EjbSet getByComponent(RwiNode component, String role) {
    return new EjbSet(EjbRoleSet.fromNode(component, role));
  }

  /**
   * Returns the EJB set of a class, or null for a null class.
   *
   * @param component one class of the set
   * @param role role of that class in the set
   */
  public static EjbSet getByComponent(SciClass component, String role) {
    EjbRoleSet roles = EjbRoleSet.fromClass(component, role);
    return roles == null ? null : new EjbSet(roles);
  }

  /**
   * Returns the common name of the set: the name of its classes without their role suffixes.
   */
  public String getName() {
    return myRoles.getBeanName();
  }

  /**
   * Renames every class of the set to the given name plus its role suffix.
   *
   * @return false if two classes would get the same name
   */
  public boolean setName(String setName) {
    return myRoles.renameRoleClasses(setName);
  }

  public RwiNode getRwiNode(String role) {
    return myRoles.getRoleNode(role);
  }

  public SciClass getSciClass(String role) {
    return myRoles.getRoleClass(role);
  }

  public void setRwiNode(RwiNode node, String role) {
    myRoles.setRoleNode(node, role);
  }

  public void setSciClass(SciClass aClass, String role) {
    myRoles.setRoleClass(aClass, role);
  }
}
