/*
 * Query context that supplies a link destination as an RwiElementOwner; oi_className repeats the
 * interface's qualified name.
 */
package com.cyrenia.together.service.commandQuery;

import com.cyrenia.component.query.Context;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public interface DestinationContext extends Context {
    String oi_className = "com.cyrenia.together.service.commandQuery.DestinationContext";
    RwiElementOwner getLinkDestination(); 
}
