/*
 * Predicate that is true only for a RwiPropertyMap whose "$shapeType" equals "xmlNotation";
 * ProcessingInstructionInspector passes it to its target chooser.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class NotationShapeCondition implements UnaryCondition {
    public NotationShapeCondition() {
    }

    public boolean execute(Object param) {
        try {
            RwiPropertyMap map = (RwiPropertyMap)param;
            if ("xmlNotation".equals(map.getProperty("$shapeType"))) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }
}
