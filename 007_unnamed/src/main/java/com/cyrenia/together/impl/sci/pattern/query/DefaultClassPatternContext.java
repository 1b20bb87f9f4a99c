/*
 * Wraps a source container as a query context that carries the model element found for it, and
 * registers a "%container%" macro that reads that element back from the instance of this class
 * held by the evaluated context. The static block runs when the class is initialized, so the macro
 * exists only once that has happened.
 */
package com.cyrenia.together.impl.sci.pattern.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class DefaultClassPatternContext extends DefaultContext {

  public RwiElement myRwiElement;
  public static final String oi_className = "com.cyrenia.together.impl.sci.pattern.query.DefaultClassPatternContext";


  /**
   * Classes are looked up with findNode and packages with findPackage; any other container, and
   * null, leaves the element null, which the macro then returns.
   */
  public DefaultClassPatternContext(SciContainer container) {
    if (container instanceof SciClass) {
      myRwiElement = RwiModelAccess.getModel().findNode((SciClass)container);
    }
    else if (container instanceof SciPackage) {
      myRwiElement = RwiModelAccess.getModel().findPackage((SciPackage)container);
    }
    else {
      myRwiElement = null;
    }
  }

  static {
    QueryManager.getInstance().registerMacro(
      new RwiElementQuery() {
        @Override
        public Object execute(Context context) {
          return ((DefaultClassPatternContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultClassPatternContext"))).myRwiElement;
        }
      },

      "%container%",
      new Class[] {ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultClassPatternContext")}
    );
  }
}
