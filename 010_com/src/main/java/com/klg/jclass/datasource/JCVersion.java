package com.klg.jclass.datasource;

import com.klg.jclass.util.Version;

/**
 * Method for returning product name and version information.
 */

public final class JCVersion extends Version {
   
    /**
     * Return the version string of the data source implementation.
     */
    public static String getVersionNumber() {
        // Both getters pass the same package name, so they return the same string.
        return getVersionString("com.klg.jclass.datasource");
    }
         
    /**
     * Return the version string of the data source implementation.
     */
    public static String getVersionString() {
        return getVersionString("com.klg.jclass.datasource");        
    }
  
    /**
     * This main() method is used to return the version string to the command prompt.
     */
	public static final void main(String[] args) {
		// Prints the version string to standard output and exits normally.
		System.out.println(getVersionString());
	}      
}
