package com.dlsc.djt;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/** The DjtColorManager is a hashtable which maps colors to string keys.
 * It also can display a list of all colors, filled with the color in a
 * color legend.
 * This color legend is based on a JComboBox, where you can choose
 * a category of colors, and a JPanel in a JScrollPane which displays the
 * current selected colors with some color fields and labels.
 * <br>
 * DjtColorField created by DjtColorManager are editable.
 * Color changes in the legend are written back to the manager.
 * <br><br>
 * By default, the color manager shows a color legend window at position (10, 10) with size (200, 200).
 * <br>
 * If a custom window has to be used, then the method getColorLegend()
 * will return the color legend scheme.<br>
 */
public class DjtColorManager extends Hashtable {

  /** a hashtable color->border color */
  private Hashtable borders  = new Hashtable();
  
  /** the display title */
  private String name;

  /** a display frame */
  private DjtFrame frame;

  /** x pos of display frame */
  private int x = 10;

  /** y pos of display frame */
  private int y = 10;

  /** width of display frame */
  private int w = 200;

  /** height of display frame */
  private int h = 200;

  /** legend holds the components to display all the colors */
  private DjtColorLegend legend;

  /** an empty color manager with the default (localized) color manager title */
  public DjtColorManager() {
    this(DjtSystem.getString("COLOR_MANAGER"));
  }

  /** an empty color manager with given title */
  public DjtColorManager(String name) {
    // The hashtable itself maps color names to colors; border colors live in a second table with
    // the same keys.
    super(10);
    this.name = name;
  }

  /** adds a new color and name to the manager. The color of this name
   * can be quired by the getColor() method. If a color is added twice,
   * the previous value will be replaced. This color has also always the
   * color black as border color.
   * <br>
   * @see DjtColorManager#getColor
   */
  public void addColor(String name, Color col) {
    addColor(name, col, Color.black);
  }
  
  /** adds a new color and name to the manager. The color of this name
   * can be quired by the getColor() method. If a color is added twice,
   * the previous value will be replaced.
   * <br>
   * @see DjtColorManager#getColor
   */
  public void addColor(String name, Color col, Color border) {
    put(name,col);
    borders.put(name, border);
  }

  /** returns the border color which has been put to the manager by using
   * the given key.
   */
  public Color getBorderColor(String key) {
    Object c = borders.get(key);
    if (c != null && c instanceof Color) {
      return (Color)c;
    }
    // Unknown keys or non-Color values fall back to black, matching the default border used by
    // addColor.
    return Color.black;
  }

  /** returns the border colors. Don't rely on ordering! */
  public Color[] getBorderColors() {
    Color[] colors = new Color[size()];
    Enumeration e = keys();
    int i = 0;
    while (e.hasMoreElements()) {
      colors[i] = getBorderColor((String)e.nextElement());
      i++;
    }
    return colors;
  }
  
  /** returns the color which has been put to the manager by using
   * the given key.
   */
  public Color getColor(String name) {
    Object c = get(name);
    if (c != null && c instanceof Color) {
      return (Color)c;
    }
    // Unknown names fall back to white rather than null.
    return Color.white;
  }

  /** returns the DjtColorLegend instance which is used to
   * display the colors of the color manager. This color legend
   * scheme does not display a title.
   * <br>
   * This method is only needed and shoul donly be called, when
   * a custom frame (with title and location parameters) have
   * to be created. Otherwise use the getColorLegendFrame() method.
   *
   */
  public DjtColorLegend getColorLegend() {
    if (legend == null) {
      // The legend is built once from the colors present at that time; colors added later do not
      // appear in it.
      legend = new DjtColorLegend(true, false);   // editable, and just one category, no choice box
      legend.addColorLegendListener(new CLListener());
      if (size() > 0) {
        // Names, colors and border colors are matched by position; all three follow the key
        // order of this table.
        legend.addCategory("Untitled", getColorNames(), getColors(), getBorderColors());
      }
    }
    return legend;
  }

  /** returns the DjtFrame instance which is used to
   * display the colors of the color manager.
   * <br>
   * This method returns the frame which will be shown
   * when the showColorLegend() method is called on the color manager.
   */
  public DjtFrame getColorLegendFrame() {
    if (frame == null) {
      frame = new DjtFrame(name);
      frame.getContentPane().add(getColorLegend());
      // The stored bounds apply when the frame is first created; setLegendBounds also updates an
      // existing frame.
      frame.setBounds(x, y, w, h);
    }
    return frame;
  }
 
  /** returns all color names of the manager */
  public String[] getColorNames() {
    String[] names = new String[size()];
    Enumeration e = keys();
    int i = 0;
    while (e.hasMoreElements()) {
      names[i] = (String)e.nextElement();
      i++;
    }
    return names;
  }

  /** returns all colors of the manager */
  public Color[] getColors() {
    Color[] colors = new Color[size()];
    Enumeration e = elements();
    int i = 0;
    while (e.hasMoreElements()) {
      colors[i] = (Color)e.nextElement();
      i++;
    }
    return colors;
  }

  /** returns the name of the manager */
  public String getName() {
    return name;
  }

  /** remove a color from the mapping */
  public void removeColor(String name) {
    // The color and the border color for this name are both removed.
    remove(name);
    borders.remove(name);
  }

  /** sets the color legend frames bounds */
  public void setLegendBounds(int x, int y, int w, int h) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    if (frame != null) {
      frame.setBounds(x, y, w, h);
    }
  }

  /** shows the color legend window. */
  public void showColorLegend() {
    getColorLegendFrame().show();
  }

  /** Let the frame for the color legend (and all sub compoenents)
   * update its ui.
   */
  public void updateUI() {
    SwingUtilities.updateComponentTreeUI(getColorLegendFrame());
  }

  /** this color listener is added to the one color legend category. In
   * a legendChanged() event, we update our hashtable.
   * <br>
   * @see DjtColorLegend
   * @see DjtColorField
   */
  class CLListener implements DjtColorLegendListener {

    /** update our color values for the default color legend*/
    public void legendChanged(String category, String label, Color col) {
      // Edits in the legend are written back under the label, which is the color name, so getColor
      // returns the chosen color.
      DjtColorManager.this.put(label, col);
    }
  }
}
