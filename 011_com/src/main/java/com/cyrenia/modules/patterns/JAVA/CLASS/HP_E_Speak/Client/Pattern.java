/*
 * Drives one ClientClassTemplate built on the base's property map: prepare lets the template set
 * its defaults and check the license before the base prepares, canApply asks whether generation
 * can proceed, and apply runs the base step and then generates into the containing package.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code.ClientClassTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ui.AllPages;
import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.pattern.SciPattern;

public class Pattern extends ClassPatternBase implements SciPattern {

    // parameters
    private SciTemplate template;

    // constructors
    public Pattern() {
        super();
        template=new ClientClassTemplate(getProperties());
        new AllPages(getProperties());
    }

    // methods
    public void apply() {
        super.apply();
        template.generate(getContainingPackage());
    }

    public boolean canApply() {
        return template.canGenerate();
    }

    private SciPackage getContainingPackage() {
        // The container comes from the "container" property; anything other than a package gives
        // null.
        SciContainer container=(SciContainer)getProperties().getPropertyValue(
                "container");
        return (container instanceof SciPackage) ? (SciPackage)container:null;
    }

    public boolean prepare() {
        // The template is prepared with the selected class when there is one, so the free-name
        // search uses that class's package, while apply always generates into the containing
        // package.
        SciObject object=getContainingPackage();
        if (getSelectedClass()!=null) {
            object=getSelectedClass();
        }
        if (!template.prepare(object)) {
            return false;
        }
        return super.prepare();
    }

}
