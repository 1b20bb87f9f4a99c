package com.cyrenia.together.service.sci.pattern;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A pattern folder that holds the children added to it, for the patterns of one language and
 * category (class, member or link) under the given full name.
 */
public class DefaultSciPatternDirectory implements SciPatternDirectory {
    public String myName;
    public String myFullName;
    public String myLanguage;
    public String myCategory;
    public String myDescription = null;
    public Vector myChildren = new Vector();

    public DefaultSciPatternDirectory(String name, String fullName, String language, String category) {
        myName = name;
        myFullName = fullName;
        myLanguage = language;
        myCategory = category;
    }

    public void add(Object child) {
        myChildren.addElement(child);
    }

    public Enumeration elements() {
        return myChildren.elements();
    }

    public String getName() {
        return myName;
    }

    public String getFullName() {
        return myFullName;
    }

    public String getLanguage() {
        return myLanguage;
    }

    public String getCategory() {
        return myCategory;
    }

    public String getDescription() {
        return myDescription;
    }

    public void setDescription(String description) {
        myDescription = description;
    }

    public String toString() {
        return myName;
    }
}
