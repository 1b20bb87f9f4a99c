/*
 * Holds the model nodes for the two classes at either end of a link and exposes them to queries
 * through two macros: "%src%" for the source node and "%dst%" for the destination node. Both
 * macros are registered in the static block when the class is initialized. Each one finds this
 * context by its class among those the query context holds and returns the matching field.
 */
package com.cyrenia.together.impl.sci.pattern.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class DefaultLinkPatternContext extends DefaultContext {

  public RwiNode myRwiSource;
  public RwiNode myRwiDestination;
  public static final String oi_className = "com.cyrenia.together.impl.sci.pattern.query.DefaultLinkPatternContext";


  /**
   * Both nodes are looked up once here; the macros return these stored values and never look them
   * up again.
   */
  public DefaultLinkPatternContext(SciClass source, SciClass destination) {
    myRwiSource = RwiModelAccess.getModel().findNode(source);
    myRwiDestination = RwiModelAccess.getModel().findNode(destination);
  }

  static {
    QueryManager.getInstance().registerMacro(
        new RwiElementQuery() {
          @Override
          public Object execute(Context context) {
            return ((DefaultLinkPatternContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultLinkPatternContext"))).myRwiSource;
          }
        },

        "%src%",
        new Class[] {ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultLinkPatternContext")});
    QueryManager.getInstance().registerMacro(
        new RwiElementQuery() {
          @Override
          public Object execute(Context context) {
            return ((DefaultLinkPatternContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultLinkPatternContext"))).myRwiDestination;
          }
        },

        "%dst%",
        new Class[] {ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultLinkPatternContext")});
  }
}
