package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * Holds the display and editing attributes of table cells.
 * <P>
 * Attributes that have not been set on this style fall back to the
 * parent style, if one is given.
 */
public class JCCellStyle implements Serializable, CellStyleModel {

  /**
   * the parent style, or null if there isn't one
   */
  protected CellStyleModel parent_style;

  protected Color background;

  /**
   * the default border
   */
  protected CellBorderModel border;


  /**
   * the flags that tell which parts of the cell border to draw
   */
  protected int border_sides;

  /**
   * used to determine the color to make lines when those lines are being drawn
   */
  protected Color cell_border_color;

  /**
   * this mode determines which background/foreground colors to use when determining
   * colors for the border
   */
  protected int cell_border_color_mode;

  /**
   * a mask that determines how to clip this cell
   */
  protected int clip_hints;

  /**
   * the data type of the cell values
   */
  protected Class data_type;

  /**
   * editable
   */
  protected boolean editable;

  /**
   * the default cell editor
   */
  protected JCCellEditor editor;

  protected Color foreground;

  protected Font font;

  /**
   * the default horizontal alignment
   */
  protected int horizontal_alignment;

  /**
   * the renderer with which to render this cell
   */
  protected JCCellRenderer renderer;

  protected int repeat_background;

  protected Color[] repeat_background_colors;

  protected int repeat_foreground;

  protected Color[] repeat_foreground_colors;

  /**
   * traversable
   */
  protected boolean traversable;

  /**
   * the default vertical alignment
   */
  protected int vertical_alignment;

  /**
   * The _set flags exist for attributes where null or any int is a real value. An editor, renderer
   * or data type set to null through its setter still overrides the parent, because the flag, not
   * the value, decides.
   */
  protected boolean border_sides_set = false;

  protected boolean cell_border_color_mode_set = false;

  protected boolean clip_hints_set = false;

  protected boolean data_type_set = false;

  protected boolean editable_set = false;

  protected boolean editor_set = false;

  protected boolean horizontal_alignment_set = false;

  protected boolean renderer_set = false;

  protected boolean repeat_background_set = false;

  protected boolean repeat_foreground_set = false;

  protected boolean traversable_set = false;

  protected boolean vertical_alignment_set = false;

  /**
   * object used to manage property change listeners
   */
  protected CellStyleChangeSupport changeSupport;

  /*
   * Constructor
   */
  public JCCellStyle() {

    // These defaults apply only when there is no parent. No _set flag is raised here, so if
    // setParentStyle is called later, the flag-tracked attributes (alignment, clip hints, border
    // sides, editable and so on) start coming from the parent, while non-null objects like this
    // color still win.
    this.background = SystemColor.control;

    this.border = new JCCellBorder(3);

    // all four sides
    this.border_sides = 15;

    this.cell_border_color = new javax.swing.plaf.ColorUIResource(java.awt.Color.lightGray);

    this.cell_border_color_mode = 1;

    this.clip_hints = 3;

    this.data_type = null;

    this.editable = true;

    this.editor = null;

    this.foreground = SystemColor.controlText;

    this.font = new Font("Dialog", Font.PLAIN, 12);

    this.horizontal_alignment = javax.swing.SwingConstants.LEFT;

    this.renderer = null;

    this.repeat_background = 0;

    this.repeat_foreground = 0;

    this.traversable = true;

    this.vertical_alignment = javax.swing.SwingConstants.TOP;

    this.changeSupport = new CellStyleChangeSupport(this);
  }

  /*
   * Constructor
   */
  public JCCellStyle(CellStyleModel parent_style) {
    // Only the parent and the change support are set, so every object attribute stays null and
    // every _set flag false; each getter then defers to the parent until a setter is called here.
    this.parent_style = parent_style;
    this.changeSupport = new CellStyleChangeSupport(this);
  }

  /*
   * Adds a <code>PropertyChangeListener</code> to this CellStyle.
   */
  public void addPropertyChangeListener(PropertyChangeListener p) {
    changeSupport.addPropertyChangeListener(p);
  }

  /**
   * Returns a new style with the settings of this one.
   */
  public Object clone() {
    // The new style starts from the no-argument constructor, so its own change support has no
    // listeners. copyInto then overwrites every attribute, including the parent link, leaving the
    // clone with the same inheritance as this style.
    JCCellStyle jccs_new = new JCCellStyle();

    this.copyInto(jccs_new);

    return jccs_new;
  }

  /**
   * Copies the settings of this style into the given style.
   * The repeat color arrays are copied, not shared.
   */
  public void copyInto(JCCellStyle out) {
    // Listeners are not copied: changeSupport is left untouched, so the target keeps whatever
    // listeners it already had. Setting fields directly here fires no property change events on
    // the target.
    out.parent_style = this.parent_style;

    out.background = this.background;

    // Border, colors, font, editor and renderer are shared by reference with the target, so
    // mutating one of these objects affects both styles.
    out.border = this.border;

    out.border_sides = this.border_sides;

    out.cell_border_color = this.cell_border_color;

    out.cell_border_color_mode = this.cell_border_color_mode;

    out.clip_hints = this.clip_hints;

    out.data_type = this.data_type;

    out.editable = this.editable;

    out.editor = this.editor;

    out.foreground = this.foreground;

    out.font = this.font;

    out.horizontal_alignment = this.horizontal_alignment;

    out.renderer = this.renderer;

    out.repeat_background = this.repeat_background;

    // Each slot is copied into a fresh array so that later stores into this style's array do not
    // show up in the target. The Color objects inside are still shared.
    out.repeat_background_colors = null;
    if (this.repeat_background_colors != null) {
      int length = this.repeat_background_colors.length;
      out.repeat_background_colors = new Color[length];

      for (int i = 0; i < length; i++) {
        out.repeat_background_colors[i] = this.repeat_background_colors[i];
      }
    }

    out.repeat_foreground = this.repeat_foreground;

    out.repeat_foreground_colors = null;
    if (this.repeat_foreground_colors != null) {
      int length = this.repeat_foreground_colors.length;
      out.repeat_foreground_colors = new Color[length];

      for (int i = 0; i < length; i++) {
        out.repeat_foreground_colors[i] = this.repeat_foreground_colors[i];
      }
    }

    out.traversable = this.traversable;

    out.vertical_alignment = this.vertical_alignment;

    // The _set flags must be copied along with the values. Otherwise the target would ignore the
    // copied primitive values and read them from the parent instead.
    out.border_sides_set = this.border_sides_set;

    out.cell_border_color_mode_set = this.cell_border_color_mode_set;

    out.clip_hints_set = this.clip_hints_set;

    out.data_type_set = this.data_type_set;

    out.editable_set = this.editable_set;

    out.editor_set = this.editor_set;

    out.horizontal_alignment_set = this.horizontal_alignment_set;

    out.renderer_set = this.renderer_set;

    out.repeat_background_set = this.repeat_background_set;

    out.repeat_foreground_set = this.repeat_foreground_set;

    out.traversable_set = this.traversable_set;

    out.vertical_alignment_set = this.vertical_alignment_set;
  }

  /**
   * Returns the background Color for a cell.
   */
  public Color getBackground() {
    // For object attributes, null means "not set here". If there is no parent, null is returned as
    // is, so callers must be prepared for it.
    if (this.background == null && this.parent_style != null) {
      return this.parent_style.getBackground();
    } else {
      return this.background;
    }
  }

  /**
   * Return the default border which will be drawn on a cell.
   */
  public CellBorderModel getCellBorder() {
    if (this.border == null && this.parent_style != null) {
      return this.parent_style.getCellBorder();
    } else {
      return this.border;
    }
  }

  /**
   * Return the color to draw the lines for the cell.
   */
  public Color getCellBorderColor() {
    if (this.cell_border_color == null && this.parent_style != null) {
      return this.parent_style.getCellBorderColor();
    } else {
      return this.cell_border_color;
    }
  }

  /**
   * Return the cell border color mode.
   */
  public int getCellBorderColorMode() {
    // An int has no null, so the _set flag decides between this value and the parent's. Without a
    // parent the field is returned even if never set, which is the constructor default or 0.
    if (!this.cell_border_color_mode_set && this.parent_style != null) {
      return this.parent_style.getCellBorderColorMode();
    } else {
      return this.cell_border_color_mode;
    }
  }

  /**
   * Return the mask of flags indicating which sides of the cell the border will be drawn on.
   */
  public int getCellBorderSides() {
    if (!this.border_sides_set && this.parent_style != null) {
      return this.parent_style.getCellBorderSides();
    } else {
      return this.border_sides;
    }
  }

  /**
   * Return the (default) editor for a cell.
   */
  public JCCellEditor getCellEditor() {
    // Because this test uses the flag, a null editor set through setCellEditor is returned as null
    // rather than falling back to the parent.
    if (!this.editor_set && this.parent_style != null) {
      return this.parent_style.getCellEditor();
    } else {
      return this.editor;
    }
  }

  /**
   * Return the (default) renderer for a cell.
   */
  public JCCellRenderer getCellRenderer() {
    if (!this.renderer_set && this.parent_style != null) {
      return this.parent_style.getCellRenderer();
    } else {
      return this.renderer;
    }
  }

  /**
   * Return the clip hints for this cell.
   */
  public int getClipHints() {
    if (!this.clip_hints_set && this.parent_style != null) {
      return this.parent_style.getClipHints();
    } else {
      return this.clip_hints;
    }
  }

  /**
   * Return the default type for a particular cell.
   */
  public Class getDataType() {
    // As with the editor, an explicitly set null data type stops the lookup at this style.
    if (!this.data_type_set && this.parent_style != null) {
      return this.parent_style.getDataType();
    } else {
      return this.data_type;
    }
  }

  /**
   * Return the font associated with this Cell Style.
   */
  public Font getFont() {
    if (this.font == null && this.parent_style != null) {
      return this.parent_style.getFont();
    } else {
      return this.font;
    }
  }

  /**
   * Return the foreground Color for this Cell Style.
   */
  public Color getForeground() {
    if (this.foreground == null && this.parent_style != null) {
      return this.parent_style.getForeground();
    } else {
      return this.foreground;
    }
  }

  /**
   * Return the horizontal alignment of the cell.
   */
  public int getHorizontalAlignment() {
    //See if the horizontal alignment has been set
    if (!this.horizontal_alignment_set && this.parent_style != null) {
      return this.parent_style.getHorizontalAlignment();
    } else {
      return this.horizontal_alignment;
    }
  }

  /**
   * Return the parent CellStyle or null.
   */
  public CellStyleModel getParentStyle() {
    // Returns only the direct parent; the getters above follow the chain one level at a time, each
    // parent applying its own rules.
    return this.parent_style;
  }

  /**
   * Return a int value which represents the RepeatBackground on this cell
   */
  public int getRepeatBackground() {
    if (!this.repeat_background_set && this.parent_style != null) {
      return this.parent_style.getRepeatBackground();
    } else {
      return this.repeat_background;
    }
  }

  /**
   * Return the repeating background Colors for a cell.
   */
  public Color[] getRepeatBackgroundColors() {
    // The array is returned without copying, so a caller that changes its slots changes this
    // style, or the parent style it came from.
    if (this.repeat_background_colors == null && this.parent_style != null) {
      return this.parent_style.getRepeatBackgroundColors();
    } else {
      return this.repeat_background_colors;
    }
  }

  /**
   * Return a int value which represents the RepeatForeground on this cell
   */
  public int getRepeatForeground() {
    if (!this.repeat_foreground_set && this.parent_style != null) {
      return this.parent_style.getRepeatForeground();
    } else {
      return this.repeat_foreground;
    }
  }

  /**
   * Return the repeating foreground Colors for a cell.
   */
  public Color[] getRepeatForegroundColors() {
    if (this.repeat_foreground_colors == null && this.parent_style != null) {
      return this.parent_style.getRepeatForegroundColors();
    } else {
      return this.repeat_foreground_colors;
    }
  }

  /**
   * Return the vertical alignment of the cell.
   */
  public int getVerticalAlignment() {
    if (!this.vertical_alignment_set && this.parent_style != null) {
      return this.parent_style.getVerticalAlignment();
    } else {
      return this.vertical_alignment;
    }
  }

  /** Return boolean that represents if cell is editable **/
  public boolean isEditable() {
    if (!this.editable_set && this.parent_style != null) {
      return this.parent_style.isEditable();
    } else {
      return this.editable;
    }
  }

  /** Return boolean that represents if cell is traversable **/
  public boolean isTraversable() {
    if (!this.traversable_set && this.parent_style != null) {
      return this.parent_style.isTraversable();
    } else {
      return this.traversable;
    }
  }

  /**
   * Removes a <code>PropertyChangeListener</code> from this CellStyle.
   */
  public void removePropertyChangeListener(PropertyChangeListener p) {
    changeSupport.removePropertyChangeListener(p);
  }

  /**
   * Sets the default background Color for this Cell Style.
   */
  public void setBackground(Color new_color) {
    // The event carries the raw field values, not the resolved ones. If the field was null,
    // listeners see null as the old value even though getBackground returned the parent's color.
    Color old_color = this.background;

    // Passing null here clears the local color and lets getBackground fall back to the parent
    // again.
    this.background = new_color;

    changeSupport.firePropertyChange("styleBackground", old_color, this.background);
  }

  /**
   * Specify the default border which will be drawn on a cell.
   */
  public void setCellBorder(CellBorderModel new_border) {
    CellBorderModel old_border = this.border;

    this.border = new_border;

    changeSupport.firePropertyChange("styleBorder", old_border, this.border);
  }

  /**
   * Specify the color to draw the lines for the cell.
   */
  public void setCellBorderColor(Color new_color) {
    Color old_color = this.cell_border_color;

    this.cell_border_color = new_color;

    changeSupport.firePropertyChange("styleCellBorderColor", old_color, this.cell_border_color);
  }

  /**
   * Specify the cell border color mode.
   * @see JCCellBorder
   * @see #getCellBorderColorMode
   */
  public void setCellBorderColorMode(int new_mode) {
    int old_mode = this.cell_border_color_mode;

    this.cell_border_color_mode = new_mode;

    // Raising the flag pins the value to this style. No setter ever clears it, so after any set
    // the parent is no longer consulted for this attribute.
    this.cell_border_color_mode_set = true;

    // This uses the same property name as setCellBorderColor, so listeners cannot tell the two
    // changes apart by name alone.
    changeSupport.firePropertyChange("styleCellBorderColor", new Integer(old_mode), new Integer(this.cell_border_color_mode));
  }

  /**
   * Specify the border sides which will be drawn on a cell.
   */
  public void setCellBorderSides(int new_sides) {
    int old_sides = this.border_sides;

    this.border_sides = new_sides;

    this.border_sides_set = true;

    changeSupport.firePropertyChange("styleBorderSides", new Integer(old_sides), new Integer(this.border_sides));
  }

  /**
   * Set the default editor for a cell.
   */
  public void setCellEditor(JCCellEditor new_editor) {
    JCCellEditor old_editor = this.editor;

    this.editor = new_editor;

    // The flag is raised even when new_editor is null, which makes null an explicit choice rather
    // than a request to inherit.
    this.editor_set = true;

    changeSupport.firePropertyChange("styleCellEditor", old_editor, this.editor);
  }

  /**
   * Set the default renderer used in a cell.
   */
  public void setCellRenderer(JCCellRenderer new_renderer) {
    JCCellRenderer old_renderer = this.renderer;

    this.renderer = new_renderer;

    this.renderer_set = true;

    changeSupport.firePropertyChange("styleCellRenderer", old_renderer, this.renderer);
  }

  /**
   * Set the clip hints for this cell.
   */
  public void setClipHints(int new_hints) {
    int old_hints = this.clip_hints;

    this.clip_hints = new_hints;

    this.clip_hints_set = true;

    changeSupport.firePropertyChange("styleClipHints", new Integer(old_hints), new Integer(this.clip_hints));
  }

  /**
   * Sets the default data type for a cell.
   */
  public void setDataType(Class new_type) {
    Class old_type = this.data_type;

    this.data_type = new_type;

    this.data_type_set = true;

    changeSupport.firePropertyChange("styleDataType", old_type, this.data_type);
  }

  /**
   * Set whether this cell is editable.
   */
  public void setEditable(boolean editable) {
    boolean old_value = this.editable;

    this.editable = editable;

    this.editable_set = true;

    // The primitive values are wrapped because firePropertyChange takes objects here.
    changeSupport.firePropertyChange("styleIsEditable", new Boolean(old_value), new Boolean(this.editable));
  }

  /**
   * Sets the font for this Cell Style.
   */
  public void setFont(Font new_font) {
    Font old_font = this.font;

    // A null font restores inheritance from the parent.
    this.font = new_font;

    changeSupport.firePropertyChange("styleFont", old_font, this.font);
  }

  /**
   * Sets the foreground Color for this Cell Style.
   */
  public void setForeground(Color new_color) {
    Color old_color = this.foreground;

    this.foreground = new_color;

    changeSupport.firePropertyChange("styleForeground", old_color, this.foreground);
  }

  /**
   * Set the horizontal alignment of a cell.
   */
  public void setHorizontalAlignment(int alignment) {
    int old_alignment = this.horizontal_alignment;

    this.horizontal_alignment = alignment;

    this.horizontal_alignment_set = true;

    changeSupport.firePropertyChange("styleHorizontalAlignment", new Integer(old_alignment), new Integer(this.horizontal_alignment));
  }

  /**
   * Set the parent style.
   */
  public void setParentStyle(CellStyleModel new_parent) {
    CellStyleModel old_parent = this.parent_style;

    // Changing the parent changes the resolved value of every attribute that is null or whose _set
    // flag is false. The only event is "styleParent", so listeners that cache resolved attributes
    // must react to it.
    this.parent_style = new_parent;

    changeSupport.firePropertyChange("styleParent", old_parent, this.parent_style);
  }

  /**
   * Set the repeating mode of a cell background color.
   */
  public void setRepeatBackground(int new_repeat_mode) {
    int old_repeat_mode = this.repeat_background;

    this.repeat_background = new_repeat_mode;

    this.repeat_background_set = true;

    changeSupport.firePropertyChange("styleRepeatBackground", new Integer(old_repeat_mode), new Integer(this.repeat_background));
  }

  /**
   * Sets the repeating background Colors for a cell.
   */
  public void setRepeatBackgroundColors(Color[] new_colors) {
    // The caller's array is kept by reference, not copied, and no property change event is fired.
    // Passing null restores inheritance from the parent.
    this.repeat_background_colors = new_colors;
  }

  /**
   * Set the repeating mode of a cell foreground color.
   */
  public void setRepeatForeground(int new_repeat_mode) {
    int old_repeat_mode = this.repeat_foreground;

    this.repeat_foreground = new_repeat_mode;

    this.repeat_foreground_set = true;

    changeSupport.firePropertyChange("styleRepeatForeground", new Integer(old_repeat_mode), new Integer(this.repeat_foreground));
  }

  /**
   * Sets the repeating foreground Colors for a cell.
   */
  public void setRepeatForegroundColors(Color[] new_colors) {
    // The caller's array is kept by reference, not copied, and no property change event is fired.
    // Passing null restores inheritance from the parent.
    this.repeat_foreground_colors = new_colors;
  }

  /**
   * Set the traversable status of the cell.
   */
  public void setTraversable(boolean traversable) {
    boolean old_value = this.traversable;

    this.traversable = traversable;

    this.traversable_set = true;

    changeSupport.firePropertyChange("styleTraversable", new Boolean(old_value), new Boolean(this.traversable));
  }

  /**
   * Set the vertical alignment of a cell.
   */
  public void setVerticalAlignment(int alignment) {
    int old_alignment = this.vertical_alignment;

    this.vertical_alignment = alignment;

    this.vertical_alignment_set = true;

    changeSupport.firePropertyChange("styleVerticalAlignment", new Integer(old_alignment), new Integer(this.vertical_alignment));
  }
}
