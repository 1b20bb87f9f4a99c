/*
 * Adds an "$abstract" modifier on tag 7. It keeps the shared modifier rules and extends them in
 * two ways: a class whose map has "$interface" set also reports the property, and an operation
 * carrying tag 9 is excluded from applicability. Both overrides cast the map to DesignElement to
 * reach its source object.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

public class AbstractModifierProperty extends ModifierProperty
{
    public AbstractModifierProperty()
    {
        super("$abstract", 7);
    }

    public boolean hasProperty(RwiPropertyMap element)
    {
        SciObject scielement;

        // A source that is not a SciElement makes the answer false before any tag is checked.
        scielement = ((DesignElement)element).getSciObject();
        if (!(scielement instanceof SciElement))
            return false;

        // interfaces count as abstract
        return ((SciElement)scielement).hasProperty(getTagId()) || ((scielement instanceof SciClass)) && element.hasProperty("$interface");
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        SciElement scielement;

        boolean flag = super.isApplicable(element);
        if (!flag)
            return flag;

        scielement = (SciElement)((DesignElement)element).getSciObject();
        // Tag 9 is the id that ModifierProperty.registerModifiers registers as "$constructor", so
        // an operation with that tag loses the property.
        if ((scielement instanceof SciOperation) && scielement.hasProperty(9))
            flag = false;
        return flag;
    }
}
