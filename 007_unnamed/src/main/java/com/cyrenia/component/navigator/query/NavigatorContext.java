package com.cyrenia.component.navigator.query;

import com.cyrenia.component.query.Context;

/**
 * The navigator's query context under the name its queries, macros and menus look it up by
 * (ClassMap): the contexts of the navigator's nodes (unnamed.NavigatorQueryContext) are of this
 * type, and the name no longer falls to the navigator's tree model, unnamed.NavigatorContext.
 */
public interface NavigatorContext extends Context {
}
