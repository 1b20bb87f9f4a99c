/*
 * Adds one multi-string property, keyed idl-include and labelled IDL includes, when the first
 * selected element is an RwiDiagram whose $shapeType is ClassDiagram. Any other selection leaves
 * the component unchanged.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

/**
 * Adds the IDL include property of a selected class diagram to an inspector
 * property set component.
 */
public class IncludePropertyProvider {

	/**
	 * Adds the include property to the given component.
	 */
	public void addIncludeProperties(IdeContext context, IdeInspectorPropertySetComponent comp) {
		if (!isClassDiagram(context)) {
			return;
		}

		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		// The property is bound to the whole selection array, not only the diagram that was
		// tested.
		RwiInspectorMultipleStringProperty ideIncludeProp = new RwiInspectorMultipleStringProperty(rwiElements,
				"idl-include");
		ideIncludeProp.setName("IDL includes");
		comp.addProperty(ideIncludeProp, null);
	}

	private boolean isClassDiagram(IdeContext context) {
		try {
			// Indexing an empty selection throws, and the catch turns that into false. instanceof
			// also rejects a null first element.
			RwiPropertyMap pm = RwiElementsUtil.getRwiElements(context)[0];
			if (pm instanceof RwiDiagram
					&& ("ClassDiagram".equals(pm.getProperty("$shapeType"))))
				return true;
			else
				return false;
		} catch (Exception exc) {
			return false;
		}
	}
}
