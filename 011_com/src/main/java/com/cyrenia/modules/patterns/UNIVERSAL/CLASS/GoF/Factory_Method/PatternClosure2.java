package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Factory_Method;

import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMapAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;

import java.util.Enumeration;

//Adds default concrete creators for the concrete products which have none yet
final class PatternClosure2 extends PropertyMapAdapter
{
    private final Pattern pattern;
    
    PatternClosure2(Pattern pattern)
    {
        super();
        this.pattern = pattern;
    }

    public void propertiesChanged(PropertyMapEvent e)
    {
        if (pattern.myInsideListener)
            return;

        // Set before creators are added below, so property changes made here are skipped by every
        // listener that checks this shared flag.
        pattern.myInsideListener = true;
        
        int iNoProducts = ((PatternBase) (pattern)).getNumProperties("Concrete products");
        int iNoCreators = ((PatternBase) (pattern)).getNumProperties("Concrete creators");
		 
        if (iNoProducts > iNoCreators ) //give a default name for concreteCreators
        {
            String szName = null;
            // Products are counted from 1, and only those past the current creator count get a
            // creator. Example: 3 products and 1 creator add creators for products 2 and 3, each
            // named after its product plus "Creator".
            int i=1;
            for (Enumeration it = ((PatternBase) (pattern)).propertiesEnumeration("Concrete products");
                 it.hasMoreElements();
                 i++)
            {
                szName = (String) ((Property)(it.nextElement())).getValue();
                if (i > iNoCreators)
                    ((PatternBase) (pattern)).addPropertyValue("Concrete creators", szName + "Creator");
            }
            
            pattern.setFactoryMethodParametersCombobox();		   	 
        }
        
        pattern.myInsideListener = false;
    }
	
}
