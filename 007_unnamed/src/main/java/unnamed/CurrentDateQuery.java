/*
 * A string query that yields the current date formatted with the US short date style, registered
 * with the QueryManager as "CurrentDate" taking no arguments.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class CurrentDateQuery  extends StringQuery {


  public Object execute(Context context){
    //return the current date:
    long time = System.currentTimeMillis();
    // Locale.US fixes a month-before-day order, whatever the JVM's default locale is.
    return DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(new Date(time));
  }


  /**
   * registers the query descriptor with the QueryManager.
   */
  public static void register(){
    // An empty Class array declares that the function takes no parameters.
    QueryManager.getInstance().registerFunction(new DefaultQueryBuilder(), "CurrentDate", null, new Class[0]);
  }


  public String toString(){
    return "CurrentDate()";
  }
}
