package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Factory_Method;

import com.cyrenia.openapi.util.propertyMap.PropertyMapAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;

//Updates the factory method parameters combobox when the listened properties change
final class PatternClosure extends PropertyMapAdapter
{
    private final Pattern pattern;
    
    PatternClosure(Pattern pattern)
    {
        super();
        this.pattern = pattern;
    }

    public void propertiesChanged(PropertyMapEvent e)
    {
        // The shared flag drops events raised while any listener of this pattern is already
        // updating, so the combobox update cannot recurse.
        if (pattern.myInsideListener)
            return;

        pattern.myInsideListener = true;
        pattern.setFactoryMethodParametersCombobox();
        pattern.myInsideListener = false;
    }
}
