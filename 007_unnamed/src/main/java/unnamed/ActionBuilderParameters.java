/*
 * Adds context creation and context-type lookup for several objects at once to the config context
 * source.
 */
package unnamed;

import com.cyrenia.component.query.Context;

public interface ActionBuilderParameters extends ConfigContextSource {
  Context createContextForMultiple(Object[] objects);

  Class[] getContextTypesForMultiple(String[] strings);
}
