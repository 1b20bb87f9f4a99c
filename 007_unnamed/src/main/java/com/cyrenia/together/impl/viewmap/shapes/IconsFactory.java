package com.cyrenia.together.impl.viewmap.shapes;

import com.cyrenia.together.impl.gdi.agk.Item;

/**
 * Makes the icon items put on links (arrow heads, diamonds, labels) for an icon name of the view
 * maps: the config maps a name to a class ("icon.&lt;name&gt; = class", an item or a link icon);
 * without an entry the name is an icon class of the diagram ("Icon" + name).
 */
public class IconsFactory {
    public static final String ICON_PREFIX = "icon.";
    public static final String[] PACKAGES = {"com.cyrenia.together.impl.gdi.gde.Icon",
        "com.cyrenia.together.impl.gdi.gde."};

    /**
     * A new icon item for the name, or null for an unknown name.
     */
    public static Item getIcon(String name) {
        return GraphicObjectFactory.createItem(name, ICON_PREFIX, PACKAGES);
    }
}
