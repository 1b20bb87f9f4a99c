package com.cyrenia.together.impl.viewmap.shapes;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.graph.GraphicObject;
import com.cyrenia.openapi.graph.LinkIcon;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.service.config.ConfigAccess;

import unnamed.ArrowHead;
import unnamed.GraphicObjectRectangle;

/**
 * Makes the graphic item for a shape name of the view maps. The config maps a name to a class
 * ("shape.&lt;name&gt; = class"); without an entry the name is looked up as a shape of the API
 * (com.cyrenia.openapi.graph.shapes) and as an item class of the diagram ("Graph" + name). A
 * shape class may be an item, a graphic object (drawn in a rectangle) or a link icon.
 */
public class GraphicObjectFactory {
    public static final String SHAPE_PREFIX = "shape.";
    public static final String[] PACKAGES = {
        "com.cyrenia.openapi.graph.shapes.", "com.cyrenia.together.impl.gdi.gde.Graph",
        "com.cyrenia.together.impl.gdi.gde."};

    public static Item createItem(String name) {
        return createItem(name, null);
    }

    /**
     * The item for the shape name, with the colours and font of the parent item when one is
     * given; null for an unknown name.
     */
    public static Item createItem(String name, Item parentItem) {
        Item item = createItem(name, SHAPE_PREFIX, PACKAGES);
        if (item != null && parentItem != null) {
            if (parentItem.isForegroundSet()) {
                item.setForeground(parentItem.getForeground());
            }
            if (parentItem.isBackgroundSet()) {
                item.setBackground(parentItem.getBackground());
            }
            item.setFont(parentItem.getFont());
        }
        return item;
    }

    /**
     * The class name the config gives the name under the prefix, or null.
     */
    public static String getConfiguredClass(String prefix, String name) {
        Object config = ConfigAccess.getConfig();
        if (!(config instanceof IPropertiesRO)) {
            return null;
        }
        return ((IPropertiesRO) config).getProperty(prefix + name, null);
    }

    public static Item createItem(String name, String prefix, String[] packages) {
        if (name == null || name.length() == 0) {
            return null;
        }
        String className = getConfiguredClass(prefix, name);
        if (className != null) {
            return toItem(newInstance(className.trim()));
        }
        for (int i = 0; i < packages.length; i++) {
            Object obj = newInstance(packages[i] + name);
            if (obj != null) {
                return toItem(obj);
            }
        }
        return null;
    }

    /**
     * A new object of the named class made with its constructor without arguments, or null.
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException ex) {
            return null;
        } catch (NoClassDefFoundError ex) {
            return null;
        } catch (Exception ex) {
            Diagnostic.trace("viewmap", ex);
            return null;
        }
    }

    public static Item toItem(Object obj) {
        if (obj instanceof Item) {
            return (Item) obj;
        }
        if (obj instanceof GraphicObject) {
            return new GraphicObjectRectangle((GraphicObject) obj);
        }
        if (obj instanceof LinkIcon) {
            return new ArrowHead((LinkIcon) obj);
        }
        return null;
    }
}
