/*
 * Supplies a PropertyProvider for a property name by running that name's PropertyRule query. The
 * query runs in a PropertyContext built from the owner, the target's element, the rule's name and
 * the stored context. Returns null when there are no rules or none for the name.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;

public final class InspectorPropertyProvider
  implements PropertyProviderSource
{
  public final Context context;
  public final Object target;
  public final HashMap rules;
  public final ConfigInspector owner;

  public InspectorPropertyProvider(Context context, Object target, HashMap rules, ConfigInspector owner)
  {
    this.context = context;
    this.target = target;
    this.rules = rules;
    this.owner = owner;
  }

  public PropertyProvider getPropertyProvider(Object name)
  {
    // Rules are null when buildQueryMap found no definitions.
    if (rules == null) {
      return null;
    }
    PropertyRule rule = (PropertyRule)rules.get(name);
    if (rule == null) {
      return null;
    }
    PropertyContext propertyContext = new PropertyContext(owner, ConfigInspector.getHost(owner).getElement(target), rule.propertyName, context);
    return (PropertyProvider)rule.query.execute(propertyContext);
  }
}
