package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Visitor;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.util.propertyMap.PropertyMapAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;

/**
 * Reacts to changes of the visitor role: an existing visitor that is not an interface cannot get a
 * visitor adapter, so the adapter options are switched off for it.
 */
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
        String visitorName = pattern.getStringPropertyValue(Pattern.VISITOR);
        SciClass visitorClass = (visitorName == null) ? null : pattern.findClassByName(visitorName);
        // Property 8 marks an interface; a visitor not yet in the model counts as one.
        pattern.myVisitorIsNotAnInterface = visitorClass != null && !((SciElement)visitorClass).hasProperty(8);
        boolean adapterAllowed = !pattern.myVisitorIsNotAnInterface;
        pattern.enableItem(Pattern.CREATE_VISITOR_ADAPTER, adapterAllowed);
        pattern.enableItem(Pattern.VISITOR_ADAPTER,
                           adapterAllowed && pattern.getBooleanPropertyValue(Pattern.CREATE_VISITOR_ADAPTER));
    }
}
