/*
 * Query macro "hyperLinkNavigatorNodeUI" that, given a custom inspector property context, returns
 * a factory producing PopupInspectorNode instances bound to that context's property map. register
 * must run before the macro can be resolved through QueryManager.
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.together.tools.ClassMap;

public class HyperLinkNodeUIQuery extends InspectorQueryBase {

  public Object execute(Context context) {
    // The context must be a CustomInspectorPropertyContext or the cast throws. A null property map
    // yields null instead of a factory.
    final PropertyMap propertyMap = ((CustomInspectorPropertyContext) context).getPropertyMap();
    if(propertyMap == null) {
      return null;
    }

    // The map is captured when the factory is created, so every node UI this factory builds shares
    // the same map.
    return new NodeUIFactory() {
      public PropertyMap map = propertyMap;

      public InspectorNodeUI createNodeUI(UINode uiNode) {
        return new PopupInspectorNode(uiNode, map);
      }
    };
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new HyperLinkNodeUIQuery(), "hyperLinkNavigatorNodeUI", new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
  }
}
