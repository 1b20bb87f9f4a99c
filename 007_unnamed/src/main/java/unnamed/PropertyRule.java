/*
 * Pairs a property name with the query whose result serves as its PropertyProvider.
 */
package unnamed;

import com.cyrenia.component.query.Query;

final class PropertyRule
{
  public final String propertyName;
  public final Query query;

  PropertyRule(String propertyName, Query query)
  {
    this.propertyName = propertyName;
    this.query = query;
  }
}
