package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;

public class ElementDeleteProvider implements RwiDeleteProvider, ImportConstants, XmlNodeTypes {

	/**
	 * just the delete operation is changed
	 */
	public boolean isApplicable(RwiElement data) {
		String shapeTypeProperty = ((RwiPropertyMap)data).getProperty("$shapeType");
		return (
			"xmlAttribute".equals(shapeTypeProperty) ||
			"xmlAttributeGroup".equals(shapeTypeProperty) ||
			"xmlElement".equals(shapeTypeProperty) ||
			"xmlModelGroup".equals(shapeTypeProperty)
		);
	}
	public boolean canDelete(RwiElement data) {
		return((RwiElementEx)data).canDeleteDefault();
	}
	public void delete(RwiElement data) {
		RwiModel model = RwiModelAccess.getModel();
		//first handle the case that this is a shape that is in fact referenced by other shapes.
		//If that is the case, let's delete all of these referencing shapes.
		RwiPropertyEnumeration properties = ((RwiPropertyMap)data).properties("refFrom");
		while (properties.hasMoreElements()) {
    	RwiProperty property = properties.nextRwiProperty();
    	// Cleared back-links hold null, so the lookup can come back empty.
    	RwiElement referenceNode = model.findElement(property.getValue());
   		//The referencing shape may not be found.
    	if(referenceNode != null) {
    		// Deleting a referencing shape may go through ReferenceDeleteProvider, which updates
    		// this shape's 'refFrom' entries during the loop.
    		referenceNode.delete();
    	}
    }
    ((RwiElementEx)data).deleteDefault();
	}
}
