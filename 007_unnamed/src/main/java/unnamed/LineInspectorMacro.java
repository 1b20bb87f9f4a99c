/*
 * Registers the macro "lioNodeUI", which turns a custom inspector property context into a factory
 * that builds a PlaceholderPanel for each node over that context's property map.
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.together.tools.ClassMap;

public class LineInspectorMacro extends InspectorQueryBase {
	public Object execute(Context context) {
		final PropertyMap map = ((CustomInspectorPropertyContext)context).getPropertyMap();
		// Without a property map, no factory is made and the macro yields null.
		if (map == null) {
			return null;
		}
		return new NodeUIFactory() {
			// The captured map is kept in a field of the factory, so every panel it creates gets
			// the same map.
			public PropertyMap properties = map;
			public InspectorNodeUI createNodeUI(UINode model) {
				return new PlaceholderPanel(model, properties);
			}
		};
	}

	public static void register() {
		QueryManager.getInstance().registerMacro(
			new LineInspectorMacro(),
			"lioNodeUI",
			new Class[] {
				ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")
			}
		);
	}
}
