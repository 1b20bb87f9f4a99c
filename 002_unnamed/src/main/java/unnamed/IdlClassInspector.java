/*
 * Fills an IDE inspector with IDL editing properties when the first element of the inspected
 * selection is a class shape, that is, a property map whose $shapeType is "Class". addProperties
 * first runs isClassContext, which wraps isClassShape and turns any failure into false, such as an
 * empty selection. A class with the union stereotype gets only a selector field. Other classes get
 * a typedef flag, typedef detail fields when idl-typedef is present, and an inheritance list. Each
 * property is built over the whole selection array and bound to one property key.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.RwiPropertyMultiValueElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

/**
 * Inspector for Idl Class
 */
public class IdlClassInspector {

	/**
	 * Adds the IDL properties of the inspected class to the inspector
	 * component.
	 */
	public void addProperties(IdeContext ideContext,
			IdeInspectorPropertySetComponent ideInspectorComponent) {
		// Returning here leaves the inspector untouched, so the casts of the first element below
		// rely on this check having passed.
		if (!isClassContext(ideContext)) {
			return;
		}

		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(ideContext);
		RwiPropertyMap rwiPropertyMap = (RwiPropertyMap) rwiElements[0];

		// Check stereotype for if IDL union
		if ((rwiPropertyMap != null)
				&& "union".equals(rwiPropertyMap.getProperty("stereotype"))) {
			RwiInspectorStringProperty unionDiscriminatorProperty = new RwiInspectorStringProperty(
					rwiElements, "idl-union-selector");
			unionDiscriminatorProperty.setName("Union selector");
			ideInspectorComponent.addProperty(unionDiscriminatorProperty, null);
			// A union stops here, so it never shows the typedef or inheritance fields.
			return;
		}

		// Check if type/typedef.
		RwiInspectorBooleanProperty idlTypedefProperty = new RwiInspectorBooleanProperty(
				rwiElements, "idl-typedef");
		idlTypedefProperty.setName("IDL Typedef");
		ideInspectorComponent.addProperty(idlTypedefProperty, null);
		// The sequence and string capacity fields appear only if the first element already has an
		// idl-typedef property when the inspector is built.
		if (((RwiPropertyMap) rwiElements[0]).hasProperty("idl-typedef")) {
			// Idl sequence
			RwiInspectorBooleanProperty idlsequenceProperty = new RwiInspectorBooleanProperty(
					rwiElements, "idl-sequence");
			idlsequenceProperty.setName("IDL sequence");
			ideInspectorComponent.addProperty(idlsequenceProperty, null);
			// Idl string capacity
			RwiInspectorStringProperty idlStringCapacityProperty = new RwiInspectorStringProperty(
					rwiElements, "idl-string-capacity");
			idlStringCapacityProperty.setName("IDL string capacity");
			ideInspectorComponent.addProperty(idlStringCapacityProperty, null);
		}

		// Inherits property
		RwiInspectorMultipleStringProperty idlinheritProperty = new RwiInspectorMultipleStringProperty(
				rwiElements, "idl-inheritance");
		idlinheritProperty.setName("IDL Inherits");
		// The chooser editor edits the same idl-inheritance key, but it is bound only to the first
		// selected element.
		idlinheritProperty
				.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(
						rwiElements[0], "idl-inheritance", 14));

		ideInspectorComponent.addProperty(idlinheritProperty, null);
	}

	public boolean isClassContext(IdeContext ideContext) {

		try {
			RwiElement[] rwiElements = RwiElementsUtil
					.getRwiElements(ideContext);
			// Any exception here, including an index error on an empty array, is reported as not
			// being a class context.
			return isClassShape(rwiElements[0]);
		} catch (Exception e) {
			// Inspector without IDL properties.
			return false;
		}
	}

	/**
	 * Used for condition in Inspector.
	 * 
	 * @param rwiesult
	 * @return True if the given shape is a Class shape.
	 */
	public boolean isClassShape(RwiElement rwiesult) {
		try {
			// An element that is not a property map makes this cast throw, and the catch below
			// turns that into false.
			RwiPropertyMap n = (RwiPropertyMap) rwiesult;
			String stype = n.getProperty("$shapeType");
			if ("Class".equals(stype)) {
				return true;
			}
		} catch (Exception e) {
			// Not a class shape.
		}
		return false;
	}
}
