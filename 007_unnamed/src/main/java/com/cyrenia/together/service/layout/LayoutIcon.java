package com.cyrenia.together.service.layout;

/**
 * A label or icon placed along a link in the layout: its rotated bounds and where it sits on the
 * link.
 */
public interface LayoutIcon {
    int getX();
    int getY();
    int getWidth();
    int getHeight();
    void setX(int x);
    void setY(int y);
    void setWidth(int width);
    void setHeight(int height);
    float getSin();
    float getCos();
    void setSin(float sin);
    void setCos(float cos);
    float getDirectedSin();
    float getDirectedCos();
    LayoutPoint getBasePoint();
    LayoutPoint getInnerVector();
    Object getUserObject();
    void setUserObject(Object userObject);
    boolean isSelected();
    void setSelected(boolean selected);
    void setDirected(boolean directed);
    void setGrouped(boolean grouped);
    void setHorPos(int horPos);
    void setVertPos(int vertPos);
    void setIconsDistCorrection(int iconsDistCorrection);
}
