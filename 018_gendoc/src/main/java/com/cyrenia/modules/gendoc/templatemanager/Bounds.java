package com.cyrenia.modules.gendoc.templatemanager;

/**
 * Position and size of a template control in its owner surface, in points (or millimetres while
 * a template in metric units is being read).
 */
public class Bounds {
    public double x;
    public double y;
    public double width;
    public double height;

    public Bounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the values of another bounds into this one.
     */
    public void assign(Bounds source) {
        x = source.x;
        y = source.y;
        width = source.width;
        height = source.height;
    }
}
