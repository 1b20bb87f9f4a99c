/*
 * Constructing an instance registers the internationalization query builder with the shared query
 * manager.
 */
package com.cyrenia.together.impl.configCore.query;

public class ConfigQueries {
  public ConfigQueries() {
    InternalizationQuery.registerSelf();
  }
}
