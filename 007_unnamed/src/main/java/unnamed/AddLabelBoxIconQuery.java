/*
 * Provides a buildIconItem for IconLabelQuery that makes an IconLabelBox from a path string and
 * gives it the default font. registerSelf exposes this query as addLabelBoxIcon, which takes a
 * diagram node and two strings and is built by AddLabelBoxIconQueryBuilder.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.IconLabelBox;

public class AddLabelBoxIconQuery extends IconLabelQuery {

    public AddLabelBoxIconQuery(Query parentQuery, Query iconQuery, Query labelQuery) {
        super(parentQuery, iconQuery, labelQuery);
    }

    /**
     * A null or empty path creates no box and returns null. Any other path becomes an IconLabelBox
     * using the font from FontDefaults.getFont().
     */
    public Item buildIconItem(String path, Context context) {
        if (path == null || path.length() == 0) {
            return null;
        }

        IconLabelBox iconLabelBox = new IconLabelBox(path);
        iconLabelBox.setFont(FontDefaults.getFont());
        return iconLabelBox;
    }

    /**
     * Loads a class by name and rethrows a missing class as NoClassDefFoundError.
     */
    public static Class class$(String name)
    {
      try
      {
        return Class.forName(name);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }

    /**
     * The first argument is declared as a diagram node, and the second and third both as String;
     * the String class is cached in the static field on first use.
     */
    public static void registerSelf(Class classes[])
    {
        {
            QueryManager qmr = QueryManager.getInstance();
            qmr.registerFunction(new AddLabelBoxIconQueryBuilder(), "addLabelBoxIcon", classes,
                               new Class[] {
                                           QueryTypes.diagramNodeClass(),
                                           (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),
                                           (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
                                           });
        }
    }


    public static Class class$java$lang$String;

}
