/*
 * Joins SourceContext and DestinationContext; its own oi_className hides both inherited ones,
 * which would otherwise clash.
 */
package com.cyrenia.together.service.commandQuery;

public interface SourceAndDestinationContext extends SourceContext, DestinationContext {
    String oi_className = "com.cyrenia.together.service.commandQuery.SourceAndDestinationContext";
}
