package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciObject;

/**
 * Finds the code element (class, member, package ...) behind a property map that the inspector's
 * model properties show: an element of the design model knows its SciObject; any other map has
 * none.
 */
public class SciObjectResolver {

    public static SciObject getSciObject(RwiPropertyMap map) {
        return map instanceof RwiElementProperties ? ((RwiElementProperties) map).getSciObject() : null;
    }
}
