/*
 * Holds one shared ProjectUtil in a static field; the getter returns null until it is set. A null
 * passed to the setter is printed to standard output and still stored.
 */
package com.cyrenia.together.service.project;

public class ProjectUtilAccess {
    public static ProjectUtil myProjectUtil = null;
    public static ProjectUtil getProjectUtil(){
        return myProjectUtil;
    }

    public static void setProjectUtil(final ProjectUtil util){
        if(util == null){
            System.out.println("ProjectUtilAccess.setProjectUtil error. Set pointer to null!");
        }
        myProjectUtil = util;
    }
}
