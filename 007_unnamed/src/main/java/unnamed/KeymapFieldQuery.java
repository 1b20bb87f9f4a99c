/*
 * Builds the key-binding panel for one property field of a custom inspector. It reads the property
 * map, name and key from the inspector's property context, then finds or creates the property
 * under that key. It wraps the property in a PropertyEditor that copies the context's enabled and
 * read-only flags, and registers that editor as a map listener so it follows later changes.
 * register exposes the query as the "KeymapField" macro for that context type.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class KeymapFieldQuery extends AbstractQuery
{
  public Object execute(Context context)
  {
    // The cast assumes the context supplies this property context. If it has a node, the node is
    // made non-expandable so the field shows no children.
    CustomInspectorPropertyContext propertyContext = (CustomInspectorPropertyContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
    if (propertyContext.getNode() != null)
    {
      propertyContext.getNode().setExpandable(false);
    }
    PropertyMap propertyMap = propertyContext.getPropertyMap();
    String name = propertyContext.getName();
    String key = propertyContext.getKey();
    PropertyModel model = null;
    PropertyProviderAdapter adapter = new PropertyProviderAdapter(propertyMap, key);
    Enumeration properties = adapter.properties();
    // Only the first property the adapter enumerates for the key is edited, and any others are
    // ignored.
    if (properties.hasMoreElements())
    {
      Property property = (Property)properties.nextElement();
      model = new PropertyEditor(propertyMap, property, name);
      if (!propertyContext.isEnabled()) model.setEnabled(false);
      if (propertyContext.isReadOnly()) model.setReadOnly(true);
      // For an existing property the listener is added through the adapter, while a newly added
      // property (below) is registered on the map by its key.
      adapter.addPropertyMapListener((PropertyEditor)model);
    }
    else if (propertyMap.canAddProperty(key, null))
    {
      Property property = propertyMap.addProperty(key, null);
      if (property != null)
      {
        model = new PropertyEditor(propertyMap, property, name);
        if (!propertyContext.isEnabled()) model.setEnabled(false);
        if (propertyContext.isReadOnly()) model.setReadOnly(true);
        propertyMap.addPropertyMapListener(key, (PropertyEditor)model);
      }
    }
    else
    {
      // When the map refuses the key, a read-only editor of a detached property stands in so the
      // panel still shows, but edits never reach the map.
      model = new PropertyEditor(propertyMap, new PropertyAdapter(key, null), name);
      model.setReadOnly(true);
      Diagnostic.trace("KeymapFieldQuery", "Can not add property " + key + " to property map");
    }
    if (model != null) return new KeyBindingPanel((PropertyEditor)model);
    return null;
  }

  public static void register()
  {
    QueryManager.getInstance().registerMacro(new KeymapFieldQuery(), "KeymapField", new Class[] { ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
  }
}
