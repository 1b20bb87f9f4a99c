/*
 * Predicate for the enumeration-values chooser. Any failure, such as a null or non-property-map
 * argument, gives false instead of an exception.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 Accepts only notation elements.
*/
public final class AttributeNotationCondition implements UnaryCondition {
    public boolean execute(Object obj) {
	try {
	    RwiPropertyMap rpm = (RwiPropertyMap)obj;
	    String shapeType = rpm.getProperty("$shapeType");
	    if ( "xmlNotation".equals(shapeType) )
		return true;
	} catch (Throwable e) {}
	return false;
    }
}
