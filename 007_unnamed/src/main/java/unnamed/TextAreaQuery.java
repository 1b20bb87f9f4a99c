/*
 * Produces a GraphTextArea item from a text argument and is registered as textArea with a single
 * String argument.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.gde.GraphTextArea;
import com.cyrenia.together.tools.ClassMap;

public class TextAreaQuery implements Query {
    public TextAreaQuery(Query q) {
        textQuery = q;
    }

    public TextAreaQuery(Query q,Query q2) {
        textQuery = q;
        secondQuery = q2;
    }

    public static Class class$(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }

    }

    /**
     * A null text gives an empty text area, and each call creates a new GraphTextArea.
     */
    public Object execute(Context context) {
        String text = (String)textQuery.execute(context);
         if(text == null)
             text = "";
        return new GraphTextArea(text);


    }

  /**
   * Reports the Item class, resolved by name through ClassMap, as the result type.
   */
  public Class getResultClass()
  {
    return ClassMap.forName("com.cyrenia.together.impl.gdi.agk.Item");
  }
  /**
   * Only the one-argument form is registered, through TextAreaQueryBuilder.
   */
  public static void register(Class mainQueryTypes[])
  {
    QueryManager qmr = QueryManager.getInstance();
    qmr.registerFunction(new TextAreaQueryBuilder(), "textArea",
      mainQueryTypes, new Class[] {
      (class$java$lang$String != null) ?
      class$java$lang$String :
      (class$java$lang$String = class$("java.lang.String"))
      });

  }

  public Query textQuery,secondQuery;
  public String firstText,secondText;

  public static Class class$java$lang$String;

}
