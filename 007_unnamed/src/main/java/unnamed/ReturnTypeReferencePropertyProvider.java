/*
 * Supplies "$returnTypeReferencedElement" for operation wrappers. The operation's return type
 * serves as the reference, so the property names the element that the return type refers to.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;

public class ReturnTypeReferencePropertyProvider extends ReferencePropertyProvider {

	public String getPropertyName() {
		return "$returnTypeReferencedElement";
	}

	/**
	 * Null for anything that is not an operation, which makes the property unreadable.
	 */
	public SciReference resolveReference(RwiPropertyMap map) {
		SciObject elem = ((ElementWrapper) map).getSciObject();
		if (!(elem instanceof SciOperation))
			return null;
		return ((SciOperation) elem).getReturnType();
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return map instanceof OperationWrapper;
	}

}
