/*
 * Holds the model node of the class whose members a pattern works on and registers a "%container%"
 * macro that returns it. The macro name is the same one the class pattern context registers, but
 * here it is bound to this class. The query reads the node from the instance of this context that
 * the evaluated context holds.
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

public class DefaultMemberPatternContext extends DefaultContext {

  public RwiNode myRwiNode;
  public static final String oi_className = "com.cyrenia.together.impl.sci.pattern.query.DefaultMemberPatternContext";


  public DefaultMemberPatternContext(SciClass sciClass) {
    myRwiNode = RwiModelAccess.getModel().findNode(sciClass);
  }

  static {
    QueryManager.getInstance().registerMacro(
      new RwiElementQuery() {
        @Override
        public Object execute(Context context) {
          return ((DefaultMemberPatternContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultMemberPatternContext"))).myRwiNode;
        }
      },

      "%container%",
      new Class[] {ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultMemberPatternContext")}
    );
  }
}
