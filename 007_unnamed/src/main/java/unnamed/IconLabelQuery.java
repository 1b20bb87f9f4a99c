package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.IconLabel;

/** Adds the specified icon to a node in the diagram.
 */
public class IconLabelQuery extends AbstractIconFunction {
    
    public IconLabelQuery(Query context, Query iconID, Query tooltipLabel) {
        super(context, iconID, tooltipLabel);
    }
    
    public IconLabelQuery(Query context, Query iconID, Query tooltipLabel, Query accName, Query accDescr) {
        super(context, iconID, tooltipLabel, accName, accDescr);
    }
    
    /**
     * Builds a graph item with the given String and the given Context.
     * @param str The String used to display the icon.
     * @param context The Context, not used.
     * @return The created item, or null if the String is null or empty
     */
    public Item buildIconItem(String str, Context context) {
        // An empty or null string produces no item rather than an empty icon.
        if ((str == null) || (str.length() == 0)) {
            return null;
        }
        Item item = new IconLabel(str);
        
        // The label is selectable and movable but cannot be resized by the user.
        item.setFont(FontDefaults.getFont());
        item.setSelectable(true);
        item.setReshapable(false);
        item.setMoveable(true);
        return item;
    }
    
    /**
     * Registers "addLabelIcon" with three and with four arguments; the four-argument form uses
     * FourArgNullableQueryBuilder.
     */
    public static void registerSelf(Class[] contextTypes) {
        QueryManager qm = QueryManager.getInstance();
        qm.registerFunction(new IconLabelQueryBuilder(), "addLabelIcon", contextTypes, new Class[] {
            QueryTypes.nodeClass(),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
        });
        qm.registerFunction(new FourArgNullableQueryBuilder(), "addLabelIcon", contextTypes, new Class[] {
            QueryTypes.nodeClass(),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
        });
        
    }
    
    //	compatibility for jdk 1.1.8
    private static Class stringClass;
    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception is turned into an Error so that static registration needs no
            // throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
