package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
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
public class CorbaIdlInspectorBuilder {

	public static final String CORBA_IDL_TITLE = "CORBA IDL";

	// Helper classes that add properties depending on the selected element type
	public IdlClassInspector interfaceProperties = new IdlClassInspector();
	public IdlMemberInspector methodProperties = new IdlMemberInspector();
	public IdlDiagramInspector attributeProperties = new IdlDiagramInspector();

	/**
	 * Creates the inspector
	 */
	public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
		// Create a property set component to which we add our tags properties.
		IdeInspectorPropertySetComponent comp = new IdeInspectorPropertySetComponent(context);

		// Each helper adds its properties only for the element type it handles.
		interfaceProperties.addProperties(context, comp);
		// Field names mirror the COM builder, but the helpers are class, member and diagram
		// inspectors.
		methodProperties.addProperties(context, comp);
		attributeProperties.addProperties(context, comp);

		comp.setName(CORBA_IDL_TITLE);
		comp.setService(UIComponentService.class, new PropertyTableComponentUI(comp));
		// If no helper matched the selection, the inspector is returned unchanged and no empty
		// "CORBA IDL" tab is added.
		if (comp.getProperties().length == 0) {
			return inspector;
		}
		// Finally, add our new property set component to the inspector,
		// shown only for the supported shape types.
		inspector.addComponent(comp, new Condition() {
			// Re-evaluated for each context, so visibility follows the current selection's shape
			// type.
			public boolean execute(IdeContext ctx) {
				RwiElement[] rwis = RwiElementsUtil.getRwiElements(ctx);
				// Only the first selected element is checked; an empty selection hides the
				// component.
				if (rwis.length > 0 && rwis[0] != null) {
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
