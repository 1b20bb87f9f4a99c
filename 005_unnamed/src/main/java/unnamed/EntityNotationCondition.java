/*
 * Filters candidates for the entity notation chooser. A null argument, an object that is not a
 * property map, or any error while reading $shapeType gives false instead of an exception.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 Accepts only notation elements.
*/
public final class EntityNotationCondition implements UnaryCondition {
    public boolean execute(Object obj) {
	try {
	    RwiPropertyMap rpm = (RwiPropertyMap)obj;
	    String shapeType = rpm.getProperty("$shapeType");
	    if ( "xmlNotation".equals(shapeType) )
		return true;
	} catch (Throwable e) {}
	return false;
    }
}  // class EntityNotationCondition
