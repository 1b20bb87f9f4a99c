/*
 * Edits the plain-text color schemes held by EditorPlainSchemeSys. makeSelf clones each scheme's
 * 32 styles into hlItems, and all checkbox, palette and reset edits change only hlItems[curScheme]
 * before repainting the preview. done writes every scheme back to the global or project config and
 * makes EditorPlainSchemeSys reread it. Slot 16 of each scheme supplies the color whenever another
 * slot's color is null. dsbl is raised while the panel sets its own controls, and actionPerformed
 * ignores checkbox events while it is non-zero.
 */
package com.cyrenia.together.impl.editor.langs.plain;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.ColorPanelBase;
import unnamed.ColorScheme;
import unnamed.ConfigKeys;
import unnamed.ItemColorSource;
import unnamed.JavaHighlighter;
import unnamed.PreviewPane;
import unnamed.TokenStyle;

public class ColorsPanelPlain extends ColorPanelBase  implements ActionListener, ListSelectionListener, ConfigKeys {
  /**
   * Maps list positions to style slots: position 0 is slot 16, the base text, and positions 1-3
   * are slots 17-19.
   */
  public static final int[] lst2bit = {
    16, 17, 18, 19
  };
  public static String exampleText = new String(""+
    "Text Text Text Text\n"+  //0
    "Text Text Text Text\n"+  //1
    "Selected Text\n"+        //2
    "Navigation selection\n"+ //3
    "User selection\n"        //4
    );

  /** current scheme index */
  public int curScheme;


  public MyHLPlain hlObj;


  public PreviewPane[] alineSel;
  public TokenStyle[][] hlItems;

  public boolean isGlobal;

  public int dsbl; // dsbl > 0 if disabled

  public ColorsPanelPlain (boolean isGlobal) {
    super();
    this.isGlobal = isGlobal;
    alineSel = new PreviewPane[3];
    for (int i = 0; i < 3; i++) {
      alineSel[i] = new PreviewPane();
      MyRowDecoration decor = new MyRowDecoration();
      alineSel[i].setDecoration(decor);
      decor.lineKind = 2 + i;
      decor.idx = 17 + i;
    }
    hlObj = new MyHLPlain();
  }

  /**
   * Colors come live from hlItems, falling back to slot 16, so any edit shows on the next repaint.
   */
  class MyRowDecoration extends ItemColorSource {
    public int idx;
    public MyRowDecoration() {
    }
    public Color getBackColor() {
      Color c = hlItems[curScheme][idx].background;
      if (c == null) c = hlItems[curScheme][16].background;
      return c;
    }
    public Object getImage() {
      return null;
    }
    public Color getTextColor() {
      Color c = hlItems[curScheme][idx].foreground;
      if (c == null) c= hlItems[curScheme][16].foreground;
      return c;
    }
  }


  /**
   * Each branch acts only on the list entry currently selected, treating no selection as entry 0.
   */
  public void actionPerformed (ActionEvent evt) {
    Object src = evt.getSource();

    if (src == schemeCombo) {
      schemeChg();
      return;
    }
    if (src == resetButton) {
      resetToDefault();
      return;
    }
    if (src == noTextColorBox) {
      if (dsbl != 0) return;
      int idx = itemList.getSelectedIndex();
      if (idx < 0) idx = 0;
      if (idx < 2) return; // the first two entries have no default option
      int bit = lst2bit[idx];
      // Checked stores null so the slot falls back to slot 16. Unchecked copies slot 16's color
      // in, so the display stays the same but the value becomes the slot's own.
      if (noTextColorBox.isSelected()) {
        hlItems[curScheme][bit].foreground = null;
      } else {
        hlItems[curScheme][bit].foreground = hlItems[curScheme][16].foreground;
      }
      textColorSample.color = hlItems[curScheme][bit].foreground;
      if (textColorSample.color == null)
        textColorSample.color = hlItems[curScheme][16].foreground;
      textColorSample.repaint();
      sampleView.repaint();
      return;
    }
    if (src == noBackColorBox) {
      if (dsbl != 0) return;
      int idx = itemList.getSelectedIndex();
      if (idx < 0) idx = 0;
      if (idx < 2) return; // the first two entries have no default option
      int bit = lst2bit[idx];
      if (noBackColorBox.isSelected()) {
        hlItems[curScheme][bit].background = null;
      } else {
        hlItems[curScheme][bit].background = hlItems[curScheme][16].background;
      }
      backColorSample.color = hlItems[curScheme][bit].background;
      if (backColorSample.color == null)
        backColorSample.color = hlItems[curScheme][16].background;
      backColorSample.repaint();
      sampleView.repaint();
      return;
    }
    if (src == boldBox) {
      if (dsbl != 0) return;
      int idx = itemList.getSelectedIndex();
      if (idx < 0) idx = 0;
      int bit = lst2bit[idx];
      // Checking bold sets the style to BOLD alone and unticks italic; unchecking clears only the
      // bold bit.
      if (boldBox.isSelected()) {
        hlItems[curScheme][bit].fontStyle = Font.BOLD;
        italicBox.setSelected(false);
      } else {
        hlItems[curScheme][bit].fontStyle &= (~Font.BOLD);
      }
      sampleView.repaint();
      return;
    }
    if (src == italicBox) {
      if (dsbl != 0) return;
      int idx = itemList.getSelectedIndex();
      if (idx < 0) idx = 0;
      int bit = lst2bit[idx];
      // This mirrors bold: italic replaces the whole style and unticks bold.
      if (italicBox.isSelected()) {
        hlItems[curScheme][bit].fontStyle = Font.ITALIC;
        boldBox.setSelected(false);
      } else {
        hlItems[curScheme][bit].fontStyle &= (~Font.ITALIC);
      }
      sampleView.repaint();
      return;
    }
  }

  /**
   * A slot not found in lst2bit maps to entry 0.
   */
  private static int bitToList(int bit) {
    for (int i = 0; i < lst2bit.length; i++) {
      if (lst2bit[i] == bit) return i;
    }
    return 0;
  }

  /**
   * Syncs every control to the selected slot; dsbl brackets the whole method so these updates are
   * not taken as user edits.
   */
  public void clrIdxChg() {
    dsbl++;
    int idx = itemList.getSelectedIndex();
    if (idx < 0) idx = 0;
    int bit = lst2bit[idx];
    if (idx < 2) { // the first two entries have no default option
      noTextColorBox.setEnabled(false);
      noBackColorBox.setEnabled(false);
      noTextColorBox.setSelected(false);
      noBackColorBox.setSelected(false);
    } else {
      noTextColorBox.setEnabled(true);
      noBackColorBox.setEnabled(true);
      noTextColorBox.setSelected(hlItems[curScheme][bit].foreground == null);
      noBackColorBox.setSelected(hlItems[curScheme][bit].background == null);
    }
    textColorSample.color = hlItems[curScheme][bit].foreground;
    backColorSample.color = hlItems[curScheme][bit].background;
    if (textColorSample.color == null) textColorSample.color = hlItems[curScheme][16].foreground;
    if (backColorSample.color == null) backColorSample.color = hlItems[curScheme][16].background;
    textColorSample.repaint();
    backColorSample.repaint();
    int fs = hlItems[curScheme][bit].fontStyle;
    // A style of -1 clears both boxes; otherwise each box follows its bit, for example 3
    // (BOLD|ITALIC) ticks both.
    if (fs == -1) {
      boldBox.setSelected(false);
      italicBox.setSelected(false);
    } else {
      boldBox.setSelected((fs & Font.BOLD) != 0);
      italicBox.setSelected((fs & Font.ITALIC) != 0);
    }
    dsbl--;
  }

  // sets the color's properties into the project/global config
  public void done() {
    // Global scope writes to "$default" and project scope to "$project"; with no config for that
    // section nothing is saved.
    final String section = isGlobal ? "$default" : "$project";
    final IProperties ip = IdeAccess.getConfigManager().getConfig(section);
    if (ip == null) return;
    final String pfx = "lioeditor.scheme.plain.colors.";
    // store the name of the current scheme
    ip.putProperty("lioeditor.scheme.plain.colors",
      ((ColorScheme)EditorPlainSchemeSys.mySchemes.elementAt(curScheme)).name);
    // store all scheme specs.
    final StringBuffer sb = new StringBuffer();
    ColorScheme sch;
    // Every scheme is written, not only the one that is current.
    for (int i = 0; i < EditorPlainSchemeSys.mySchemes.size(); i++) {
      sch = (ColorScheme)EditorPlainSchemeSys.mySchemes.elementAt(i);
      final String schPfx = pfx + sch.name + ".";
      for (int j = 0; j < hlItems[i].length; j++) {
        // Slots without a property key are not stored.
        if (hlItems[i][j].propertyKey == null) continue;
        final String propName = schPfx + hlItems[i][j].propertyKey;
        // foreground
        sb.setLength(0);
        // The value format is "fg bg style", with -1 for no color. Red text, no background and
        // bold gives "0xff0000 -1 1". The alpha byte is masked off, and toHexString drops leading
        // zeros, so 0x000080 is stored as "0x80".
        if (hlItems[i][j].foreground == null)
          sb.append("-1");
        else
          sb.append("0x" + Integer.toHexString(hlItems[i][j].foreground.getRGB() & 0xffffff));
        sb.append(" ");
        // background
        if (hlItems[i][j].background == null)
          sb.append("-1");
        else
          sb.append("0x" + Integer.toHexString(hlItems[i][j].background.getRGB() & 0xffffff));
        sb.append(" ");
        // font style
        sb.append(hlItems[i][j].fontStyle);
        // store it now
        ip.putProperty(propName, sb.toString());
      }
    }
    // sync up the color properties in the EditorPlainSchemeSys
    if (EditorPlainSchemeSys.propNames != null)
      EditorPlainSchemeSys.self.readProperties(section, EditorPlainSchemeSys.propNames);
  }

  /**
   * Cloning keeps edits local until done. List labels come from the scheme left in sch after the
   * loop, which is the last one.
   */
  public void makeSelf () {
    // make a local copy of all color schemes
    ColorScheme sch = null;
    schemeCombo = new JComboBox();
    hlItems = new TokenStyle[EditorPlainSchemeSys.mySchemes.size()][];
    String s;
    for (int i = 0; i < EditorPlainSchemeSys.mySchemes.size(); i++) {
      sch = (ColorScheme)EditorPlainSchemeSys.mySchemes.elementAt(i);
      s = sch.description;
      if (s == null) s = sch.name;
      schemeCombo.addItem(s);
      hlItems[i] = new TokenStyle[32];
      for (int j = 0; j < hlItems[i].length; j++) {
        hlItems[i][j] = (TokenStyle)sch.attributes[j].clone();
      }
    }
    // create the color list
    final Vector v = new Vector();
    for (int i = 0; i < lst2bit.length; i++) {
      // A negative entry would end the list early; none of the current entries is negative.
      if (lst2bit[i] < 0) break;
      v.addElement(sch.attributes[lst2bit[i]].label);
    }
    itemList = new JList(v);
    super.makeSelf();
    // The combo and list are given their starting selections before any listener is added, so
    // these calls do not reach this panel's handlers; schemeChg then syncs the controls.
    curScheme = EditorPlainSchemeSys.curScheme;
    sampleView.setHighlightSource(hlObj);
    sampleView.setText(exampleText.toCharArray());
    sampleView.addPreviewPane(alineSel[0]);
    sampleView.addPreviewPane(alineSel[1]);
    sampleView.addPreviewPane(alineSel[2]);
    itemList.setSelectedIndex(0);
    schemeCombo.setSelectedIndex(curScheme);
    noTextColorBox.setEnabled(false);
    noBackColorBox.setEnabled(false);
    // add listeners
    schemeCombo.addActionListener(this);
    resetButton.addActionListener(this);
    itemList.addListSelectionListener(this);
    noTextColorBox.addActionListener(this);
    noBackColorBox.addActionListener(this);
    boldBox.addActionListener(this);
    italicBox.addActionListener(this);
    schemeChg();
  }


  /**
   * Selects the color list entry that belongs to the clicked example line.
   */
  public void onEditMousePressed(int ofs, int lnr) {
    int selIdx = 0;
    switch (lnr) {
    case 2: selIdx = bitToList(17); break;
    case 3: selIdx = bitToList(18); break;
    case 4: selIdx = bitToList(19); break;
    }
    itemList.setSelectedIndex(selIdx);
    itemList.ensureIndexIsVisible(selIdx);
  }


  /**
   * Refills one scheme's working styles from its built-in defaults. Only combo indices 0-3 have
   * defaults; any other index leaves the styles as they are before the refresh.
   */
  public void resetToDefault () {
    switch (schemeCombo.getSelectedIndex()) {
    case 0: EditorPlainSchemeSys.fillHLItemsDef(hlItems[0]);     break;
    case 1: EditorPlainSchemeSys.fillHLItemsClassic(hlItems[1]); break;
    case 2: EditorPlainSchemeSys.fillHLItemsTwilight(hlItems[2]);break;
    case 3: EditorPlainSchemeSys.fillHLItemsOcean(hlItems[3]);   break;
    }
    clrIdxChg();
    sampleView.repaint();
    return;
  }

  /**
   * Edits made in other schemes stay in hlItems until done saves them all.
   */
  public void schemeChg() {
    curScheme = schemeCombo.getSelectedIndex();
    clrIdxChg();
    sampleView.repaint();
  }

  /**
   * The chosen palette color becomes the slot's own background. The checkbox is unticked inside a
   * dsbl bracket so actionPerformed does not act on it.
   */
  public void setBackPaletteIdx(int idx) {
    int selIdx = itemList.getSelectedIndex();
    if (selIdx < 0) selIdx = 0;
    int bit = lst2bit[selIdx];
    backColorSample.color = palette[idx];
    hlItems[curScheme][bit].background = palette[idx];
    backColorSample.repaint();
    dsbl++;
    noBackColorBox.setSelected(false);
    dsbl--;
    sampleView.repaint();
  }

  /**
   * Works the same way for the text color and noTextColorBox.
   */
  public void setTextPaletteIdx(int idx) {
    int selIdx = itemList.getSelectedIndex();
    if (selIdx < 0) selIdx = 0;
    int bit = lst2bit[selIdx];
    textColorSample.color = palette[idx];
    hlItems[curScheme][bit].foreground = palette[idx];
    textColorSample.repaint();
    dsbl++;
    noTextColorBox.setSelected(false);
    dsbl--;
    sampleView.repaint();
  }


  public void valueChanged (ListSelectionEvent evt) {
    Object src = evt.getSource();
    if (src == itemList) {
      clrIdxChg();
      return;
    }
  }

  // --- inner classes ---

  class MyHLPlain extends JavaHighlighter {
    public MyHLPlain () {
      super ();
    }

    /**
     * The preview reads the unsaved working styles of the current scheme.
     */
    public TokenStyle[] getHLItems() {
      return hlItems[curScheme];
    }

    public int kwMask() {
      return 0;
    }
  }

}
