/*
 * Ties the service class template to the UI, both built on the same property map when the pattern
 * is constructed. prepare passes the selected class, or else the containing package, to the
 * template's prepare before the base prepare runs. canApply asks the template. apply runs the base
 * apply and then generates into the containing package.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.SciTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.code.ServiceClassTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.ui.AllPages;
import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.pattern.SciPattern;

/**
 * Pattern entry point of the E-Speak service provider: the service class template builds the
 * provider class (registration, connection, main) while AllPages sets up the UI over the same
 * property map.
 */
public class Pattern extends ClassPatternBase implements SciPattern {

    private SciTemplate template;

    public Pattern() {
        super();
        template = new ServiceClassTemplate(getProperties());
        new AllPages(getProperties());
    }

    public void apply() {
        super.apply();
        template.generate(getContainingPackage());
    }

    public boolean canApply() {
        return template.canGenerate();
    }

    private SciPackage getContainingPackage() {
        SciContainer container = (SciContainer)getProperties().getPropertyValue("container");
        // The "container" property gives a package only when it is one; any other container yields
        // null.
        return (container instanceof SciPackage) ? (SciPackage)container : null;
    }

    public boolean prepare() {
        SciObject object = getContainingPackage();
        // A selected class takes precedence over the package.
        if (getSelectedClass() != null)
            object = getSelectedClass();
        // If the template refuses, the base prepare is not called.
        if (!template.prepare(object))
            return false;
        return super.prepare();
    }
}
