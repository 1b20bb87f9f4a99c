/*
 * Single-element chooser that turns the chosen element into its $name, so the property holds a
 * notation's name, not the element.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

public final class NotationChooserEditor extends SingleElementChooserEditor{
    public NotationChooserEditor(RwiElement rwielement,
				      UnaryCondition unarycondition,
				      UnaryCondition unarycondition0,
				      boolean flag, UnaryOperation unaryoperation) {
	super(rwielement, unarycondition,unarycondition0,flag,unaryoperation);
    }

    /**
     * With no element the result is an empty string. The cast cannot fail, because RwiElement
     * values are assigned to RwiPropertyMap without a cast in DiagramElementsInspector.
     */
    public Object extractValueFromRwiElement(RwiElement rwielement) {
	String result="";
	if (rwielement != null) {
	    RwiPropertyMap rpm=(RwiPropertyMap)rwielement;
	    result= rpm.getProperty("$name") ;
	}
	return result;
    }
}
