/*
 * Supplies "$returnType" for operation wrappers by giving TypePropertyProvider the operation's
 * return type, whose text is then read and written.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciType;

public class ReturnTypePropertyProvider extends TypePropertyProvider {

	public String getPropertyName() {
		return "$returnType";
	}

	/**
	 * Null for anything that is not an operation, leaving the property unreadable and unwritable.
	 */
	public SciType resolveType(RwiPropertyMap map) {
		SciObject elem = ((ElementWrapper) map).getSciObject();
		if (!(elem instanceof SciOperation))
			return null;
		return ((SciOperation) elem).getReturnType();
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return map instanceof OperationWrapper;
	}

}
