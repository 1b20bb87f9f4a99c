/*
 * Adds the IDL properties of an operation to an inspector property set when the first selected
 * element is an RwiMember with $shapeType Operation. addMethodProperties checks this through
 * isOperation, then adds a fixed sequence of string and boolean properties, each bound to the
 * whole selection and a named key. Some get their own editors: a combo of COM types for the return
 * type, a combo seeded from the operation's name for helpstring, an integer editor for id, and an
 * IdlParameterEditor for the parameter list.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingIntegerEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

/**
 * Adds the IDL properties of a selected operation to an inspector property
 * set component.
 */
public class MethodPropertyProvider {

	/**
	 * Adds the operation properties to the given component.
	 */
	public void addMethodProperties(IdeContext context, IdeInspectorPropertySetComponent comp) {
		// isOperation returns false instead of throwing, so an empty or non-operation selection
		// adds nothing.
		if (!isOperation(context)) {
			return;
		}

		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		RwiInspectorStringProperty returnTypeProp = new RwiInspectorStringProperty(rwiElements, "returnType");
		returnTypeProp.setName("Idl return type");
		// The list of common COM return types fills the combo. That editor is then made
		// value-editable and attached to the returnType key.
		SwingComboBoxEditor comboEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(
				new String[] {
					"HRESULT", "void", "short", "long", "float", "double", "CURRENCY", "CY",
					"DATE", "BSTR", "LPDISPATCH", "IDispatch*", "SCODE", "BOOL", "VARIANT",
					"LPUNKNOWN", "IUnknown*", "OLE_COLOR", "short*", "long*", "double*",
					"float*", "BOOL*", "SCODE*", "CURRENCY*", "CY*", "DATE*", "BSTR*",
					"LPUNKOWN*", "IUnknown**", "LPDISPATCH*", "IDispatch*", "VARIANT*",
					"OLE_COLOR*"
				}));
		comboEditor.setValueEditable(true);
		returnTypeProp.setPropertyEditor(comboEditor);
		comp.addProperty(returnTypeProp, null);

		RwiInspectorStringProperty helpstringProp = new RwiInspectorStringProperty(rwiElements, "helpstring");
		helpstringProp.setName("helpstring");
		SwingComboBoxEditor helpStringEditor;
		String[] items = new String[1];
		// The single suggestion is "method " followed by the operation's $name, so an operation
		// named Open suggests "method Open". A null name gives "method null", because
		// StringBuffer.append writes null as text.
		items[0] =
				(new StringBuffer("method ")).append(
						((RwiPropertyMap) RwiElementsUtil.getRwiElements(context)[0]).getProperty("$name"))
						.toString();
		helpStringEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(items));
		helpStringEditor.setValueEditable(true);
		helpstringProp.setPropertyEditor(helpStringEditor);
		comp.addProperty(helpstringProp, null);

		RwiInspectorBooleanProperty callbackProp = new RwiInspectorBooleanProperty(rwiElements, "callback");
		callbackProp.setName("callback");
		comp.addProperty(callbackProp, null);

		RwiInspectorStringProperty helpcontextProp = new RwiInspectorStringProperty(rwiElements, "helpcontext");
		helpcontextProp.setName("helpcontext");
		comp.addProperty(helpcontextProp, null);

		RwiInspectorBooleanProperty hiddenProp = new RwiInspectorBooleanProperty(rwiElements, "hidden");
		hiddenProp.setName("hidden");
		comp.addProperty(hiddenProp, null);

		RwiInspectorStringProperty idProp = new RwiInspectorStringProperty(rwiElements, "id");
		idProp.setName("id");
		// id is held as a string property but is edited through SwingIntegerEditor.
		idProp.setPropertyEditor(new SwingIntegerEditor());
		comp.addProperty(idProp, null);

		RwiInspectorBooleanProperty localProp = new RwiInspectorBooleanProperty(rwiElements, "local");
		localProp.setName("local");
		comp.addProperty(localProp, null);

		RwiInspectorBooleanProperty restrictedProp = new RwiInspectorBooleanProperty(rwiElements, "restricted");
		restrictedProp.setName("restricted");
		comp.addProperty(restrictedProp, null);

		RwiInspectorBooleanProperty sourceProp = new RwiInspectorBooleanProperty(rwiElements, "source");
		sourceProp.setName("source");
		comp.addProperty(sourceProp, null);

		RwiInspectorBooleanProperty varargProp = new RwiInspectorBooleanProperty(rwiElements, "vararg");
		varargProp.setName("vararg");
		comp.addProperty(varargProp, null);

		RwiInspectorStringProperty idlParametersProp = new RwiInspectorStringProperty(rwiElements, "_params");
		idlParametersProp.setName("IDL Parameters");
		// The parameters live under the _params key. IdlParameterEditor receives only the first
		// selected element, not the whole array.
		idlParametersProp.setPropertyEditor(new IdlParameterEditor(rwiElements[0]));
		comp.addProperty(idlParametersProp, null);
	}

	// Checks if the selected RWI element in the IdeContext is an operation.
	private boolean isOperation(IdeContext context) {
		// Any exception, such as one from indexing an empty selection, yields false rather than an
		// error.
		try {
			// Get array of RWI elements from the RWI provider.
			if (!(RwiElementsUtil.getRwiElements(context)[0] instanceof RwiMember))
				return false;
			final String shapeType =
					((RwiPropertyMap) RwiElementsUtil.getRwiElements(context)[0]).getProperty("$shapeType");
			if ("Operation".equals(shapeType))
				return true;
			else
				return false;
		} catch (Exception exc) {
			return false;
		}
	}
}
