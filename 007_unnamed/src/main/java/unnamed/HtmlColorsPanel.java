/*
 * Edits the colours and font style of HTML highlighting rows for each colour scheme, using the
 * controls of ColorPanelBase. makeSelf copies 32 TokenStyle rows of every scheme into attributes.
 * Each handler then edits attributes[schemeIndex] at the row that ROW_INDEXES gives for the
 * selected list entry. Row 16 supplies the colour shown wherever a row's own colour is null, and
 * list entries 0 and 1 (rows 16 and 17) cannot be made colourless. The preview panes and hlSource
 * read attributes[schemeIndex] on demand, so a repaint after an edit shows it. saveScheme writes
 * all schemes to the configuration.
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

public class HtmlColorsPanel extends ColorPanelBase
  implements ActionListener,
             javax.swing.event.ListSelectionListener,
             ConfigKeys {
   /**
    * Gives the sample view the style rows of the current scheme; it is installed in makeSelf.
    */
   public HighlightSource hlSource;

   /**
    * Editable styles, indexed [scheme][style row]; makeSelf fills 32 rows per scheme through
    * clone(), and saveScheme writes them out.
    */
   public TokenStyle attributes[][];

   /**
    * The scheme being edited, kept equal to the combo selection by schemeChanged; every handler
    * reads and writes attributes[schemeIndex].
    */
   public int schemeIndex;

   /**
    * Three panes for style rows 17 to 19, added to the sample view in makeSelf.
    */
   public PreviewPane[] previews;

   /**
    * Nonzero while controls are being set from code; the checkbox branches of actionPerformed then
    * return at once, so syncing a box never writes back into attributes. It is a counter, so
    * nested raises still work.
    */
   public int updating;

   /**
    * Chooses between the $default and the $project configuration in saveScheme.
    */
   public boolean isDefault;

   // attribute rows shown in the item list, in list order
   public static final int[] ROW_INDEXES =
   {16, 17, 5, 6, 7, 0, 1, 18, 19};

   // sample text shown in the preview editor
   public static String SAMPLE_HTML =
   "<HTML> <HEAD>\n" +
   "<!-- Commentary\n" +
   "     Commentary -->\n" +
   "<SCRIPT LANGUAGE=\"JavaScript\" SRC=\"/scripts/my.js\"></SCRIPT>\n" +
   "</HEAD>\n" +
   " Plain text\n" +
   " Selected text\n" +
   " Navigation selection\n" +
   " User selection\n" +
   " Plain text\n" +
   "</HTML>\n";


   /**
    * Each of the three preview panes draws its colours from style rows 17, 18 and 19, and marks
    * lines 6, 7 and 8 through line.
    */
   public HtmlColorsPanel(boolean isDefault) {
      this.isDefault = isDefault;

      previews = new PreviewPane[3];
      for (int i = 0; i < 3; i++) {
         previews[i] = new PreviewPane();

         PaletteSource source = new PaletteSource(this);
         previews[i].setColorSource(source);
         source.lineKind = 6 + i;
         source.rowIndex = 17 + i;
      }

      // Created here but handed to the sample view only in makeSelf.
      hlSource = new HighlightSource(this);
   }


   /**
    * Dispatches on the event source; each of the four checkbox branches maps the selected list
    * entry (entry 0 when none) through ROW_INDEXES to a style row.
    */
   public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();

      if (source == super.schemeCombo) {
         schemeChanged();
      }
      else
      if (source == resetButton) {
         // Stops without changing anything if the user declines the reset.
         if (!AbstractEditorScheme.confirmReset(resetButton)) {
            return;
         }
         resetScheme();
      }
      else
      if (source == noTextColorBox) {
         if (updating != 0)
            return;

         int rowIndex = itemList.getSelectedIndex();
         if (rowIndex < 0)
            rowIndex = 0;

         // List entries 0 and 1 (rows 16 and 17) must keep a colour, so the box is ignored for
         // them; refreshControls also disables it there.
         if (rowIndex < 2)
            return;

         rowIndex = ROW_INDEXES[rowIndex];

         // Unchecking restores a colour by copying row 16's colour, not the colour the row had
         // before it was cleared.
         if (noTextColorBox.isSelected())
            attributes[schemeIndex][rowIndex].foreground = null;
         else
            attributes[schemeIndex][rowIndex].foreground =
               attributes[schemeIndex][16].foreground;

         textColorSample.color =
            attributes[schemeIndex][rowIndex].foreground;

         // A null colour is shown in the sample as row 16's colour, the same fallback
         // PaletteSource uses.
         if (textColorSample.color == null)
            textColorSample.color =
               attributes[schemeIndex][16].foreground;

         textColorSample.repaint();
         samplePanel.repaint();
      }
      else
      if (source == noBackColorBox) {
         if (updating != 0)
            return;

         int rowIndex = itemList.getSelectedIndex();
         if (rowIndex < 0)
            rowIndex = 0;

         if (rowIndex < 2)
            return;

         rowIndex = ROW_INDEXES[rowIndex];

         if (noBackColorBox.isSelected())
            attributes[schemeIndex][rowIndex].background = null;
         else
            attributes[schemeIndex][rowIndex].background =
               attributes[schemeIndex][16].background;

         backColorSample.color =
            attributes[schemeIndex][rowIndex].background;

         if (backColorSample.color == null)
            backColorSample.color =
               attributes[schemeIndex][16].background;

         backColorSample.repaint();
         samplePanel.repaint();
      }
      else
      if (source == boldBox) {
         if (updating != 0)
            return;

         int rowIndex = itemList.getSelectedIndex();
         if (rowIndex < 0)
            rowIndex = 0;

         rowIndex = ROW_INDEXES[rowIndex];

         // Checking bold replaces the whole style with Font.BOLD and drops any italic bit, so the
         // italic box is cleared to match; unchecking clears only the bold bit.
         if (boldBox.isSelected()) {
            attributes[schemeIndex][rowIndex].fontStyle = Font.BOLD;
            italicBox.setSelected(false);
         }
         else
            attributes[schemeIndex][rowIndex].
               fontStyle &= ~Font.BOLD;

         samplePanel.repaint();
      }
      else
      if (source == italicBox) {
         if (updating != 0)
            return;

         int rowIndex = itemList.getSelectedIndex();
         if (rowIndex < 0)
            rowIndex = 0;

         rowIndex = ROW_INDEXES[rowIndex];

         // Checking italic likewise replaces the style and drops bold; unchecking clears only the
         // italic bit.
         if (italicBox.isSelected()) {
            attributes[schemeIndex][rowIndex].fontStyle = Font.ITALIC;
            boldBox.setSelected(false);
         }
         else
            attributes[schemeIndex][rowIndex].
               fontStyle &= ~Font.ITALIC;

         samplePanel.repaint();
      }
   }


   /**
    * Selects the list entry for whatever was clicked in the sample. Lines 6 to 8 select rows 17
    * to 19 directly; anything else goes by the clicked glyph's paint mode.
    */
   public void onEditMousePressed(int point, int lineNo) {

      int itemIndex = -1;

      // indexOf turns a style row into its list entry, so rows 17, 18 and 19 map to entries 1, 7
      // and 8.
      if (lineNo == 6)
         itemIndex = indexOf(17);
      if (lineNo == 7)
         itemIndex = indexOf(18);
      if (lineNo == 8)
         itemIndex = indexOf(19);

      if (itemIndex != -1) {
         itemList.setSelectedIndex(itemIndex);
         itemList.ensureIndexIsVisible(itemIndex);
         return;
      }

      // Entry 0 stays selected when none of the tested flag bits is set.
      itemIndex = 0;

      // the paint mode bits of the clicked glyph decide the row
      int paraIndex = sampleView.rowAt(lineNo);
      int glyphIndex = sampleView.cellIndex(paraIndex, point);
      short paintMode = sampleView.cellFlags()[glyphIndex];

      // The bits are tested in this order and the first one set wins; for example, flags 0x21
      // select row 5 (entry 2), not row 0.
      if ((paintMode & 0x20) != 0)
         itemIndex = indexOf(5);
      else
      if ((paintMode & 0x40) != 0)
         itemIndex = indexOf(6);
      else
      if ((paintMode & 0x80) != 0)
         itemIndex = indexOf(7);
      else
      if ((paintMode & 1) != 0)
         itemIndex = indexOf(0);
      else
      if ((paintMode & 2) != 0)
         itemIndex = indexOf(1);
      else
      if ((paintMode & 4) != 0)
         itemIndex = indexOf(2);

      itemList.setSelectedIndex(itemIndex);
      itemList.ensureIndexIsVisible(itemIndex);

   }


   /**
    * Linear search of ROW_INDEXES; a row not in the table yields entry 0 rather than -1, so
    * callers get a list index they can select.
    */
   private static int indexOf(int lineConst) {
      for (int rowIndex = 0; rowIndex < ROW_INDEXES.length; rowIndex++) {
         if (ROW_INDEXES[rowIndex] == lineConst)
            return rowIndex;
      }

      return 0;
   }


   /**
    * Loads the selected row's colours and style into the controls with updating raised, so the box
    * changes made here are not taken as user edits.
    */
   public void refreshControls() {
      updating++;

      int selectedIndex = itemList.getSelectedIndex();
      if (selectedIndex < 0)
         selectedIndex = 0;

      int rowIndex = ROW_INDEXES[selectedIndex];


      // Entries 0 and 1 cannot be colourless, so their boxes are disabled and unchecked.
      if (selectedIndex < 2) {
         noTextColorBox.setEnabled(false);
         noBackColorBox.setEnabled(false);

         noTextColorBox.setSelected(false);
         noBackColorBox.setSelected(false);
      }
      else {
         noTextColorBox.setEnabled(true);
         noBackColorBox.setEnabled(true);

         noTextColorBox.setSelected(attributes[schemeIndex][rowIndex].foreground == null);
         noBackColorBox.setSelected(attributes[schemeIndex][rowIndex].background == null);
      }

      textColorSample.color =
         attributes[schemeIndex][rowIndex].foreground;
      backColorSample.color =
         attributes[schemeIndex][rowIndex].background;

      // Null colours are shown as row 16's colours, which is how the sample draws them.
      if (textColorSample.color == null)
         textColorSample.color =
            attributes[schemeIndex][16].foreground;

      if (backColorSample.color == null)
         backColorSample.color =
            attributes[schemeIndex][16].background;

      textColorSample.repaint();
      backColorSample.repaint();

      int fontStyle = attributes[schemeIndex][rowIndex].fontStyle;
      // A font style of -1 shows as neither bold nor italic.
      if (fontStyle == -1){
         boldBox.setSelected(false);
         italicBox.setSelected(false);
      } else {
         boldBox.setSelected( (fontStyle & Font.BOLD) !=0);
         italicBox.setSelected((fontStyle & Font.ITALIC) !=0);
      }

      updating--;
   }


   /**
    * Writes every scheme, not only the current one, and then reloads HtmlSyntax from the same
    * configuration.
    */
   public void saveScheme() {
      IProperties p = null;
      String configName = isDefault ? "$default" : "$project";

      p = IdeAccess.getConfigManager().getConfig(configName);

      // Nothing is written when that configuration does not exist.
      if (p == null)
         return;

      String PREFIX = "lioeditor.scheme.html.colors.";

      // Stores the name of the scheme being edited as the chosen scheme.
      p.putProperty("lioeditor.scheme.html.colors",
         ((unnamed.ColorScheme)HtmlSyntax.instance.schemes.elementAt(schemeIndex)).
            name);

      StringBuffer sb = new StringBuffer();
      for (int x = 0; x < HtmlSyntax.instance.schemes.size(); x++) {
         unnamed.ColorScheme scheme = (unnamed.ColorScheme)
            HtmlSyntax.instance.schemes.elementAt(x);

         String keyPrefix = PREFIX + scheme.name + ".";

         for (int y = 0; y < this.
              attributes[x].length; y++) {
            // Rows without a property key are not saved.
            if (attributes[x][y].propertyKey == null)
               continue;

            String key = keyPrefix +
               attributes[x][y].propertyKey;

            // The value is "foreground background style", with each colour as 24-bit hex or -1
            // when null. For example, red text with no background in bold gives "0xff0000 -1 1".
            // toHexString drops leading zeros, so pure blue is written as "0xff".
            sb.setLength(0);
            if (attributes[x][y].foreground == null)
               sb.append("-1");
            else
               sb.append("0x" + Integer.
                  toHexString(
                     attributes[x][y].foreground.getRGB() & 0xFFFFFF));
            sb.append(" ");
            if (attributes[x][y].background == null)
               sb.append("-1");
            else
               sb.append("0x" + Integer.
                  toHexString(
                     attributes[x][y].background.getRGB() & 0xFFFFFF));
            sb.append(" ");
            sb.append(String.valueOf(attributes[x][y].fontStyle));

            p.putProperty(key, sb.toString());
         }
      }


      // Re-reads the written values into HtmlSyntax's properties, but only when it has a
      // properties object.
      if (HtmlSyntax.instance.properties != null)
         HtmlSyntax.instance.
            readProperties(configName, HtmlSyntax.instance.properties);
   }


   /**
    * Creates the scheme combo and the item list before calling super.makeSelf, then sets up the
    * sample view. Listeners are added only after the initial selections are set, and schemeChanged
    * then syncs the controls once.
    */
   public void makeSelf() {
      ColorScheme scheme = null;

      super.schemeCombo = new JComboBox();
      attributes = new TokenStyle[HtmlSyntax.instance.schemes.size()][];
      for (int x = 0; x < HtmlSyntax.instance.schemes.size(); x++) {
         scheme = (ColorScheme)
            HtmlSyntax.instance.schemes.elementAt(x);

         String description = scheme.description;
         // Schemes without a description are listed by their name.
         if (description == null)
            description = scheme.name;

         super.schemeCombo.addItem(description);

         // 32 rows are read from each scheme, so every scheme's attribute array needs at least
         // that many entries.
         attributes[x] = new TokenStyle[32];
         for (int i = 0; i < attributes[x].length; i++)
            attributes[x][i] =
            (TokenStyle) scheme.attributes[i].clone();
      }

      Vector items = new Vector();

      // The labels come from the last scheme of the loop above; a negative entry would end the
      // list early.
      for (int x = 0; x < ROW_INDEXES.length; x++) {
         if (ROW_INDEXES[x] < 0)
            break;

         items.addElement(scheme.attributes[ROW_INDEXES[x]].label);
      }

      itemList = new JList(items);


      super.makeSelf();


      // Starts on the scheme that HtmlSyntax has selected.
      schemeIndex = HtmlSyntax.instance.selectedScheme;
      sampleView.setHighlightSource(hlSource);

      sampleView.setText(SAMPLE_HTML.toCharArray());

      sampleView.addPreviewPane(previews[0]);
      sampleView.addPreviewPane(previews[1]);
      sampleView.addPreviewPane(previews[2]);

      itemList.setSelectedIndex(0);
      super.schemeCombo.setSelectedIndex(schemeIndex);

      noTextColorBox.setEnabled(false);
      noBackColorBox.setEnabled(false);

      super.schemeCombo.addActionListener(this);
      resetButton.addActionListener(this);
      itemList.addListSelectionListener(this);
      noTextColorBox.addActionListener(this);
      noBackColorBox.addActionListener(this);
      boldBox.addActionListener(this);
      italicBox.addActionListener(this);

      schemeChanged();
   }

   public void resetScheme() {
      // Only indexes 0 to 3 have a reset; for any other index nothing is reset, but the controls
      // are still refreshed.
      switch (super.schemeCombo.getSelectedIndex()) {
         case 0:
            HtmlSyntax.applyDefaultScheme(attributes[0]);
            break;
         case 1:
            HtmlSyntax.applyClassicScheme(attributes[1]);
            break;
         case 2:
            HtmlSyntax.applyTwilightScheme(attributes[2]);
            break;
         case 3:
            HtmlSyntax.applyOceanScheme(attributes[3]);
      }

      refreshControls();
      samplePanel.repaint();
   }


   public void schemeChanged() {
      schemeIndex = super.schemeCombo.getSelectedIndex();
      refreshControls();
      samplePanel.repaint();
   }


   /**
    * Applies a palette colour as the selected row's background, then unchecks the box with
    * updating raised so actionPerformed ignores the change.
    */
   public void setBackPaletteIdx(int colorIndex) {
      int rowIndex = itemList.getSelectedIndex();
      if (rowIndex < 0)
         rowIndex = 0;
      rowIndex = ROW_INDEXES[rowIndex];

      backColorSample.color =
         ColorPanelBase.palette[colorIndex];
      attributes[schemeIndex][rowIndex].background = ColorPanelBase.palette[colorIndex];
      backColorSample.repaint();

      updating++;
      noBackColorBox.setSelected(false);
      updating--;

      samplePanel.repaint();
   }


   /**
    * Text-colour counterpart of setBackPaletteIdx.
    */
   public void setTextPaletteIdx(int colorIndex) {
      int rowIndex = itemList.getSelectedIndex();
      if (rowIndex < 0)
         rowIndex = 0;
      rowIndex = ROW_INDEXES[rowIndex];

      textColorSample.color =
         ColorPanelBase.palette[colorIndex];

      attributes[schemeIndex][rowIndex].
         foreground = ColorPanelBase.palette[colorIndex];
      textColorSample.repaint();

      updating++;
      noTextColorBox.setSelected(false);
      updating--;

      samplePanel.repaint();
   }

   /**
    * Any change of selection in the item list reloads the controls for the new row.
    */
   public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
      if (listSelectionEvent.getSource() == itemList)
         refreshControls();
   }

}
