/*
 * Performs the same lookup as DoLayoutParameters, as a separate type that the validation query
 * passes to isLayoutActual and isLayoutEnabled.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;

public final class DoLayoutValidationParameters implements GdiLayoutParameters {
  public DoLayoutValidationParameters(Context context, QueryProperties properties) {
    this.context = context;
    this.properties = properties;
  }

  /**
   * Unknown names yield null; a known name's query runs in the stored context on each call.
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
