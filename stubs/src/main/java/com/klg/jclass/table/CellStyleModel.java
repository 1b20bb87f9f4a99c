// Stand-in: replaces JClass LiveTable's cell style interface (com.klg.jclass.table.CellStyleModel), not served by any registry.
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;

/**
 * How the cells of a table look and behave: colors, font, border, alignment, editor and
 * renderer, editability; a style may take what it does not set from a parent style.
 */
public interface CellStyleModel extends Cloneable
{
    Object clone();

    void addPropertyChangeListener(PropertyChangeListener p);
    void removePropertyChangeListener(PropertyChangeListener p);

    Color getBackground();
    void setBackground(Color c);
    Color getForeground();
    void setForeground(Color c);
    Font getFont();
    void setFont(Font f);
    CellBorderModel getCellBorder();
    void setCellBorder(CellBorderModel b);
    Color getCellBorderColor();
    void setCellBorderColor(Color c);
    int getCellBorderColorMode();
    void setCellBorderColorMode(int mode);
    int getCellBorderSides();
    void setCellBorderSides(int sides);
    JCCellEditor getCellEditor();
    void setCellEditor(JCCellEditor e);
    JCCellRenderer getCellRenderer();
    void setCellRenderer(JCCellRenderer r);
    int getClipHints();
    void setClipHints(int hints);
    Class getDataType();
    void setDataType(Class type);
    int getHorizontalAlignment();
    void setHorizontalAlignment(int a);
    int getVerticalAlignment();
    void setVerticalAlignment(int a);
    int getRepeatBackground();
    void setRepeatBackground(int mode);
    Color[] getRepeatBackgroundColors();
    void setRepeatBackgroundColors(Color[] colors);
    int getRepeatForeground();
    void setRepeatForeground(int mode);
    Color[] getRepeatForegroundColors();
    void setRepeatForegroundColors(Color[] colors);
    boolean isEditable();
    void setEditable(boolean b);
    boolean isTraversable();
    void setTraversable(boolean b);
    CellStyleModel getParentStyle();
    void setParentStyle(CellStyleModel parent);
}
