package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

/**
 * Inspector for inspecting class diagrams.
 */
public class IdlDiagramInspector {

	/**
	 * Adds the IDL properties of the inspected class diagram to the inspector
	 * component.
	 */
	public void addProperties(IdeContext ideContext,
			IdeInspectorPropertySetComponent ideInspectorComponent) {
		// Only class diagrams get these properties; other diagrams and non-diagram elements are
		// left alone.
		if (!isDiagramContext(ideContext)) {
			return;
		}

		// These four properties describe the whole IDL output of the diagram rather than single
		// elements.
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(ideContext);

		// IDL declarations property
		RwiInspectorStringProperty idldecProperty = new RwiInspectorStringProperty(
				rwiElements, "idl-decl");
		idldecProperty.setName("IDL declarations");
		ideInspectorComponent.addProperty(idldecProperty, null);

		// IDL Includes property
		RwiInspectorMultipleStringProperty idlIncludeProperty = new RwiInspectorMultipleStringProperty(
				rwiElements, "idl-include");
		idlIncludeProperty.setName("IDL includes");
		ideInspectorComponent.addProperty(idlIncludeProperty, null);

		// Const property
		RwiInspectorMultipleStringProperty idlConstProperty = new RwiInspectorMultipleStringProperty(
				rwiElements, "idl-const");
		idlConstProperty.setName("IDL constant declarations");
		ideInspectorComponent.addProperty(idlConstProperty, null);

		// Module property
		RwiInspectorStringProperty idlModuleProperty = new RwiInspectorStringProperty(
				rwiElements, "idl-module");
		idlModuleProperty.setName("IDL Module");
		ideInspectorComponent.addProperty(idlModuleProperty, null);

	}

	/**
	 * Used for condition in Inspector.
	 * 
	 * @param ideContext
	 * @return True if idl properties are to be added
	 */
	private boolean isDiagramContext(IdeContext ideContext) {
		try {
			RwiElement[] rwiElements = RwiElementsUtil
					.getRwiElements(ideContext);
			// The cast is checked before instanceof, so a non-property-map element throws here and
			// is caught below as false.
			RwiPropertyMap d = (RwiPropertyMap) rwiElements[0];
			// Condition for context classdiagram string
			if (d instanceof RwiDiagram) {
				// Both checks are needed: the element must be an RwiDiagram and its $shapeType
				// must be ClassDiagram.
				if ("ClassDiagram".equals(d
						.getProperty("$shapeType")))
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

}
