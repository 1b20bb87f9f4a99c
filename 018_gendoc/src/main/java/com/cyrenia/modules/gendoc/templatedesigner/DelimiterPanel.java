/*
 * Swing panel for editing an item delimiter: its text, font family, size, bold and italic style
 * and an underline choice, with an optional "Default" check box that disables all of those
 * controls. The constructor sets the public fields from its arguments, builds the font controls in
 * createFontControls and lays everything out in nested GridBag panels. A caller reads the results
 * from the public fields after calling scanControls, which copies control state into them only
 * when "Default" is not checked; newFont turns the combos and style boxes into a Font.
 * reloadFromTmplStyle resets only the controls from a TmplStyle and leaves the public fields as
 * they were.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Internal class defining Panel which provides all the controls to 
 * edit item delimiter
 */

class DelimiterPanel extends JPanel implements ActionListener
{
  /**
   * Stays null unless the constructor was asked for a "Default" box; scanControls tests for that
   * null before reading it.
   */
  private JCheckBox      defaultDelimiterChkBox = null;
  private JTextField     delimiterTextField;
  private JLabel         delimiterTextLabel;

  // Controls of the "Font" panel: 
  private JComboBox      fontNameCombo;     // all the font names 
  private JComboBox      fontSizeCombo;     // all possible sizes from list
  private JComboBox      underlineCombo;    // underline options
  private JCheckBox      fontBold;
  private JCheckBox      fontItalic;

  /**
   * Sizes offered in the size combo, in combo order: newFont maps the selected index straight back
   * through this table, so the combo items and this array must stay aligned.
   */
  private static final int [] idx2size = 
  {
     8,  9, 10, 11, 12, 14, 16, 18, 20, 24, 26, 28, 36, 48, 72
  };
  /**
   * Public results for the caller, refreshed by scanControls; fontUnderline is the underline combo
   * index (0 none, 1 single, 2 double).
   */
  public boolean           defaultDelimiter;
  public String            delimiterText;
  public Font              font;
  public int               fontUnderline;
 
  public DelimiterPanel(String title, String delimiterText, Font font, 
                      int fontUnderline, boolean defaultChkBox)
  {
    this.delimiterText = delimiterText;
    if (font != null)
    {
      this.font = font;   // what if it has underline/strikethrough attributes ?
      this.fontUnderline = fontUnderline;
    } 
    else 
    {
      // Fallback used when no font is given; the underline choice passed in is then ignored and
      // reset to none.
      this.font = new Font("SansSerif", Font.PLAIN, 8);
      this.fontUnderline = 0;
    }
    setBorder(new TitledBorder(new EtchedBorder(), title));
    GridBagLayout       gb = new GridBagLayout();
    GridBagConstraints  cs = new GridBagConstraints();
    cs.fill = GridBagConstraints.HORIZONTAL;
    setLayout(gb);

    if (defaultChkBox)
    {
      // A null delimiter text means "use the default", e.g. null checks the box and the controls
      // are disabled at the end of the constructor.
      defaultDelimiter       = (delimiterText == null);
      defaultDelimiterChkBox = new JCheckBox("Default", defaultDelimiter);
      defaultDelimiterChkBox.addActionListener(this);
      cs.weightx    = 1.0f;
      cs.gridwidth  = GridBagConstraints.REMAINDER;
      cs.insets     = new Insets(0, 2, 10, 2);
      gb.setConstraints(defaultDelimiterChkBox, cs);
      add(defaultDelimiterChkBox);
    }
    delimiterTextField = new JTextField(delimiterText, 7);
    delimiterTextLabel = new JLabel("Text:");
    cs.weightx    = 0.0f;
    cs.gridwidth  = 1;
    cs.insets     = new Insets(0, 2, 0, 2);
    gb.setConstraints(delimiterTextLabel, cs);
    add(delimiterTextLabel);

    cs.weightx    = 1.0f;
    cs.gridwidth  = GridBagConstraints.REMAINDER;
    cs.insets     = new Insets(0, 2, 0, 2);
    gb.setConstraints(delimiterTextField, cs);
    add(delimiterTextField);
      
    JPanel fontPane = new JPanel();
    fontPane.setBorder(new TitledBorder(new EtchedBorder(), "Font"));
    GridBagLayout       gb1 = new GridBagLayout();
    GridBagConstraints  cs1 = new GridBagConstraints();
    cs1.fill = GridBagConstraints.HORIZONTAL;
    fontPane.setLayout(gb1);
    // Must run after this.font and this.fontUnderline are set above, since it reads them to preset
    // the controls, and before the add calls below, which need the controls it creates.
    createFontControls();
    cs1.insets = new Insets(0, 2, 6, 2);
    cs1.weightx   = 1.0f;
    gb1.setConstraints(fontNameCombo, cs1);
    fontPane.add(fontNameCombo);
    cs1.weightx   = 0.0f;
    gb1.setConstraints(fontSizeCombo, cs1);
    fontPane.add(fontSizeCombo);
    cs1.gridwidth = GridBagConstraints.REMAINDER;
    gb1.setConstraints(underlineCombo, cs1);
    fontPane.add(underlineCombo);

    JPanel subPane = new JPanel();
    GridBagLayout       gb2 = new GridBagLayout();
    GridBagConstraints  cs2 = new GridBagConstraints();
    cs2.fill = GridBagConstraints.HORIZONTAL;
    cs2.insets = new Insets(0, 0, 0, 4);
    subPane.setLayout(gb2);

    gb2.setConstraints(fontBold, cs2);
    subPane.add(fontBold);

    cs2.weightx = 1.0f;
    cs2.gridwidth = GridBagConstraints.REMAINDER;
    gb2.setConstraints(fontItalic, cs2);
    subPane.add(fontItalic);

    cs1.insets = new Insets(0, 2, 0, 2);
    cs1.weightx = 1.0f;
    gb1.setConstraints(subPane, cs1);
    fontPane.add(subPane);

    // cs still carries gridwidth REMAINDER and weightx 1.0 from the text field, so the font panel
    // fills its own full-width row.
    cs.insets = new Insets(2, 0, 0, 0);
    gb.setConstraints(fontPane, cs);
    add(fontPane);

    // Done last because enableDelimiterControls touches every control, all of which exist only
    // from this point.
    if (defaultChkBox)
      enableDelimiterControls(! defaultDelimiter);
  }
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == defaultDelimiterChkBox)
      enableDelimiterControls(! defaultDelimiterChkBox.isSelected());
  }

  /**
   * Collects the installed font families in two passes, first counting names without a dot and
   * then copying them, e.g. {"Serif", "Dialog.plain", "Arial"} gives a count of 2 and {"Serif",
   * "Arial"}.
   */
  void createFontControls()
  {
    // create the array of font names:
    String[] as = GraphicsEnvironment.
      getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    //
    // kill all fonts which look like "Font.pitch" or "Font.plain"
    int cnt_fnt = 0;
    int cnt;
    for (cnt = 0; cnt < as.length; cnt++)
      if ((as[cnt]).indexOf('.') < 0)
        cnt_fnt++;
    String[] fnames = new String[cnt_fnt];
    // At last! assign values to the font names array
    cnt_fnt = 0;
    for (cnt = 0; cnt < as.length; cnt++)
      if ((as[cnt]).indexOf('.') < 0)
      {
        fnames[cnt_fnt] = as[cnt];
        cnt_fnt++;
      }
    // All the font names have been assigned. Now proceed with physical controls creation.
    fontNameCombo = new JComboBox();
    for (cnt = 0; cnt < fnames.length; cnt ++)
      fontNameCombo.addItem(fnames[cnt]);
    fontNameCombo.setSelectedItem(font.getName());
    fontSizeCombo = new JComboBox();
    for (cnt = 0; cnt < idx2size.length; cnt++)
    {
      fontSizeCombo.addItem(String.valueOf(idx2size[cnt]));
      // Only an exact match selects an entry; a size such as 13, missing from the table, selects
      // nothing here.
      if (idx2size[cnt] == font.getSize())
        fontSizeCombo.setSelectedIndex(cnt);
    }
    underlineCombo = new JComboBox();
    underlineCombo.addItem("No Underline");
    underlineCombo.addItem("Single Underline");
    underlineCombo.addItem("Double Underline");
    // fontUnderline must be 0 to 2 (or -1 for no selection), otherwise JComboBox throws
    // IllegalArgumentException.
    underlineCombo.setSelectedIndex(fontUnderline);
    fontBold = new JCheckBox("Bold", (font.getStyle() & Font.BOLD) != 0);
    fontItalic = new JCheckBox("Italic", (font.getStyle() & Font.ITALIC) != 0);
  }
       
  private void enableDelimiterControls(boolean enable)
  {
    delimiterTextField.setEnabled(enable);
    delimiterTextLabel.setEnabled(enable);
    fontNameCombo.setEnabled(enable);
    fontSizeCombo.setEnabled(enable);
    underlineCombo.setEnabled(enable);
    fontBold.setEnabled(enable);
    fontItalic.setEnabled(enable);
  }

  /**
   * Leaves font unchanged when no name or no size is selected; underline is not part of a Font and
   * is read separately into fontUnderline.
   */
  public void newFont()
  {
    Object o = fontNameCombo.getSelectedItem();
    if (o == null)
    {
      // no item selected ?
      return;
    }
    String name = (String)o;
    int idx = fontSizeCombo.getSelectedIndex();
    if (idx < 0)
    {
      // no item selected ?
      return;
    }
    // The size comes from the table, not the item text, e.g. index 4 gives 12.
    int size = idx2size[idx];
    int attr = Font.PLAIN;
    if (fontBold.isSelected())
      attr |= Font.BOLD;
    if (fontItalic.isSelected())
      attr |= Font.ITALIC;   
    font = new Font(name, attr, size);
  }
  /**
   * Chooses the largest table size not above the style's size, relying on the table being
   * ascending: 13 picks index 4 (12), 30 picks 28, and anything below 8 leaves ind at -1, clearing
   * the selection so a later newFont keeps the old font.
   */
  void reloadFromTmplStyle(TmplStyle tmplStyle)
  {
    Font font = tmplStyle.getFont();
    fontNameCombo.setSelectedItem(font.getName());
    int sz = font.getSize();
    int ind = -1;
    for (int i = 0; i < idx2size.length; i++) 
    {
      if (idx2size[i] <= sz) 
      {
        ind = i;
      }
    }
    fontSizeCombo.setSelectedIndex(ind);
    fontBold.setSelected((font.getStyle() & Font.BOLD) != 0);
    fontItalic.setSelected((font.getStyle() & Font.ITALIC) != 0); 
    underlineCombo.setSelectedIndex(tmplStyle.getUnderline());
  }

  /**
   * Without a "Default" box defaultDelimiter becomes false and the controls are always read; with
   * the box checked, the text, font and underline keep their previous values.
   */
  public void scanControls()
  {
    defaultDelimiter = (defaultDelimiterChkBox != null) &&
                        defaultDelimiterChkBox.isSelected();
    if (! defaultDelimiter)
    {
      delimiterText = delimiterTextField.getText();
      newFont();
      fontUnderline = underlineCombo.getSelectedIndex();
    }
  }

}
