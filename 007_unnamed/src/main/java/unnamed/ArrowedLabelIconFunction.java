/*
 * Builds a diagram item that shows a text label with an arrow, plus an icon when the factory
 * supplies one, in the FontDefaults font. The icon path is fixed at construction when the icon
 * query is a constant; otherwise it is evaluated against the context on each call. registerSelf
 * makes the function callable as addArrowedLabelIcon with either four or five arguments.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.GraphIcon;
import com.cyrenia.together.impl.gdi.gde.IconLabelArrowed;
import com.cyrenia.together.impl.viewmap.shapes.IconsFactory;

public class ArrowedLabelIconFunction extends AbstractIconFunction {
    public String iconPath;
    public Query iconQuery;

    /**
     * A null or empty label yields no item at all.
     */
    public Item buildIconItem(String s, Context context) {
        if (s == null || s.length() == 0) {
            return null;
        }
        String path = iconPath;
        if (path == null) {
            // With no path cached, the icon query runs against this call's context each time.
            path = (String) iconQuery.execute(context);
        }
        Item item = IconsFactory.getIcon(path);
        GraphIcon icon = null;
        // Any factory result that is not a GraphIcon leaves the icon null, so only the arrowed
        // label is built.
        if (item instanceof GraphIcon) {
            icon = (GraphIcon) item;
        }
        item = new IconLabelArrowed(s, icon);
        item.setFont(FontDefaults.getFont());
        return item;
    }

    public ArrowedLabelIconFunction(Query query, Query query1, Query query2, Query query3, Query query4) {
        // The fourth query is held back as the icon query; the superclass gets the other four and
        // a null.
        super(query, query1, query2, query4, null);
        iconPath = null;
        iconQuery = query3;
        // A constant icon query is evaluated once up front.
        if (iconQuery instanceof ConstantQuery) {
            iconPath = (String) iconQuery.execute(null);
        }
    }

    public static void registerSelf(Class aclass[]) {
        QueryManager define = QueryManager.getInstance();
        define.registerFunction(new FourArgQueryBuilder(), "addArrowedLabelIcon", aclass, new Class[]{QueryTypes.getTargetClass(), String.class, String.class, String.class});
        define.registerFunction(new FiveArgQueryBuilder(), "addArrowedLabelIcon", aclass, new Class[]{QueryTypes.getTargetClass(), String.class, String.class, String.class, String.class});
    }

}
