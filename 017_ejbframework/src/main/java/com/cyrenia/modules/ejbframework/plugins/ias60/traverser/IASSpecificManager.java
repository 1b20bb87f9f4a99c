package com.cyrenia.modules.ejbframework.plugins.ias60.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Builds the elements of the iPlanet Application Server 6.0 specific EJB descriptor
 * (ias-ejb-jar): one session or entity element per bean with its name and GUID.
 */
public interface IASSpecificManager {

  /** Creates the ias-ejb-jar root with its enterprise-beans element and returns the latter. */
  public TraverserNode createEnterpriseBeans();

  /** Creates the session or entity element of a bean, with the GUID given for it. */
  public TraverserNode createBean(RwiElement bean, String guid, TraverserNode parent);
}
