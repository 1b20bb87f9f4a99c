/*
 * Edits a border as a color plus a line style for each of the four sides. The styles are packed
 * four bits per side into one int: left in bits 0–3, top in 4–7, right in 8–11 and bottom in
 * 12–15. itemStateChanged keeps four side combos and an "All" combo in step. When the sides are
 * equal, "All" shows that style; when they differ, "All" gets and selects a fifth "mixed" entry;
 * picking a style in "All" copies it to every side. Each handled change, including one from the
 * embedded DTDColorsPanel, is passed on to registered ItemListeners with this panel as source, and
 * callers then read currentBorderColor and currentBorderValue.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class DTDBordersPanel extends JPanel implements ItemListener, ItemSelectable {
  /**
   * One cell component shared by every renderer of every panel instance, created lazily by the
   * first panel built; each renderer call overwrites its type, index and selected fields before
   * returning it, so it only holds the values of the cell being painted at that moment.
   */
  private static BorderComboCell bordDrawCell = null;

  private DTDColorsPanel colorPan;
  /**
   * Side combos in left, top, right, bottom order, matching the nibble order of the packed border
   * value; each holds the styles 0 to 3, so the selected index equals the style.
   */
  private JComboBox ltrb[];
  /**
   * Combo that sets all sides at once; it holds the styles 0 to 3 plus an extra entry 4 only while
   * the sides differ.
   */
  private JComboBox cbAll;
  /**
   * True while the "All" combo copies its style to the side combos, so the events those copies
   * raise are not treated as single-side edits.
   */
  private boolean setProgress;
  // Cached ItemListener class, used as the key in the listener list
  static Class itemListenerClass;

  /**
   * Builds the controls from the packed value btype; each four-bit field must be 0 to 3, since
   * setSelectedIndex on a four-item combo rejects larger indexes. A null color falls back to
   * black.
   */
  public DTDBordersPanel(Color bcolor, int btype) {
    super();
    GridBagLayout grid = new GridBagLayout();
    setLayout(grid);
    GridBagConstraints cs = new GridBagConstraints();
    if(bordDrawCell == null)
      bordDrawCell = new BorderComboCell();
    if(bcolor == null)
      bcolor = new Color(0, 0, 0);
    colorPan = new DTDColorsPanel(1, bcolor, null);
    // Unpack one nibble per side; for example btype 0x1021 gives left 1, top 2, right 0, bottom 1.
    int v_l = btype & 0xf;
    int v_t = (btype >> 4) & 0xf;
    int v_r = (btype >> 8) & 0xf;
    int v_b = (btype >> 12) & 0xf;
    cbAll = new JComboBox();
    cbAll.setRenderer(new BorderComboCellRenderer(4));
    cbAll.addItem(new Integer(0));
    cbAll.addItem(new Integer(1));
    cbAll.addItem(new Integer(2));
    cbAll.addItem(new Integer(3));
    ltrb = new JComboBox[4];
    ltrb[0] = new JComboBox();
    ltrb[0].setRenderer(new BorderComboCellRenderer(0));
    ltrb[1] = new JComboBox();
    ltrb[1].setRenderer(new BorderComboCellRenderer(1));
    ltrb[2] = new JComboBox();
    ltrb[2].setRenderer(new BorderComboCellRenderer(2));
    ltrb[3] = new JComboBox();
    ltrb[3].setRenderer(new BorderComboCellRenderer(3));
    ltrb[0].addItem(new Integer(0));
    ltrb[0].addItem(new Integer(1));
    ltrb[0].addItem(new Integer(2));
    ltrb[0].addItem(new Integer(3));
    ltrb[0].setSelectedIndex(v_l);
    ltrb[1].addItem(new Integer(0));
    ltrb[1].addItem(new Integer(1));
    ltrb[1].addItem(new Integer(2));
    ltrb[1].addItem(new Integer(3));
    ltrb[1].setSelectedIndex(v_t);
    ltrb[2].addItem(new Integer(0));
    ltrb[2].addItem(new Integer(1));
    ltrb[2].addItem(new Integer(2));
    ltrb[2].addItem(new Integer(3));
    ltrb[2].setSelectedIndex(v_r);
    ltrb[3].addItem(new Integer(0));
    ltrb[3].addItem(new Integer(1));
    ltrb[3].addItem(new Integer(2));
    ltrb[3].addItem(new Integer(3));
    ltrb[3].setSelectedIndex(v_b);
    // The color panel takes a whole row and stretches horizontally.
    cs.gridwidth = GridBagConstraints.REMAINDER;
    cs.weightx = 1;
    cs.fill = GridBagConstraints.HORIZONTAL;
    grid.setConstraints(colorPan, cs);
    add(colorPan);
    cs.weightx = 0;
    cs.gridwidth = 1;
    // insets1 leaves 6 pixels after the "All:" label and after each combo to separate the groups;
    // insets2 leaves no gap after a side label, so the label sits against its combo.
    Insets insets1 = new Insets(2, 2, 2, 6);
    Insets insets2 = new Insets(2, 2, 2, 0);
    JLabel lbl;
    cs.gridwidth = 1;

    cs.insets = insets1;
    lbl = new JLabel("All:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    add(lbl);
    cs.insets = insets2;
    lbl = new JLabel("Left:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    add(lbl);
    cs.insets = insets1;
    grid.setConstraints(ltrb[0], cs);
    add(ltrb[0]);
    cs.insets = insets2;
    lbl = new JLabel("Top:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    add(lbl);
    cs.insets = insets1;
    grid.setConstraints(ltrb[1], cs);
    add(ltrb[1]);
    // An empty label ends the row with weightx 1 and soaks up extra width, so the combos keep
    // their preferred size at the left.
    cs.gridwidth = GridBagConstraints.REMAINDER;
    cs.weightx = 1;
    lbl = new JLabel();
    grid.setConstraints(lbl, cs);
    add(lbl);
    cs.weightx = 0;
    cs.gridwidth = 1;
    cs.insets = insets1;
    grid.setConstraints(cbAll, cs);
    add(cbAll);
    cs.insets = insets2;
    lbl = new JLabel("Right:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    add(lbl);
    cs.insets = insets1;
    grid.setConstraints(ltrb[2], cs);
    add(ltrb[2]);
    cs.insets = insets2;
    lbl = new JLabel("Bottom:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    add(lbl);
    cs.insets = insets1;
    grid.setConstraints(ltrb[3], cs);
    add(ltrb[3]);
    cs.gridwidth = GridBagConstraints.REMAINDER;
    cs.weightx = 1;
    lbl = new JLabel();
    grid.setConstraints(lbl, cs);
    add(lbl);
    cs.weightx = 0;
    cs.gridwidth = 1;
    // A final empty label with weighty 1 takes the leftover height, keeping the rows pressed to
    // the top.
    cs.weighty = 1;
    lbl = new JLabel();
    grid.setConstraints(lbl, cs);
    add(lbl);

    // With sides 1, 2, 0, 1 the values differ, so entry 4 is appended and shown; only equal sides
    // leave "All" at four entries.
    if((v_l == v_r) && (v_r == v_t) && (v_t == v_b))
      cbAll.setSelectedIndex(v_l);
    else {
      cbAll.addItem(new Integer(4));
      cbAll.setSelectedIndex(4);
    }

    // Listeners are attached only after every initial selection is made, so building the panel
    // raises no events.
    cbAll.addItemListener(this);
    ltrb[0].addItemListener(this);
    ltrb[1].addItemListener(this);
    ltrb[2].addItemListener(this);
    ltrb[3].addItemListener(this);
    colorPan.addItemListener(this);
  }

  public void addItemListener(ItemListener l)
  {
    // Registers under the ItemListener class key, which fireItemStateChanged matches against.
    listenerList.add((itemListenerClass!=null)?itemListenerClass:(itemListenerClass=loadClass("java.awt.event.ItemListener")),l);
  }

  /**
   * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so
   * callers need no checked handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Recreates the color panel and all five combos from a color and a packed value, replacing the
   * references held in the fields. It then lays them out with the color panel in the center of a
   * BorderLayout and the combos in a grid sub-panel at the south with even 2-pixel insets. The
   * initial "All" selection and the listener hookup follow the same rules as the constructor.
   */
  public void layoutAlternate(Color bcolor, int btype) {
    if(bordDrawCell == null)
      bordDrawCell = new BorderComboCell();
    if(bcolor == null)
      bcolor = new Color(0, 0, 0);
    colorPan = new DTDColorsPanel(1, bcolor, null);
    int v_l = btype & 0xf;
    int v_t = (btype >> 4) & 0xf;
    int v_r = (btype >> 8) & 0xf;
    int v_b = (btype >> 12) & 0xf;
    cbAll = new JComboBox();
    cbAll.setRenderer(new BorderComboCellRenderer(4));
    cbAll.addItem(new Integer(0));
    cbAll.addItem(new Integer(1));
    cbAll.addItem(new Integer(2));
    cbAll.addItem(new Integer(3));
    ltrb = new JComboBox[4];
    ltrb[0] = new JComboBox();
    ltrb[0].setRenderer(new BorderComboCellRenderer(0));
    ltrb[1] = new JComboBox();
    ltrb[1].setRenderer(new BorderComboCellRenderer(1));
    ltrb[2] = new JComboBox();
    ltrb[2].setRenderer(new BorderComboCellRenderer(2));
    ltrb[3] = new JComboBox();
    ltrb[3].setRenderer(new BorderComboCellRenderer(3));
    ltrb[0].addItem(new Integer(0));
    ltrb[0].addItem(new Integer(1));
    ltrb[0].addItem(new Integer(2));
    ltrb[0].addItem(new Integer(3));
    ltrb[0].setSelectedIndex(v_l);
    ltrb[1].addItem(new Integer(0));
    ltrb[1].addItem(new Integer(1));
    ltrb[1].addItem(new Integer(2));
    ltrb[1].addItem(new Integer(3));
    ltrb[1].setSelectedIndex(v_t);
    ltrb[2].addItem(new Integer(0));
    ltrb[2].addItem(new Integer(1));
    ltrb[2].addItem(new Integer(2));
    ltrb[2].addItem(new Integer(3));
    ltrb[2].setSelectedIndex(v_r);
    ltrb[3].addItem(new Integer(0));
    ltrb[3].addItem(new Integer(1));
    ltrb[3].addItem(new Integer(2));
    ltrb[3].addItem(new Integer(3));
    ltrb[3].setSelectedIndex(v_b);
    setLayout(new BorderLayout());
    add(colorPan,BorderLayout.CENTER);
    JPanel pan = new JPanel();
    add(pan,BorderLayout.SOUTH);

    GridBagLayout grid = new GridBagLayout();
    pan.setLayout(grid);
    GridBagConstraints cs = new GridBagConstraints();
    cs.insets = new Insets(2, 2, 2, 2);

    JLabel lbl;
    cs.gridwidth = 1;
    lbl = new JLabel("All:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    pan.add(lbl);
    lbl = new JLabel("Left:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    pan.add(lbl);
    grid.setConstraints(ltrb[0], cs);
    pan.add(ltrb[0]);
    lbl = new JLabel("Top:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    pan.add(lbl);
    grid.setConstraints(ltrb[1], cs);
    pan.add(ltrb[1]);
    cs.gridwidth = GridBagConstraints.REMAINDER;
    cs.weightx = 1;
    lbl = new JLabel();
    grid.setConstraints(lbl, cs);
    pan.add(lbl);
    cs.weightx = 0;
    cs.gridwidth = 1;
    grid.setConstraints(cbAll, cs);
    pan.add(cbAll);
    lbl = new JLabel("Right:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    pan.add(lbl);
    grid.setConstraints(ltrb[2], cs);
    pan.add(ltrb[2]);
    lbl = new JLabel("Bottom:", SwingConstants.LEFT);
    grid.setConstraints(lbl, cs);
    pan.add(lbl);
    grid.setConstraints(ltrb[3], cs);
    pan.add(ltrb[3]);
    cs.gridwidth = GridBagConstraints.REMAINDER;
    cs.weightx = 1;
    lbl = new JLabel();
    grid.setConstraints(lbl, cs);
    pan.add(lbl);
    cs.weightx = 0;
    cs.gridwidth = 1;

    if((v_l == v_r) && (v_r == v_t) && (v_t == v_b))
      cbAll.setSelectedIndex(v_l);
    else {
      cbAll.addItem(new Integer(4));
      cbAll.setSelectedIndex(4);
    }

    cbAll.addItemListener(this);
    ltrb[0].addItemListener(this);
    ltrb[1].addItemListener(this);
    ltrb[2].addItemListener(this);
    ltrb[3].addItemListener(this);
    colorPan.addItemListener(this);
  }

  /**
   * Delegates to the color panel.
   */
  public Color currentBorderColor() {
    return colorPan.currentTextColor();
  }

  /**
   * Packs the side indexes back in the constructor's order; sides 1, 2, 0, 1 give 1 | 2<<4 | 0<<8
   * | 1<<12 = 0x1021.
   */
  public int currentBorderValue() {
    return ltrb[0].getSelectedIndex() | (ltrb[1].getSelectedIndex()<<4) | (ltrb[2].getSelectedIndex()<<8)
      | (ltrb[3].getSelectedIndex()<<12);
  }

  /**
   * Notifies only entries registered under the ItemListener key, last registered first, sharing
   * one lazily built event whose item is this panel and whose state is always SELECTED.
   */
  private void fireItemStateChanged()
  {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    ItemEvent e=null;
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==((itemListenerClass!=null)?itemListenerClass:(itemListenerClass=loadClass("java.awt.event.ItemListener")))) {
        if(e == null)
          e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,this,ItemEvent.SELECTED);
        ((ItemListener)listeners[i+1]).itemStateChanged(e);
      }
    }
  }

  /**
   * Reports no selection; listeners query currentBorderColor and currentBorderValue instead.
   */
  public synchronized Object[] getSelectedObjects()
  {
    return null;
  }

  /**
   * Routes events by source. The event's state change is not examined, so both the deselection and
   * the selection event that a JComboBox sends for one change pass through here.
   */
  public void itemStateChanged(ItemEvent e) {
    Object o = e.getSource();
    // Color changes need no combo sync and are only forwarded.
    if(o == colorPan) {
      fireItemStateChanged();
      return;
    }


    if((!setProgress) && ((o == ltrb[0]) || (o == ltrb[1]) || (o == ltrb[2]) || (o == ltrb[3]))) {
      int v_l = ltrb[0].getSelectedIndex();
      int v_t = ltrb[1].getSelectedIndex();
      int v_r = ltrb[2].getSelectedIndex();
      int v_b = ltrb[3].getSelectedIndex();

      // When all sides now match, selecting that style in "All" re-enters this method through the
      // "All" branch below, which removes the mixed entry.
      if((v_l == v_r) && (v_r == v_t) && (v_t == v_b))
        cbAll.setSelectedIndex(v_l);
      else {
        // Adds the mixed entry only once, keeping "All" at five items at most.
        if(cbAll.getItemCount() != 5) {
          cbAll.addItem(new Integer(4));
        }
        cbAll.setSelectedIndex(4);
      }
    }
    if((!setProgress) && ((o == ltrb[0]) || (o == ltrb[1]) || (o == ltrb[2]) || (o == ltrb[3]))) {
      fireItemStateChanged();
      return;
    }

    // Because setProgress is set here, the side combo events raised below skip the side branches
    // instead of each firing a notification.
    if((!setProgress) && (o == cbAll)) {
      int i = cbAll.getSelectedIndex();
      // Index 4 (mixed) or no selection gives no single style to copy, so nothing happens.
      if((i < 0) || (i >= 4))
        return;
      setProgress = true;
      // The mixed entry can go because a real style is selected and every side is about to share
      // it.
      if(cbAll.getItemCount() == 5)
        cbAll.removeItemAt(4);
      ltrb[0].setSelectedIndex(i);
      ltrb[1].setSelectedIndex(i);
      ltrb[2].setSelectedIndex(i);
      ltrb[3].setSelectedIndex(i);
      setProgress = false;
      // One notification after all four sides are updated.
      fireItemStateChanged();
      return;
    }
  }

  public void removeItemListener(ItemListener l)
  {
    listenerList.remove((itemListenerClass!=null)?itemListenerClass:(itemListenerClass=loadClass("java.awt.event.ItemListener")),l);
  }

  public void setBorderColor(Color color) {
    colorPan.setTextColor(color);
  }

  /**
   * Sets the sides from the low nibble upward, in the same order as the constructor, and each
   * nibble must be 0 to 3. "All" is not set here directly: each side change reaches
   * itemStateChanged, which resyncs "All" and notifies listeners for that change.
   */
  public void setBorderValue(int value) {
    for(int i=0; i<4; i++) {
      ltrb[i].setSelectedIndex(value & 0xf);
      value = value >> 4;
    }
  }


  /**
   * Renderer for one combo; type records which combo it serves (0 to 3 for the sides, 4 for "All")
   * and is handed to the shared cell.
   */
  class BorderComboCellRenderer implements ListCellRenderer {
    public int type;
    public BorderComboCellRenderer(int type) {
      this.type = type;
    }

    public Component getListCellRendererComponent(JList list,
      Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // Configure the shared cell for this item; the values are the Integer style indexes added to
      // the combos.
      bordDrawCell.type = type;
      bordDrawCell.index = ((Integer)value).intValue();
      bordDrawCell.selected = isSelected;
      return bordDrawCell;
    }
  }

}
