package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

/**
 * This class performs dynamic inspecting of an IdeContext to display different
 * properties of a rwiElement through an object of type IdeInspector. It
 * constructs the IdeInspector at runtime.
 */
public class ComIdlInspectorBuilder implements IdeInspectorBuilder {

	public static final String COM_IDL_TITLE = "COM IDL";

	// Helper classes that add properties depending on the selected element type
	// (Class, Operation, Attribute or ClassDiagram)
	public IdlInterfacePropertyProvider interfaceProperties = new IdlInterfacePropertyProvider();
	public MethodPropertyProvider methodProperties = new MethodPropertyProvider();
	public AttributePropertyProvider attributeProperties = new AttributePropertyProvider();
	public IncludePropertyProvider includeProperties = new IncludePropertyProvider();

	/**
	 * Creates the inspector
	 */
	public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
		// This array is not used below; each provider fetches the elements from the context
		// itself.
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);

		// Create a property set component to which we add our tags properties.
		IdeInspectorPropertySetComponent comp = new IdeInspectorPropertySetComponent(context);

		// Each provider adds its properties only for the element type it handles.
		interfaceProperties.addInterfaceProperties(context, comp);
		// The providers test disjoint shape types, so for any one selection at most one of them
		// adds properties.
		methodProperties.addMethodProperties(context, comp);
		attributeProperties.addAttributeProperties(context, comp);
		includeProperties.addIncludeProperties(context, comp);
		comp.setName(COM_IDL_TITLE);
		// The table UI is attached before the empty check, so it is built even when the component
		// is then discarded.
		comp.setService(UIComponentService.class, new PropertyTableComponentUI(comp));

		// If no provider matched the selection, the inspector is returned unchanged and no empty
		// "COM IDL" tab is added.
		if (comp.getProperties().length == 0) {
			return inspector;
		}

		// Finally, add our new property set component to the inspector,
		// shown only for the supported shape types.
		inspector.addComponent(comp, new Condition() {
			// Re-evaluated against the current context each time, so the component stays hidden
			// when the selection changes to an unsupported shape.
			public boolean execute(IdeContext ctx) {
				RwiElement[] rwis = RwiElementsUtil.getRwiElements(ctx);
				// An empty or null-headed selection hides the component rather than throwing.
				if (rwis.length > 0 && rwis[0] != null) {
					// Only the first selected element decides visibility; the rest of a
					// multi-selection is not checked.
					String shapeType = ((RwiPropertyMap) rwis[0]).getProperty("$shapeType");
					return "Class".equals(shapeType) || "Interface".equals(shapeType) ||
							"Operation".equals(shapeType) || "Attribute".equals(shapeType) ||
							"ClassDiagram".equals(shapeType);
				}
				return false;
			}
		});
		return inspector;
	}
}
