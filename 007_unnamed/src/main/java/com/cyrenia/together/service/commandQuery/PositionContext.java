/*
 * Query context exposing a position as a string, with its qualified name in oi_className.
 */
package com.cyrenia.together.service.commandQuery;

import com.cyrenia.component.query.Context;

public interface PositionContext extends Context {

    String oi_className = "com.cyrenia.together.service.commandQuery.PositionContext";

    String getPosition();
}
