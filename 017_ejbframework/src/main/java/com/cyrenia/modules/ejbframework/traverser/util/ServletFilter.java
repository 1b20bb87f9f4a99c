/*
 * Decides whether a class descends from HttpServlet. accepts checks the first "$extends" value
 * directly, and otherwise calls proceedExtendElements. That method walks every "$extends" entry
 * and resolves each one through the model using its "$referencedElement" subproperty. It then
 * applies accepts recursively to the element it finds.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.together.util.ScannerFilter;

public class ServletFilter implements ScannerFilter {
    public boolean accepts(RwiElement elem) {
        String extendClassName = ((RwiPropertyMap)elem).getProperty("$extends");
        if (extendClassName != null) {
            if (extendClassName.equals("HttpServlet")) {
                return true;
            }
            return this.proceedExtendElements(elem);
        }
        return false;
    }
    
    private boolean proceedExtendElements(RwiElement elem) {
        RwiElement foundClassOrInterface;
        RwiPropertyEnumeration extended =  ((RwiPropertyMap) elem).properties("$extends");
        // Ends true on a direct "HttpServlet" name or on a resolved ancestor that is accepted.
        // References that do not resolve are skipped, and running out of entries gives false.
        do {
            if (!extended.hasMoreElements()) {
                return false;
            }
            RwiProperty nextExtended = extended.nextRwiProperty();
            String extendClassName = nextExtended.getValue();
            if (extendClassName.equals("HttpServlet")) {
                return true;
            }
            RwiPropertyMap subpropertiesContainer = nextExtended.getSubproperties();
            RwiModel model = RwiModelAccess.getModel();
            foundClassOrInterface = model.findElement(
                    subpropertiesContainer.getProperty("$referencedElement")
            );
            
            
        } while (foundClassOrInterface == null || !this.accepts(foundClassOrInterface));
        return true;
    }
}
