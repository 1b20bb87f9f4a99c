/*
 * Defines one shared key string used to name the finder query.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35;

public interface IBMWS35Constants
{
  String FINDER_QUERY = "IBMWS35_finder-query";
}
