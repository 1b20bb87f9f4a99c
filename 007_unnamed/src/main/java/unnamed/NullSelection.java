/*
 * A GdiSelection that can never hold anything. add, remove and clear are ignored, no element is
 * selectable, and elements() always returns an empty enumeration. It is shared through a single
 * static instance behind a private constructor.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiSelection;

import java.util.Enumeration;

public class NullSelection implements GdiSelection {

    public static GdiSelection INSTANCE = new NullSelection();

    private NullSelection()
    {
    }

    public void add(TwlElement twlElement)
    {
    }

    public void clear()
    {
    }

    public Enumeration elements()
    {
        return EmptyEnumeration.getInstance();
    }

    public static GdiSelection getInstance()
    {
        return INSTANCE;
    }

    public boolean isSelectable(TwlElement twlElement)
    {
        // False for every element, including null, matching the fact that add keeps nothing.
        return false;
    }

    public void remove(TwlElement twlElement)
    {
    }
}
