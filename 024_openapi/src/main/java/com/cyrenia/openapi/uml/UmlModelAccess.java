/*
 * Global static holder for the active UML model and enumeration utility, installed by subclasses
 * through protected setters and read through public static getters.
 */
package com.cyrenia.openapi.uml;

public abstract class UmlModelAccess {
    private static UMLModel myUmlModel = null;
    private static UMLEnumerationUtility myEnumerationUtility = null;

    public static UMLEnumerationUtility getEnumerationUtility() {
        return myEnumerationUtility;
    }

    public static UMLModel getModel() {
        return myUmlModel;
    }

    /**
     * Delegates to the stored model, so it throws NullPointerException until setModel has run.
     */
    public static UMLElement getUMLElement(Object rwiObject) {
        return myUmlModel.getUMLElement(rwiObject);
    }

    protected synchronized static void setEnumerationUtility(UMLEnumerationUtility util) {
        myEnumerationUtility = util;
    }

    // The model may be set only once.
    protected synchronized static void setModel(UMLModel model) {
        if (myUmlModel != null) throw new RuntimeException();
        myUmlModel = model;
    }
}
