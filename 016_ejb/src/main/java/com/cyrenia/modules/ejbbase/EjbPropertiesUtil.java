package com.cyrenia.modules.ejbbase;

import unnamed.EjbConfig;

/**
 * EJB settings of the current project: the application server chosen ("EJB.AppServer") and the
 * EJB specification version it implements.
 */
public class EjbPropertiesUtil {

  /**
   * Returns the project's application server, or the default config's one.
   */
  public static String getAppServer() {
    return EjbConfig.getAppServer();
  }

  /**
   * Returns "1.0" or "1.1", the EJB specification of the application server.
   */
  public static String getAppServerSpecification() {
    return EjbConfig.getSpecVersion();
  }
}
