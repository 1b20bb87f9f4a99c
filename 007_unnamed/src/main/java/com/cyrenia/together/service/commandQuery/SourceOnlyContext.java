/*
 * Narrows SourceContext with no new methods; only oi_className differs.
 */
package com.cyrenia.together.service.commandQuery;

public interface SourceOnlyContext extends SourceContext {

    String oi_className = "com.cyrenia.together.service.commandQuery.SourceOnlyContext";
}
