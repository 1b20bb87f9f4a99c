package com.cyrenia.together.service.layout;

/**
 * A node in the layout: its bounds, the diagram item it stands for and the node it lies in.
 */
public interface LayoutNode {
    int getX();
    int getY();
    int getWidth();
    int getHeight();
    void setX(int x);
    void setY(int y);
    void setWidth(int width);
    void setHeight(int height);
    Object getUserObject();
    void setUserObject(Object data);
    void setContainingNode(LayoutNode node);
    void setReshaped(boolean value);
    void setSelected(boolean value);
}
