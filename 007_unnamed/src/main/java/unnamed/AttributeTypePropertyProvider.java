/*
 * Supplies the "$type" property of attribute wrappers by handing the attribute's type to
 * TypePropertyProvider, which reads and writes that type's text.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciType;

public class AttributeTypePropertyProvider extends TypePropertyProvider {
	public String getPropertyName() {
		return "$type";
	}

	/**
	 * Returns null for any wrapped object that is not an attribute, which makes the property
	 * unreadable and unwritable there.
	 */
	public SciType resolveType(RwiPropertyMap map) {
		SciObject elem = ((ElementWrapper) map).getSciObject();
		if (!(elem instanceof SciAttribute) )
			return null;
		return ((SciAttribute) elem).getType();
	}

	public boolean isApplicable(RwiPropertyMap map) { 
		return map instanceof AttributeWrapper;		
	}
}
