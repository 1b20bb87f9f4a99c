/*
 * Holds the property key under which the WebLogic 5.1 finder query is stored.
 */
package com.cyrenia.modules.ejbframework.plugins.wls51;

public interface WLS51Constants {

    public static final String FINDER_QUERY = "WLS51_finder-query";

}
