/*
 * Holds an ordered list of child templates and runs each phase over them in insertion order.
 * prepare first checks the espeak license feature, then asks each child and stops at the first
 * refusal; canGenerate is true only when every child agrees; generate threads an owner object
 * through the children. Children are addressed by the Integer ids addTemplate returns.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.util.Enumeration;
import java.util.Vector;

public class CompositeSciTemplate extends AbstractSciTemplate {

//  parameters
    private Vector templates=new Vector();

//  constructors
    public CompositeSciTemplate(PropertyMap properties) {
        super(properties);
    }
    
//  methods
    public Object addTemplate(SciTemplate template) {
        // A null template is not stored and gets id -1; otherwise the id is the index it takes,
        // e.g. the third template added gets 2.
        int id=-1;
        if (template!=null) {
            id=templates.size();
            templates.addElement(template);
        }
        return new Integer(id);
    }
    
    public boolean canGenerate() {
        SciTemplate template;
        for (Enumeration tempEnum=templates();tempEnum.hasMoreElements();) {
            template=(SciTemplate)tempEnum.nextElement();
            if (!template.canGenerate())
                return false;
        }
        return true;
    }
    
    public SciObject generate(SciObject proposedOwner) {
        SciTemplate template;
        if (!canGenerate())
            return null;
        // Each child receives what the previous child returned, so the result is the last child's
        // return value; with no children the proposed owner comes back unchanged.
        SciObject current=proposedOwner;
        for (Enumeration tempEnum=templates();tempEnum.hasMoreElements();) {
            template=(SciTemplate)tempEnum.nextElement();
            current=template.generate(current);
        }
        return current;
    }
    
    protected int getIntValue(Object id) {
        return (id instanceof Integer)?((Integer)id).intValue():-1;
    }
    
    public boolean prepare(SciObject proposedOwner) {
        SciTemplate template;
        if (!IdeLicenseAccess.getBooleanFeature("license.espeak")) {
            setErrorMessage("Cannot apply this pattern in this edition.");
            return false;
        }    
        for (Enumeration tempEnum=templates();tempEnum.hasMoreElements();) {
            template=(SciTemplate)tempEnum.nextElement();
            if (!template.prepare(proposedOwner))
                return false;
        }
        return true;
    }
    
    public SciTemplate removeTemplate(Object id) {
        SciTemplate result=null;
        // The id is used as a current list index; removing shifts later elements down one place,
        // so an id handed out earlier for a later template no longer matches its index.
        // Non-Integer ids map to -1 and remove nothing.
        if (getIntValue(id)>=0) {
            result=(SciTemplate)templates.elementAt(getIntValue(id));
            templates.removeElementAt(getIntValue(id));
        }
        return result;
    }
    
    public Enumeration templates() {
        return templates.elements();
    }
    
}
