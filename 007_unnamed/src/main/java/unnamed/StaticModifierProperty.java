/*
 * Adds a "$static" modifier on tag 5. It keeps the base modifier rules and also rejects operations
 * carrying tag 9 or tag 10, the ids registered as "$constructor" and "$destructor".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;

public class StaticModifierProperty extends ModifierProperty
{
    public StaticModifierProperty()
    {
        super("$static", 5);
    }

    public boolean isApplicable(RwiPropertyMap map)
    {
        SciElement scielement;

        // The base rules run first, so only a DesignNode map reaches the cast below.
        boolean flag = super.isApplicable(map);
        if (!flag)
            return flag;

        // constructors and destructors cannot be static
        scielement = (SciElement)((DesignElement)map).getSciObject();
        if ((scielement instanceof SciOperation) && (scielement.hasProperty(9) || scielement.hasProperty(10)))
            flag = false;
        return flag;
    }
}
