/*
 * Query context that supplies a link source as an RwiElementOwner, named by oi_className.
 */
package com.cyrenia.together.service.commandQuery;

import com.cyrenia.component.query.Context;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public interface SourceContext extends Context {

    String oi_className = "com.cyrenia.together.service.commandQuery.SourceContext";
    RwiElementOwner getLinkSource(); 

}
