package com.cyrenia.together.service.layout;

/**
 * Makes the nodes, links, points, icons, options and layouters of the automatic layout; the
 * installed factory is reached through getInstance.
 */
public abstract class LayoutFactory {
    private static LayoutFactory ourInstance = null;

    public static LayoutFactory getInstance() {
        return ourInstance;
    }

    public static void setInstance(LayoutFactory factory) {
        ourInstance = factory;
    }

    public abstract LayoutIcon createIcon();
    public abstract Layouter createLayouter(LayoutOptions options);
    public abstract LayoutLink createLink();
    public abstract LayoutNode createNode();
    public abstract LayoutOptions createOptions(int algoindex, int layoutDirection);
    public abstract LayoutPoint createPoint(int x, int y);
}
