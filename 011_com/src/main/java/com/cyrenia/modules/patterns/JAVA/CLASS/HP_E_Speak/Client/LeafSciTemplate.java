/*
 * Childless template whose phases succeed without effect: addTemplate gives id -1, removeTemplate
 * gives null, templates lists none, and generate hands back the owner it receives, so subclasses
 * override only the phases they need and pass the owner along through super.generate.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;

public class LeafSciTemplate extends AbstractSciTemplate {

//  constructor
    public LeafSciTemplate(PropertyMap properties) {
        super(properties);
    }

//  methods
    public final Object addTemplate(SciTemplate template) {
        return new Integer(-1);
    }
    
    public boolean canGenerate() {
        return true;
    }
    
    public SciObject generate(SciObject proposedOwner) {
        return proposedOwner;
    }
    
    public boolean prepare(SciObject proposedOwner) {
        return true;
    }
    
    public final SciTemplate removeTemplate(Object id) {
        return null;
    }
    
    public final Enumeration templates() {
        return EmptyEnumeration.getInstance();
    }

}
