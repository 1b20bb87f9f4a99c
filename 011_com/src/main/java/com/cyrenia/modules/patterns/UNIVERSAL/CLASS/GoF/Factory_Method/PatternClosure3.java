package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Factory_Method;

import com.cyrenia.openapi.util.propertyMap.PropertyMapAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;

final class PatternClosure3 extends PropertyMapAdapter
{
    private final Pattern pattern;
    
    PatternClosure3(Pattern pattern)
    {
        super();
        this.pattern = pattern;
    }

    public void propertiesChanged(PropertyMapEvent e)
    {
        // Uses the same flag as the other listeners, so this event is ignored while another one is
        // updating.
        if (pattern.myInsideListener)
            return;

        pattern.myInsideListener = true;

        pattern.myInsideListener = false;
    }
}
