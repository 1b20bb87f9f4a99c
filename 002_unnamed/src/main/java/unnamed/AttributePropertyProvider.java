/*
 * Adds IDL attribute properties to an inspector property set when the first selected element is an
 * RwiMember whose $shapeType is Attribute and whose containing node has stereotype struct.
 * addAttributeProperties checks the shape type through isAttribute, then checks the containing
 * node's stereotype, and only then calls addStructMemberProperties. The member's $text and $type
 * decide which optional properties appear. Each property is bound to the whole selection array and
 * a named key.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

/**
 * Adds the IDL properties of a selected struct member attribute to an
 * inspector property set component.
 */
public class AttributePropertyProvider {

	/**
	 * Adds the attribute properties to the given component.
	 */
	public void addAttributeProperties(IdeContext context, IdeInspectorPropertySetComponent comp) {
		// isAttribute turns any exception into false, so an empty selection adds nothing.
		if (!isAttribute(context)) {
			return;
		}
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		RwiMember member = (RwiMember) rwiElements[0];
		// Only members of a node with stereotype struct get properties; for any other container
		// the method adds nothing.
		if (member != null && "struct".equals(((RwiPropertyMap) member.getContainingNode()).getProperty("stereotype"))) {
			System.out.println("ONTO STRUCT PROPERTIES ");
			addStructMemberProperties(context, comp);
			return;
		}
	}

	/**
	 * Adds properties in a fixed order: the optional array bound, string and ignore keys first,
	 * then context_handle, pointer and switch_type on every call. The caller has already checked
	 * the first element.
	 */
	private void addStructMemberProperties(IdeContext context, IdeInspectorPropertySetComponent comp) {
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		RwiPropertyMap member = (RwiPropertyMap) rwiElements[0];
		RwiInspectorStringProperty firstIsProp,
		lastIsProp, minIsProp, maxIsProp;
		String text = member.getProperty("$text");
		// A '[' in $text marks an array, so the four bound keys are added. For example, text
		// data[10] gets all four, data gets none, and a null $text gets none.
		if (text != null && ((text.indexOf('[') == -1 ? false : true))) {
			firstIsProp = new RwiInspectorStringProperty(rwiElements, "first_is");
			firstIsProp.setName("first_is");
			comp.addProperty(firstIsProp, null);

			lastIsProp = new RwiInspectorStringProperty(rwiElements, "last_is");
			lastIsProp.setName("last_is");
			comp.addProperty(lastIsProp, null);

			minIsProp = new RwiInspectorStringProperty(rwiElements, "min_is");
			minIsProp.setName("min_is");
			comp.addProperty(minIsProp, null);

			maxIsProp = new RwiInspectorStringProperty(rwiElements, "max_is");
			maxIsProp.setName("max_is");
			comp.addProperty(maxIsProp, null);
		}

		String type = member.getProperty("$type");
		// This is a substring match, so a type such as unsigned char or byte* also gets the
		// boolean string property.
		if (type != null && ((type.indexOf("char") != -1 || type.indexOf("byte") != -1))) {
			RwiInspectorBooleanProperty stringProp = new RwiInspectorBooleanProperty(rwiElements, "string");
			stringProp.setName("string");
			comp.addProperty(stringProp, null);
		}
		// A '*' anywhere in $type, as in long*, adds ignore.
		if (type != null && (type.indexOf('*') == -1 ? false : true)) {
			RwiInspectorBooleanProperty ignoreProp = new RwiInspectorBooleanProperty(rwiElements, "ignore");
			ignoreProp.setName("ignore");
			comp.addProperty(ignoreProp, null);
		}

		RwiInspectorBooleanProperty contextHandleProp = new RwiInspectorBooleanProperty(rwiElements, "context_handle");
		contextHandleProp.setName("context_handle");
		comp.addProperty(contextHandleProp, null);

		RwiInspectorStringProperty pointer = new RwiInspectorStringProperty(rwiElements, "pointer");
		pointer.setName("pointer");
		// The stored values are the four keywords, and the empty first one lets no pointer kind be
		// chosen. The second array gives the labels shown for them, in the same order.
		pointer.setPropertyEditor(new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {
			"", "unique", "ptr", "ref"
		}), new String[] {
			"", "Unique pointer", "Full pointer", "Reference pointer"
		},
				new String[] {
					"", "", ""
				}));
		comp.addProperty(pointer, null);

		RwiInspectorStringProperty switchType = new RwiInspectorStringProperty(rwiElements, "switch_type");
		switchType.setName("switch_type");
		comp.addProperty(switchType, null);
	}

	// Checks if the selected RWI element in the IdeContext is an attribute.
	private boolean isAttribute(IdeContext context) {
		// Any exception, such as indexing an empty selection, yields false.
		try {
			// Get array of RWI elements from the RWI provider.
			if (!(RwiElementsUtil.getRwiElements(context)[0] instanceof RwiMember))
				return false;
			final String shapeType =
					((RwiPropertyMap) RwiElementsUtil.getRwiElements(context)[0]).getProperty("$shapeType");
			if ("Attribute".equals(shapeType))
				return true;
			else
				return false;
		} catch (Exception exc) {
			return false;
		}
	}
}
