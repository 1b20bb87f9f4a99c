/*
 * Edits the syntax colors of a language's color schemes. makeSelf clones each scheme's styles into
 * schemeItems, builds the scheme combo and the item list, and registers this panel as their
 * listener. List, checkbox, palette and reset events then change the styles of the scheme at
 * schemeIndex, and refreshControls copies those styles back into the controls. HighlightItemSource
 * and the three ItemColorProvider previews read the same schemeItems and schemeIndex, so
 * repainting the sample shows edits at once. saveColors writes all schemes to the default or
 * project configuration, and makeSelf must run before any handler because they all index
 * schemeItems.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorSchemePanel extends ColorPanelBase implements ActionListener, ListSelectionListener, ConfigKeys {

  public HighlightItemSource hlSource;        // supplies the styles of the current scheme to the preview
  /**
   * Indexed [scheme][slot]; makeSelf fills 32 cloned slots per scheme, so edits touch only these
   * clones until saveColors writes them out.
   */
  public TokenStyle [][] schemeItems;         // editable copies of the styles of every scheme
  public int schemeIndex;                     // index of the edited scheme in the list
  public PreviewPane [] previewPanes;         // preview panes for the three selection lines

  /**
   * While nonzero, the checkbox branches of actionPerformed return at once; a counter lets nested
   * increments stay balanced.
   */
  public int updating;                        // to turn off ActionListener when programmaticaly update controlles
  public boolean useDefaultScheme;            // true when editing color of the default scheme,
                                              // false when editing project specific
  public AbstractEditorScheme editorScheme = JavaLanguageSupport.instance; // the language whose schemes are edited
  public String schemeKey = "lioeditor.scheme.java.colors";                // config key of those schemes

  // maps list positions to TokenStyle slots
  public static final int [] itemIndices = new int [] {
    16,
    17,
    0,
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    18,
    19,
  };

  /**
   * Rows 11 to 13, counting from 0, hold the three selection lines, matching the lineKind values
   * 11 to 13 given to the preview panes and the row checks in onEditMousePressed.
   */
  public static String sampleText = "// Line Commentary\n"+
                             "/** Commentary\n"+
                             "*/\n"+
                             "public class MyClass {\n"+
                             "\tprivate StringBuffer sb = new StringBuffer();\n"+
                             "\tpublic void operation1 () {\n"+
                             "\t\tchar ch = '\\n';\n"+
                             "\t\tint num = 1234;\n"+
                             "\t\tString str = \"text\";\n"+
                             "\t}\n"+
                             "}\n"+
                             " Selected text\n"+
                             " Navigation selection\n"+
                             " User selection\n\n";

  /**
   * Each preview pane gets its own ItemColorProvider bound to slots 17, 18 and 19 and lineKind 11,
   * 12 and 13; no scheme is read here, so schemeItems stays null until makeSelf.
   */
  public ColorSchemePanel(boolean isDefaultScheme) {
    useDefaultScheme = isDefaultScheme;
    previewPanes = new PreviewPane[3];
    for(int i=0; i<previewPanes.length; i++) {
      previewPanes[i] = new PreviewPane();
      ItemColorProvider ics = new ItemColorProvider(this);
      previewPanes[i].setItemSource(ics);
      ics.itemIndex = 17 + i;
      ics.lineKind = 11+i;
    }
    hlSource = new HighlightItemSource(this);
  }

  // ActionListener implementation
  public void actionPerformed(ActionEvent e) {
    int selected;

    Object src = e.getSource();
    if (src == schemeCombo) {          // refresh all UI at scheme change
      schemeChanged();
    } else if (src == resetButton) {  // reset current scheme to default colors

      if (AbstractEditorScheme.confirmReset(resetButton)) {
        resetScheme();
      }

    } else if (src ==noTextColorBox) {   // set/reset foreground color on/off
      // Ignores events raised while controls are being set from code.
      if (updating!=0) {
        return;
      }
      selected = itemList.getSelectedIndex();
      if (selected<0) {
        selected=0;
      }
      // List positions 0 and 1 (slots 16 and 17) always keep both colors, so the no-color boxes do
      // nothing for them.
      if (selected<2) {
        return;
      }
      // For example, list position 3 maps to slot 1.
      selected = itemIndices[selected];
      if (noTextColorBox.isSelected()) {
        schemeItems[schemeIndex][selected].foreground = null;
      } else {
        // Unchecking gives the item its own color again by copying slot 16's foreground, the same
        // color the sample showed while it was null.
        schemeItems[schemeIndex][selected].foreground = schemeItems[schemeIndex][16].foreground;
      }
      // A null color is shown as slot 16's, so the sample never paints null.
      textColorSample.color = schemeItems[schemeIndex][selected].foreground;
      if (textColorSample.color==null) {
        textColorSample.color = schemeItems[schemeIndex][16].foreground;
      }
      textColorSample.repaint();
      samplePanel.repaint();
    } else if (src ==noBackColorBox) {   // set/reset background color on/off

      // Same guard, position check and slot mapping as the text branch, applied to the background.
      if (updating!=0) {
        return;
      }
      selected = itemList.getSelectedIndex();
      if (selected<0) {
        selected=0;
      }
      if (selected<2) {
        return;
      }
      selected = itemIndices[selected];
      if (noBackColorBox.isSelected()) {
        schemeItems[schemeIndex][selected].background = null;
      } else {
        schemeItems[schemeIndex][selected].background = schemeItems[schemeIndex][16].background;
      }
      backColorSample.color = schemeItems[schemeIndex][selected].background;
      if (backColorSample.color==null) {
        backColorSample.color = schemeItems[schemeIndex][16].background;
      }
      backColorSample.repaint();
      samplePanel.repaint();
    } else if (src ==boldBox) {   // set/reset bold style at color Item change
      if (updating!=0) {
        return;
      }
      selected = itemList.getSelectedIndex();
      if (selected<0) {
        selected=0;
      }
      selected = itemIndices[selected];
      // Checking bold replaces the whole style with Font.BOLD and unchecks italic, so the two
      // boxes are kept mutually exclusive; unchecking clears only the bold bit. Positions 0 and 1
      // are not excluded here.
      if (boldBox.isSelected()) {
        schemeItems[schemeIndex][selected].fontStyle = Font.BOLD;
        italicBox.setSelected(false);
      } else {
        schemeItems[schemeIndex][selected].fontStyle &= ~Font.BOLD;
      }
      samplePanel.repaint();
    } else if (src ==italicBox) {   // set/reset italic style at color Item change
      if (updating!=0) {
        return;
      }
      selected = itemList.getSelectedIndex();
      if (selected<0) {
        selected=0;
      }
      selected = itemIndices[selected];
      // Mirrors the bold branch: italic replaces the style and unchecks bold.
      if (italicBox.isSelected()) {
        schemeItems[schemeIndex][selected].fontStyle = Font.ITALIC;
        boldBox.setSelected(false);
      } else {
        schemeItems[schemeIndex][selected].fontStyle &= ~Font.ITALIC;
      }
      samplePanel.repaint();
    }
  }

  /**
   * Linear search of itemIndices for the list position that shows a slot, for example slot 0 gives
   * 2 and slot 18 gives 11; a slot not in the table gives 0.
   */
  private static int indexOfSlot (int slot) {
    for (int i=0; i<itemIndices.length; i++) {
      if (itemIndices[i]==slot) {
        return (i);
      }
    }
    return 0;
  }

  // refresh Bold/Italic/Fore/Back Colors/TextColor controls at Item change
  public void refreshControls() {
    // Raised for the whole method so the setSelected calls below are not treated as user edits by
    // actionPerformed's checkbox branches.
    updating++;
    // get currently selected color Item
    int selected = itemList.getSelectedIndex();

    if (selected<0) {
      selected=0;
    }
    int slot = itemIndices[selected];
    // Positions 0 and 1 always show both boxes disabled and unchecked.
    if (selected<2) {
      noTextColorBox.setEnabled(false);
      noBackColorBox.setEnabled(false);
      noTextColorBox.setSelected(false);
      noBackColorBox.setSelected(false);
    } else {
      noTextColorBox.setEnabled(true);
      noBackColorBox.setEnabled(true);

      noTextColorBox.setSelected(schemeItems[schemeIndex][slot].foreground==null);
      noBackColorBox.setSelected(schemeItems[schemeIndex][slot].background==null);
    }

    textColorSample.color = schemeItems[schemeIndex][slot].foreground;
    backColorSample.color = schemeItems[schemeIndex][slot].background;
    if (textColorSample.color==null) {
      textColorSample.color = schemeItems[schemeIndex][16].foreground;
    }
    if (backColorSample.color==null) {
      backColorSample.color = schemeItems[schemeIndex][16].background;
    }
    textColorSample.repaint();
    backColorSample.repaint();

    int fontSt = schemeItems[schemeIndex][slot].fontStyle;

    // A style of -1 shows as neither bold nor italic; otherwise each box mirrors its bit, so
    // Font.BOLD|Font.ITALIC checks both.
    if (fontSt == -1) {
      boldBox.setSelected(false);
      italicBox.setSelected(false);
    } else {
      boldBox.setSelected((fontSt & Font.BOLD) != 0);
      italicBox.setSelected((fontSt & Font.ITALIC) != 0);
    }

    updating--;
  }

  // stores the colors of all schemes in the configuration
  public void saveColors() {
      Object contextForMessages = null;

      String contextPrefix = "$project";
      if (useDefaultScheme) {
        contextPrefix = "$default";
      }
      // Nothing is saved when the chosen configuration is missing.
      IProperties props = IdeAccess.getConfigManager().getConfig(contextPrefix);
      if (props == null) {
        return;
      }

      String schemePrefix = schemeKey + ".";
      String schemeNamePrefix;
      // The edited scheme's name is stored under schemeKey itself, and each item under
      // schemeKey.<scheme name>.<propertyKey>.
      props.putProperty(schemeKey,
          ((ColorScheme) editorScheme.schemes.elementAt(schemeIndex)).name);

      StringBuffer buf = new StringBuffer();
      for (int i=0; i<editorScheme.schemes.size(); i++) {
        ColorScheme sc = (ColorScheme) editorScheme.schemes.elementAt(i);
        schemeNamePrefix = schemePrefix + sc.name + ".";
        for (int itemNdx=0; itemNdx<schemeItems[i].length; itemNdx++) {
          // Slots without a propertyKey are never saved.
          if (schemeItems[i][itemNdx].propertyKey!=null) {
            String fullKey = schemeNamePrefix + schemeItems[i][itemNdx].propertyKey;
            buf.setLength(0);
            // "<foreground> <background> <font style>", colors as hex RGB or -1 when unset
            if (schemeItems[i][itemNdx].foreground == null) {
              buf.append("-1");
            } else {
              // The alpha byte is masked off and no zero padding is added, so opaque red gives
              // 0xff0000 and opaque blue gives 0xff; a red, background-free, bold item is stored
              // as "0xff0000 -1 1".
              buf.append("0x" + Integer.toHexString(schemeItems[i][itemNdx].foreground.getRGB() & 0xffffff));
            }
            buf.append(" ");
            if (schemeItems[i][itemNdx].background == null) {
              buf.append("-1");
            } else {
              buf.append("0x" + Integer.toHexString(schemeItems[i][itemNdx].background.getRGB() & 0xffffff));
            }
            buf.append(" ");
            buf.append(String.valueOf(schemeItems[i][itemNdx].fontStyle));
            props.putProperty(fullKey, buf.toString());
          }
        }
      }
      // readProperties is called only when editorScheme holds properties, with the same context
      // prefix that was just written to.
      if (editorScheme.properties!=null) {
        editorScheme.readProperties(contextPrefix, editorScheme.properties);
      }
    }

    public void makeSelf() {
      // create context
      ColorScheme scheme = null;
      // read color schemes
      schemeCombo = new JComboBox();
      schemeItems = new TokenStyle[editorScheme.schemes.size()][];
      for (int i=0; i<editorScheme.schemes.size(); i++) {
        scheme = (ColorScheme) editorScheme.schemes.elementAt(i);
        String schemeName = scheme.description;
        if (schemeName == null) {
          schemeName = scheme.name;
        }
        schemeCombo.addItem(schemeName);
        // Each scheme must provide at least 32 attributes; cloning keeps edits off the scheme
        // objects.
        schemeItems[i] = new TokenStyle[32];
        for (int j=0; j<schemeItems[i].length; j++) {
          schemeItems[i][j] = (TokenStyle) scheme.attributes[j].clone();
        }
      }

      Vector elems = new Vector();
      for (int i=0; i<itemIndices.length; i++) {
        if (itemIndices[i] <0) {
          break;
        }
        // Labels come from the last scheme read, and the loop stops at the first negative slot.
        elems.addElement(scheme.attributes[itemIndices[i]].label);
      }
      itemList = new JList(elems);

      // create GUI
      super.makeSelf();
      schemeIndex = editorScheme.selectedScheme;
      sampleView.setHighlightSource(hlSource);
      sampleView.setText(sampleText.toCharArray());
      sampleView.addPreviewPane(previewPanes[0]);
      sampleView.addPreviewPane(previewPanes[1]);
      sampleView.addPreviewPane(previewPanes[2]);

      // These initial selections happen before any listener is added, so they reach no handler;
      // the final schemeChanged call syncs the controls once.
      itemList.setSelectedIndex(0);
      schemeCombo.setSelectedIndex(schemeIndex);
      noTextColorBox.setEnabled(false);
      noBackColorBox.setEnabled(false);

      // redirect all user actions to own routines
      schemeCombo.addActionListener(this);
      resetButton.addActionListener(this);

      itemList.addListSelectionListener(this);
      noTextColorBox.addActionListener(this);
      noBackColorBox.addActionListener(this);
      boldBox.addActionListener(this);
      italicBox.addActionListener(this);
      schemeChanged();
    }


    // this is destined to properly highlight selected line in the list
    public void onEditMousePressed (int x, int y) {
      int listIndex = -1;
      // y values 11, 12 and 13 select slots 17, 18 and 19, which are list positions 1, 11 and 12,
      // without looking up a cell.
      if (y==11) { listIndex = indexOfSlot (17); }
      if (y==12) { listIndex = indexOfSlot (18); }
      if (y==13) { listIndex = indexOfSlot (19); }
      if (listIndex!=-1) {
        itemList.setSelectedIndex(listIndex);
        itemList.ensureIndexIsVisible(listIndex);
        return;
      }
      int sel = 0;
      int line = sampleView.rowAt (y);
      int pos = sampleView.cellIndex (line, x);
      // Flag bits are tested from the lowest, and the first set bit picks the slot of the same
      // rank, so flags 0x6 pick slot 1 (list position 3); if no bit from 0x1 to 0x100 is set,
      // position 0 is selected.
      short f = sampleView.cellFlags()[pos];
      if ((f & 0x1)!=0) { sel = indexOfSlot (0); }
      else if ((f & 0x2)!=0) { sel = indexOfSlot (1); }
      else if ((f & 0x4)!=0) { sel = indexOfSlot (2); }
      else if ((f & 0x8)!=0) { sel = indexOfSlot (3); }
      else if ((f & 0x10)!=0) { sel = indexOfSlot (4); }
      else if ((f & 0x20)!=0) { sel = indexOfSlot (5); }
      else if ((f & 0x40)!=0) { sel = indexOfSlot (6); }
      else if ((f & 0x80)!=0) { sel = indexOfSlot (7); }
      else if ((f & 0x100)!=0) { sel = indexOfSlot (8); }
      itemList.setSelectedIndex (sel);
      itemList.ensureIndexIsVisible (sel);
    }

    public void resetScheme() {
      // Only combo positions 0 to 3 have styles to restore; any other position changes nothing but
      // still refreshes.
      switch (schemeCombo.getSelectedIndex()) {
        case 0:
          JavaLanguageSupport.setDefaultStyles(schemeItems[0]);
          break;
        case 1:
          JavaLanguageSupport.setClassicStyles(schemeItems[1]);
          break;
        case 2:
          JavaLanguageSupport.setTwilightStyles(schemeItems[2]);
          break;
        case 3:
          JavaLanguageSupport.setOceanStyles(schemeItems[3]);
          break;
      }
      refreshControls();
      samplePanel.repaint();
    }

    public void schemeChanged() {
      // Every editor and preview reads schemeIndex, so updating it and repainting switches the
      // whole panel to the chosen scheme.
      schemeIndex = schemeCombo.getSelectedIndex();
      refreshControls();
      samplePanel.repaint();
    }

  // handle background palette box click
  public void setBackPaletteIdx(int number) {
    // get Item index in scrollable panel
    int selected = itemList.getSelectedIndex();

    if (selected<0) {
      selected=0;
    }
    // Palette colors apply to any position, including 0 and 1, whose no-color boxes stay disabled.
    selected = itemIndices[selected];

    // set required color to the Item array AND to the scrollable panel
    // for currently selected Item in scrollable panel
    backColorSample.color = ColorPanelBase.palette[number];
    schemeItems[schemeIndex][selected].background = ColorPanelBase.palette[number];
    backColorSample.repaint();

    // turn off "[]" checkbox for the palette click (if it was pressed)
    updating++;
    noBackColorBox.setSelected(false);
    updating--;
    samplePanel.repaint();
  }


  // handle text palette box click
  public void setTextPaletteIdx(int number) {
    // get Item index in scrollable panel
    int selected = itemList.getSelectedIndex();

    if (selected<0) {
      selected=0;
    }
    selected = itemIndices[selected];

    // set required color to the Item array AND to the scrollable panel
    // for currently selected Item in scrollable panel
    textColorSample.color = ColorPanelBase.palette[number];
    schemeItems[schemeIndex][selected].foreground = ColorPanelBase.palette[number];
    textColorSample.repaint();

    // turn off "[]" checkbox for the palette click (if it was pressed)
    updating++;
    noTextColorBox.setSelected(false);
    updating--;
    samplePanel.repaint();
  }


  // ListSelectionListener implementation
  public void valueChanged(ListSelectionEvent e) {
    // handle click on the scrollable panel with colored Items
    if (e.getSource() == itemList) {
      // Each new list selection reloads the checkboxes and color samples from the selected slot.
      refreshControls();
    }
  }
}
