/*
 * Supplies menu-building parameters for diagram input events: the context is a MenuContext over
 * the event's items, the config key is "menu", and the config types are the first item's icon
 * keys. Both multiple-event variants always return null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryUtil;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.tools.ClassMap;

/**
 * Factory class for menu context creation.
 */
public class MenuContextFactory implements ActionBuilderParameters {
    public Class[] contextTypes;
    public Context context;

    public MenuContextFactory(Class[] contextTypes, Context context) {
        this.contextTypes = contextTypes;
        this.context = context;
    }

    public Context createContext(Object event) {
        // The event must be a DiagramInputEvent; null items give no context.
        UINode[] items = ((DiagramInputEvent)event).getItems();
        if (items == null) return null;
        // The navigator's items are icon nodes.
        IconNode[] nodes = new IconNode[items.length];
        // arraycopy checks each element, so an item that is not an IconNode throws
        // ArrayStoreException.
        System.arraycopy(items, 0, nodes, 0, items.length);
        return new MenuContext(nodes, context);
    }

    public Context createContextForMultiple(Object[] events) {
        return null;
    }

    public ConfigCore getConfig() {
        return ConfigAccess.getConfigCore();
    }

    public String getConfigKey() {
        return "menu";
    }

    public String[] getConfigTypes(Object event) {
        UINode[] items = ((DiagramInputEvent)event).getItems();
        // Null or empty items give no config types.
        if (items == null || items.length == 0) return null;

        return ((IconNode) items[0]).getIconKeys();
    }

    public Class[] getContextTypes(String[] ids) {
        // The ids are ignored; the navigator context type is added to the fixed context types.
        return QueryUtil.addContextType(contextTypes,
            ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
    }

    public Class[] getContextTypesForMultiple(String[] ids) {
        return null;
    }
}
