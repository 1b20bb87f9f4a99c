package com.dlsc.djt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** This panel displays a series of ColorField instances and the corresponding labels.
 * This is a scrollable composition, which can be reconfigured very easily: you can
 * change the labels or the colors (if the legend is editable) or
 * display other categories. Interacting with this legend is possible
 * by adding a DjtColorLegendListener.<br>
 * <br><br>
 * Example:
 * <pre><code>
 *     Color[] colors = new Color[6];
 *     colors[0] = Color.red;
 *     colors[1] = Color.green;
 *     colors[2] = Color.yellow;
 *     colors[3] = Color.blue;
 *     colors[4] = Color.pink;
 *     colors[5] = Color.orange;
 *     String[] desc = new String[6];
 *     desc[0] = "red";
 *     desc[1] = "green";
 *     desc[2] = "yellow";
 *     desc[3] = "blue";
 *     desc[4] = "pink";
 *     desc[5] = "orange";
 *
 *     DjtColorLegend legend = new DjtColorLegend();
 *     // add one category
 *     legend.addCategory("Category 1",desc,colors,null);
 *     // add another category
 *     legend.addCategory("Category 2",desc,colors,null);
 *</code></pre>
 *
 * <BR>
 */
public class DjtColorLegend extends DjtComponent implements ItemListener {

  /** a category: a name and some labels+colors */
  class ColorCategory {
    public String name;
    public String[] labels;
    public Color[] colors;

    public ColorCategory(String name, String[] labels, Color[] colors) {
      this.name = name;
      this.labels = labels;
      this.colors = colors;
    }
  }

  /** one colored rectangle  */
  static class ColorRect extends DjtColorField implements DjtColorListener {

    private final DjtColorLegend legend;

    /** name of the category to which this color rectangle belongs */
    private String category;

    /** corresponding label for this color */
    private String label;

    /** creates a new color rect, with given initial paint color and
     * border color. If editable, then the color of this rectangle can
     * be changed by showing a color chooser.
     */
    public ColorRect(DjtColorLegend legend, String category, String label, Color paint, Color border, boolean editable) {
      super(paint, border);
      this.legend = legend;
      setEditable(editable);
      this.category = category;
      this.label = label;
      addColorListener(this);
    }

    public void colorChanged(Color newColor) {
      legend.informClients(category, label, newColor);
    }
  }

  /** a panel which displays one category */
  static class ColorLegendPanel extends JPanel implements LayoutManager {

    private final DjtColorLegend legend;

    public ColorLegendPanel(DjtColorLegend legend) {
      this.legend = legend;
      // The panel is its own layout manager, placing the pairs in a single column.
      this.setLayout(this);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public Dimension getPreferredSize() {
      int w = 0;
      int h = 0;

      Component[] comps = this.getComponents();
      if (comps != null && comps.length > 1) {
        // Components are kept in pairs, color rectangle then label, so i+1 is always the label; an
        // odd count would fail here.
        for (int i = 0; i < comps.length; i += 2) {
          int aW = comps[i].getPreferredSize().width + comps[i+1].getPreferredSize().width;
          w = Math.max(aW, w);
        }

        for (int i = 0; i < comps.length; i += 2) {
          int aH = Math.max(comps[i].getPreferredSize().height,
                            comps[i+1].getPreferredSize().height) + 5;
          h += aH;
        }
      }
      // Adds the 2-pixel border margin on both sides: 4 vertically, and 6 horizontally to cover
      // the 4-pixel gap between rectangle and label as well.
      h += 4;
      w += 6;
      return new Dimension(w,h);
    }

    public void layoutContainer(Container v) {
      Component[] comps = this.getComponents();
      if (comps != null) {
        // init x+y with border distance:
        int x = 2;
        int y = 2;
        for (int i = 0; i < comps.length; i += 2) {
          int w = comps[i].getPreferredSize().width;
          int h = comps[i].getPreferredSize().height;
          // set color field bounds
          comps[i].setBounds(x,y,w,h);

          int labelW = comps[i+1].getPreferredSize().width;
          int labelH = comps[i+1].getPreferredSize().height;
          // set label bounds
          comps[i+1].setBounds(x+w+4, y, labelW, labelH);
          // increment y to next position
          y += Math.max(h, labelH);

          // 4 pixels of spacing between rows.
          y += 4;
        }
      }
    }

    public Dimension minimumLayoutSize(Container v) {
      return getPreferredSize();
    }

    public Dimension preferredLayoutSize(Container v) {
      return getPreferredSize();
    }

    public void removeLayoutComponent(Component v) {
    }
  }

  /** categories of this color legend */
  private ColorCategory[] cats = null;

  /** a category choice */
  private JComboBox choice;

  /** for showing category panels and switching between them */
  private Hashtable hashtable;

  /** a scroll pane */
  private JScrollPane pane;

  /** all clients listening to this legend */
  private Vector clients;

  /** whether the color rects are editable or not */
  private boolean editable;

  /** an empty color legend, not editable.
   * Categories can be added.
   */
  public DjtColorLegend() {
    this(false);
  }

  /** an empty color legend with editable flag
   */
  public DjtColorLegend(boolean editable) {
    this(editable, true);  // default is with choice box
  }

  /** An empty color legend, can be initialized to be editable,
   * The choice box can be shown or not.
   */
  public DjtColorLegend(boolean editable, boolean showChoice) {
    this.editable = editable;
    setLayout(new BorderLayout());

    choice = new JComboBox();
    this.add("North",choice);
    choice.setEditable(false);
    choice.addItemListener(this);

    pane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                           JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.add("Center",pane);

    hashtable = new Hashtable();
    // Component events are enabled so resize events reach this legend.
    this.enableEvents(AWTEvent.COMPONENT_EVENT_MASK);

    if (!showChoice) {
      choice.setVisible(false);
    }
  }

  /** adds a new category */
  public void addCategory(String name, String[] labels, Color[] values) {
    addCategory(name, labels, values, null);
  }

  /** adds a new category. */
  public void addCategory(String name, String[] labels, Color[] values, Color[] borderColors) {
    // The array grows by one per call; categories with the same name are kept as separate entries
    // even though the combo box and the panel table are keyed by name.
    if (cats != null) {
      ColorCategory[] tmpCat = new ColorCategory[cats.length + 1];
      for (int i = 0; i < cats.length; i++) {
        tmpCat[i] = cats[i];
      }
      tmpCat[cats.length] = new ColorCategory(name, labels, values);
      cats = tmpCat;
    }else{
      cats = new ColorCategory[1];
      cats[0] = new ColorCategory(name, labels, values);
    }

    // add category name
    choice.addItem(name);

    // create a category panel
    ColorLegendPanel p = new ColorLegendPanel(this);
    // labels and values are read by the same index, so values must be at least as long as labels;
    // missing border colors become null.
    for (int i = 0; i < labels.length; i++) {
      Color borderColor;
      if (borderColors != null && borderColors.length > i) {
        borderColor = borderColors[i];
      }else{
        borderColor = null;
      }
      p.add(new ColorRect(this, name, labels[i], values[i], borderColor, editable));

      p.add(new JLabel(labels[i]));
    }
    // A second category with the same name replaces the earlier panel in the table.
    hashtable.put(name,p);

    // show this category
    showCategory(name);

    // reset category choice
    choice.setSelectedItem(name);
  }

  /** adds a new color legend listener, which will be informed
   * about changes in the color fields of this legend.
   * @see DjtColorLegendListener
   */
  public void addColorLegendListener(DjtColorLegendListener l) {
    if (clients == null) {
      clients = new Vector();
    }
    clients.addElement(l);
  }

  /** each listener will be informed, when a color of a color field
   * changes. This routine is only for internal use.
   * @see DjtColorLegendListener
   */
  private void informClients(String category, String label, Color col) {
    if (clients != null) {
      Enumeration e = clients.elements();
      while (e.hasMoreElements()) {
        ((DjtColorLegendListener)e.nextElement()).legendChanged(category, label, col);
      }
    }
  }

  /** on changes in the choice box: show a new category */
  public void itemStateChanged(ItemEvent e) {
    showCategory((String)choice.getSelectedItem());
  }

  /** removes a category from the color legend */
  public void removeCategory(String name) {
    choice.removeItem(name);
    hashtable.remove(name);

    // remove also from arrays
    if (cats != null && cats.length > 0) {
      // Removal assumes exactly one matching entry; if no name matches, the loop runs out of room
      // in the smaller array and throws.
      ColorCategory[] tmpCat = new ColorCategory[cats.length - 1];
      int j = 0;
      for (int i = 0; i < cats.length; i++) {
        if (!cats[i].name.equals(name)) {
          if (j < tmpCat.length) {
            tmpCat[j] = cats[i];
            j++;
          }else{
            // Thrown when every entry was kept, which means the name was not among the categories.
            throw new IllegalArgumentException("DjtColorLegend:removeCategory():unknown category:"+name);
          }
        }
      }
      cats = tmpCat;
    }
  }

  /** remove a color legend listener (e.g. if listener will be removed)
   * @see DjtColorLegendListener
   */
  public void removeColorLegendListener(DjtColorLegendListener l) {
    if (clients != null && clients.contains(l)) {
      clients.removeElement(l);
      // The list is dropped when empty so informClients skips its loop.
      if (clients.size() == 0) {
        clients = null;
      }
    }
  }

  /** shows a category */
  public void showCategory(String name) {
    if (name != null && hashtable != null) {
      Object v = hashtable.get(name);
      if (v != null) {
        ColorLegendPanel pan = (ColorLegendPanel)v;
        pane.setViewportView(pan);

        // Revalidating after swapping the viewport view makes the scroll pane pick up the new
        // panel's size.
        this.invalidate();
        this.validate();      // invalidate everything
      }
    }
  }
}
