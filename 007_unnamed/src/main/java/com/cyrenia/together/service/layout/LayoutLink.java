package com.cyrenia.together.service.layout;

/**
 * A link between nodes in the layout, with its bend points and the icons along it.
 */
public interface LayoutLink {
    void setFromNode(LayoutNode node);
    void setToNode(LayoutNode node);
    void addPoint(LayoutPoint point);
    LayoutPoint getPoint(int i);
    int getPointCount();
    void setSelectedPoint(LayoutPoint point);
    void addIcon(LayoutIcon icon);
    LayoutIcon getIcon(int i);
    int getIconCount();
    boolean isSelected();
    void setSelected(boolean value);
    Object getUserObject();
    void setUserObject(Object data);
    /**
     * 1 when the link points from its source, 2 when it points from its destination.
     */
    void setDirected(int direction);
    void setGroupId(int id);
    void setYLink(boolean value);
}
