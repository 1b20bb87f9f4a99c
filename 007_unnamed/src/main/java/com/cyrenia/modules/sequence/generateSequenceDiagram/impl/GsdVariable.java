package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.together.service.sda.SdaObject;

/**
 * Represents variable event.
 *
 */
public class GsdVariable {
    /**
     * Synthesized names are built from the type's qualified name on first use and cached; a later
     * setType does not change them.
     */
    private String myName_Static;
    private String myName_SelfRef;
    private String myName_Anonymous;

    private String myName;
    private SciClass myType;
    private boolean myfStatic;
    private boolean myfAnonymous;
    private boolean myfSelfReference;
    private boolean myfNewReference;

    private SdaObject mySdaObject;

    /**
     * The only constructor.
     *
     * @param aName variable name.
     * @param type variable type.
     */
    public GsdVariable(String aName, SciClass type) {
        myName = aName;
        myType = type;
    }

    /** {@inheritDoc} */
    public boolean equals(Object obj) {
        // Equality uses the type and getName. Two static variables of the same type are therefore
        // equal whatever their myName values. getType must not be null.
        if (obj instanceof GsdVariable) {
            GsdVariable otherVariable = (GsdVariable)obj;
            if (!otherVariable.getType().equals(getType())) {
                return false;
            }

            if (!otherVariable.getName().equals(getName())) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns name of current variable.
     *
     * @return name of current variable.
     */
    public String getName() {
        // Priority: static, then self reference, then anonymous or unnamed, then myName. Example:
        // a static variable of type p.A gives "static_<p.A>", and an unnamed one gives
        // "anonymous_<p.A>".
        if (isStatic()) {
            if (myName_Static == null) {
                myName_Static = new StringBuffer("static_<")
                    .append(((SciElement)getType()).getQualifiedName()).append(">")
                    .toString();
            }
            return myName_Static;
        } else if (isSelfReference()) {
            if (myName_SelfRef == null) {
                myName_SelfRef = new StringBuffer("this_<")
                        .append(((SciElement)getType()).getQualifiedName()).append(">")
                        .toString();
            }
            return myName_SelfRef;
        } else {
            if (isAnonymous() || myName == null) {
                if (myName_Anonymous == null) {
                    myName_Anonymous = new StringBuffer("anonymous_<")
                        .append(((SciElement)getType()).getQualifiedName()).append(">")
                        .toString();
                }
                return myName_Anonymous;
            } else {
                return myName;
            }
        }
    }

    /**
     * Returns a string suitable for showing in UI.
     *
     * @return a string suitable for showing in UI.
     */
    public String getPresentableName() {
        // Same priority as getName, without the type: "static", "this", "anonymous" or the plain
        // name.
        if (isStatic()) {
            return "static";
        }

        if (isSelfReference()) {
            return "this";
        }

        if (isAnonymous() || myName == null) {
            return "anonymous";
        }

        return myName;
    }

    /**
     * Returns assciated SdaObject.
     *
     * @return assciated SdaObject.
     */
    public SdaObject getSdaObject() {
        return mySdaObject;
    }

    /**
     * Returns variable type.
     *
     * @return variable type.
     */
    public SciClass getType() {
        return myType;
    }

    /**
     * Checks whether current variable name is originaly synthesized or not.
     *
     * @return true if the current variable name is originaly synthesized, false otherwise.
     */
    public boolean hasSyntheticName() {
        // True exactly when getName does not return myName.
        return (isStatic() || isSelfReference()
            || isAnonymous()
            || myName == null);
    }

    /**
     * Checks if the variable is anonymous or not.
     *
     * @return true - if the variable is anonymous or false otherwise.
     */
    public boolean isAnonymous() {
        return myfAnonymous;
    }

    /**
     *  Checks whether current variable is just created or not.
     *
     * @return true if current variable is just created.
     */
    public boolean isNewReference() {
        return myfNewReference;
    }

    /**
     * Checks whether current variable is referenced as 'self' object.
     *
     * @return true - if current variable is referenced as self object fot this context.
     */
    public boolean isSelfReference() {
        return myfSelfReference;
    }

    /**
     * Checks whether current variable is treated as static object or not.
     *
     * @return true - if current variable is treated as static object, false - otherwise.
     */
    public boolean isStatic() {
        return myfStatic;
    }

    /**
     * Sets anonymous state for this variable.
     *
     * @param anonymous anonymous state for this variable.
     */
    public void setAnonymous(boolean anonymous) {
        myfAnonymous = anonymous;
    }

    /**
     * Sets variable's name.
     *
     * @param string new variable name.
     */
    public void setName(String string) {
        // If this variable is in a ProcessingContext table, rename it through replaceVariableName
        // so the table key follows.
        myName = string;
    }

    /**
     * Sets newReference state for the variable.
     *
     * @param newReference newReference state for the variable.
     */
    public void setNewReference(boolean newReference) {
        myfNewReference = newReference;
    }

    /**
     * Sets SdaObject for thid variable.
     *
     * @param sdaObject SdaObject for thid variable.
     */
    public void setSdaObject(SdaObject sdaObject) {
        mySdaObject = sdaObject;
    }

    /**
     * Sets selfReference flag for this variable.
     *
     * @param selfReference flag for this variable.
     */
    public void setSelfReference(boolean selfReference) {
        myfSelfReference = selfReference;
    }

    /**
     * Sets static state for this variable.
     *
     * @param isStatic static state for this variable.
     */
    public void setStatic(boolean isStatic) {
        // Flags change what getName returns, and that name is the key in ProcessingContext tables.
        // Set flags before the variable is stored.
        myfStatic = isStatic;
    }

    /**
     * Sets new type for current variable.
     *
     * @param newClass new type for current variable.
     */
    public void setType(SciClass newClass) {
        myType = newClass;
    }

    /** {@inheritDoc} */
    public String toString() {
        // Example: "Variable this_<p.A>:p.A".
        return new StringBuffer("Variable ").append(getName())
                .append(":").append(((SciElement)getType()).getQualifiedName())
                .toString();
    }
}
