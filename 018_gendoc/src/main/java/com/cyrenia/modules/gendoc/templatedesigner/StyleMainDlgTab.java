/*
 * Builds the "Main" tab of the style dialog, which shows one style's name, type, paragraph level
 * and default flag and writes them back to the TmplStyle only when done() runs. While the name is
 * being typed, every document event passes the current text to the owning StylesDlgTab, so the
 * dialog title follows the name. done() compares each control with the style separately and calls
 * dtd.touchProject() only for properties that differ, so confirming an untouched tab leaves the
 * project unmodified.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class StyleMainDlgTab extends com.cyrenia.modules.gendoc.templatedesigner.DTDPropDlgTab implements DocumentListener {

 private TmplStyle tmplStyle;
 private DTD dtd;
  private StylesDlgTab stylesDlgTab;

 private JTextField styleName;
 private JComboBox styleType, parLevel;
  private JCheckBox isDefaultStyle;


 public StyleMainDlgTab(TmplStyle _tmplStyle, DTD _dtd, StylesDlgTab _stylesDlgTab) {

  tmplStyle = _tmplStyle;
  dtd = _dtd;
  stylesDlgTab = _stylesDlgTab;

  // setup controls from tmplStyle
  styleName = new JTextField(tmplStyle.getStyleName(), 20);
   styleName.getDocument().addDocumentListener(this);

  styleType = new JComboBox();
   styleType.addItem("Paragraph");
   styleType.addItem("Character");
   // The combo index is the style type itself: 0 is Paragraph and 1 is Character, so the order of
   // the two addItem calls must match the stored values.
   styleType.setSelectedIndex(tmplStyle.getStyleType());

  parLevel = new JComboBox();
  parLevel.addItem("Normal");
   for (int i = 1; i <= 9; i++) {
    parLevel.addItem(new StringBuffer("Level ").append(String.valueOf(i)).toString());
   }
   // The list holds "Normal" at index 0 and "Level 1" to "Level 9" at 1 to 9, so the stored level
   // is shifted by one. A stored -1 shows "Normal", and a stored 0 shows "Level 1"; done()
   // subtracts the same offset.
   parLevel.setSelectedIndex(tmplStyle.getParagraphLevel() + 1);

   isDefaultStyle = new JCheckBox("Set as default");
   isDefaultStyle.setSelected(tmplStyle.isDefault());


  // do layout
  GridBagLayout gb = new GridBagLayout();
  GridBagConstraints cs = new GridBagConstraints();
  setLayout(gb);

  cs.fill = GridBagConstraints.HORIZONTAL;


  // line 1
  JLabel lbl = new JLabel("Name:");
  cs.gridwidth = 1;
  cs.weightx = 0.0;
  cs.insets = new Insets(10, 2, 2, 4);
  gb.setConstraints(lbl, cs);
  add(lbl);

  // REMAINDER closes the row, so the next component starts on a new line.
  cs.gridwidth = GridBagConstraints.REMAINDER;
  cs.weightx = 1.0;
  cs.insets = new Insets(10, 0, 2, 2);
  gb.setConstraints(styleName, cs);
  add(styleName);

  // line 2
  cs.weightx = 0.0;
  cs.gridwidth = 1;
  lbl = new JLabel("Type:");
  cs.insets = new Insets(6, 2, 2, 0);
  gb.setConstraints(lbl, cs);
  add(lbl);

  cs.weightx = 1.0;
  cs.insets = new Insets(6, 0, 2, 6);
  gb.setConstraints(styleType, cs);
  add(styleType);


  lbl = new JLabel("Level:");
  cs.weightx = 0.0;
  cs.insets = new Insets(6, 6, 2, 4);
  gb.setConstraints(lbl, cs);
  add(lbl);

  cs.weightx = 1.0;
  // The Type label, Type combo and Level label each take one cell, and the Level combo ends row
  // two.
  cs.gridwidth = GridBagConstraints.REMAINDER;
  cs.insets = new Insets(6, 0, 2, 2);
  gb.setConstraints(parLevel, cs);
  add(parLevel);

  // is default style
  cs.insets = new Insets(12, 2, 2, 2);
  gb.setConstraints(isDefaultStyle, cs);
  add(isDefaultStyle);

  // filler
  lbl = new JLabel("");
  // The filler takes all extra vertical space, which keeps the controls packed at the top of the
  // tab.
  cs.weighty = 1.0;
  gb.setConstraints(lbl, cs);
  add(lbl);

 }

 // implements DocumentListener
 public void changedUpdate(DocumentEvent e) {
  // All three DocumentListener callbacks do the same thing, so the title stays current on typing,
  // deleting and attribute changes.
  stylesDlgTab.setStyleDialogTitle(styleName.getText());
 }

 public void done() {

  // check for changes styleName
  String text = styleName.getText();
  if (!text.equals(tmplStyle.getStyleName())) {
   tmplStyle.setStyleName(text);
   dtd.touchProject();
  }

  // check for chages style type
  int index = styleType.getSelectedIndex();
  if (index != tmplStyle.getStyleType()) {
   tmplStyle.setStyleType(index);
   dtd.touchProject();
  }

  // check for changes in paragraph level
  index = parLevel.getSelectedIndex() - 1;
  if (index != tmplStyle.getParagraphLevel()) {
   tmplStyle.setParagraphLevel(index);
   dtd.touchProject();
  }

  // check for changes in isDefaultStyle
  if (tmplStyle.isDefault() != isDefaultStyle.isSelected()) {
   tmplStyle.setAsDefault(isDefaultStyle.isSelected());
   dtd.touchProject();
  }
 }

 public String getTitle() {
  return "Main";
 }

 public void insertUpdate(DocumentEvent e) {
  stylesDlgTab.setStyleDialogTitle(styleName.getText());
 }

 public void removeUpdate(DocumentEvent e) {
  stylesDlgTab.setStyleDialogTitle(styleName.getText());
 }

}
