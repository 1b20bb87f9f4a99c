package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciVariable;

/**
 * Provides the element an attribute's type refers to, as the attribute's
 * "$typeReferencedElement" property.
 */
public class AttributeTypeReferencePropertyProvider extends ReferencePropertyProvider {

	public String getPropertyName() {
		return "$typeReferencedElement";
	}

	/**
	 * The variable's type serves as the reference; anything that is not a variable gives null, so
	 * the property is neither readable nor writable there.
	 */
	public SciReference resolveReference(RwiPropertyMap map) {
		SciObject elem = ((ModelPartUtil) map).getSciObject();
		if (!(elem instanceof SciVariable))
			return null;
		return ((SciVariable) elem).getType();
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return map instanceof AttributeWrapper;
	}

}
