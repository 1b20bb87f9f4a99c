/*
 * Holds one shared Project and one shared ProjectFactory in static fields, which any code reads
 * back through the getters. Each getter returns null until its setter has run. Each setter accepts
 * null: it prints a message to standard output and still stores the null, so a later getter call
 * returns null again.
 */
package com.cyrenia.together.service.project;

public class ProjectAccess {
    public static Project myProjectInstance = null;
    public static com.cyrenia.together.service.project.ProjectFactory myProjectFactory = null;

    public static com.cyrenia.together.service.project.Project getProject() {
        if(myProjectInstance == null)
            return null;
        return myProjectInstance;
    }

    public static com.cyrenia.together.service.project.ProjectFactory getProjectFactory() {
        if(myProjectFactory == null)
            return null;
        return myProjectFactory;
    }

    public static void setProject(final com.cyrenia.together.service.project.Project organizer) {
        if(organizer == null){
            System.out.println("ProjectAccess.setProject error. Set pointer to null!");
        }
        myProjectInstance = organizer;
    }

    public static void setProjectFactory (final com.cyrenia.together.service.project.ProjectFactory fact) {
        if(fact == null){
            System.out.println("ProjectAccess.setProjectFactory error. Set pointer to null!");
        }
        myProjectFactory = fact;
    }

}
