/*
 * Query macro "%element_spec%" for the navigator context. It returns the first selected node cast
 * to RwiElementOwner, or null when there is no navigator context or the cast cannot be made.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public class RwiElementOwnerQuery implements Query {

  public Object execute(Context context) {
    NavigatorQueryContext navigatorContext = (NavigatorQueryContext)
        context.getInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
    if(navigatorContext == null) return null;
    IconNode elements[] = navigatorContext.getElements();
    Object e = null;
    // Any exception is caught here, so an empty selection, a null element array or an unsupported
    // cast also yields null.
    try {
      e = (RwiElementOwner)
          elements[0].castTo(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"));
    } catch(Exception ex) {
      e = null;
    }
    return e;
  }

  public Class getResultClass() {
    return ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner");
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new RwiElementOwnerQuery(), "%element_spec%", new Class[]{ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext")});
  }
}
