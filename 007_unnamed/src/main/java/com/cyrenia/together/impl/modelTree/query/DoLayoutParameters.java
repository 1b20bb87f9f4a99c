/*
 * Gives layout code a by-name view of query properties, running each property's query on demand in
 * the context captured at construction.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;

public final class DoLayoutParameters implements GdiLayoutParameters {
  public DoLayoutParameters(Context context, QueryProperties properties) {
    this.context = context;
    this.properties = properties;
  }

  /**
   * Returns null for an unknown name; otherwise the stored query runs afresh on every call, so
   * asking twice for one name evaluates it twice.
   */
  public Object getProperty(String name) {
    Query query = properties.getProperty(name);
    if (query == null) {
      return null;
    }
    return query.execute(context);
  }

  public final Context context;
  public final QueryProperties properties;
}
