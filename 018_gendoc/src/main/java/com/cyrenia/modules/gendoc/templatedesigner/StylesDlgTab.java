/*
 * Lists the template's formatting styles and lets the user create, edit (by button or
 * double-click) and delete them through a modal property dialog built by showStyleDialog. The list
 * model is a copy of the style table that updateStyleList rebuilds after each add or edit, while
 * delete removes the style from both the model and the table. The selected row is mirrored into
 * dtd.lastSelectedStyleIndex and restored when the tab is built. The static
 * lastSelectedStyleTabIdx reopens the style dialog on the tab used last, even across instances.
 * styleDlg must be created by showStyleDialog before any StyleMainDlgTab calls
 * setStyleDialogTitle.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyleTable;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class StylesDlgTab extends DTDPropDlgTab
  implements ActionListener, ListSelectionListener, MouseListener {

 private DTD dtd;
 private TmplStyleTable myStyleTable;
 private JList styleList;
 private DefaultListModel listModel;
 private JButton newButton, copyButton, pasteButton, deleteButton,
   editButton;
 /**
  * This field is static, so it is shared by every instance. It is reset to 0 for New, so a new
  * style always opens on the first tab.
  */
 static int lastSelectedStyleTabIdx = 0;
 /**
  * showStyleDialog sets this field, and setStyleDialogTitle uses it, so the title can only be set
  * while a dialog exists.
  */
 private DTDPropertiesDialog styleDlg;


 public StylesDlgTab(DTD _dtd) {

  dtd = _dtd;
  myStyleTable = dtd.tmplManager.getTmplProperties().styleTable;

  newButton = new JButton("New...");
  newButton.addActionListener(this);

  copyButton = new JButton("Copy");
  copyButton.addActionListener(this);

  pasteButton = new JButton("Paste");
  pasteButton.setEnabled(false); // TBD
  pasteButton.addActionListener(this);

  deleteButton = new JButton("Delete");
  deleteButton.addActionListener(this);

  editButton = new JButton("Edit...");
  editButton.addActionListener(this);

  // do style list panel
  createStyleList();
  JPanel stylePane = new JPanel();

  TitledBorder bord = new TitledBorder(MiscUtils.createOutlineBorder(stylePane),
    "Styles");
  stylePane.setBorder(bord);
  stylePane.setLayout(new BoxLayout(stylePane, BoxLayout.X_AXIS));

  JScrollPane scroller = new JScrollPane(styleList);
  stylePane.add(scroller);

  // do button panel
  JPanel buttonPane = new JPanel();
  GridBagLayout gb = new GridBagLayout();
  GridBagConstraints cs = new GridBagConstraints();
  buttonPane.setLayout(gb);

  cs.gridwidth = GridBagConstraints.REMAINDER;
  cs.fill = GridBagConstraints.HORIZONTAL;
  cs.insets = new Insets(6, 4, 6, 4);
  cs.weightx = 1.0;

  gb.setConstraints(newButton, cs);
  buttonPane.add(newButton);

  gb.setConstraints(deleteButton, cs);
  buttonPane.add(deleteButton);

  gb.setConstraints(editButton, cs);
  buttonPane.add(editButton);

  // do do border layout
  setLayout(new BorderLayout());
  add(stylePane, BorderLayout.CENTER);
  add(buttonPane, BorderLayout.EAST);

 }

 // implements ActionListener
 public void actionPerformed(ActionEvent event) {

  Object caller = event.getSource();

  if (caller == newButton) {
   TmplStyle newStyle = new TmplStyle();
   lastSelectedStyleTabIdx = 0;
   // The style is added only if the dialog is confirmed; on cancel newStyle is simply dropped.
   if (showStyleDialog(newStyle)) {
    myStyleTable.addStyle(newStyle);
    updateStyleList(newStyle);
    dtd.mainArea.rearrange();
    dtd.touchProject();
   }
   return;
  }

  if (caller == editButton) {
   editSelectedStyle();
   return;
  }

  if (caller == deleteButton) {

   // The delete button is enabled only while valueChanged sees a selection, so a selected index
   // and value are expected here.
   int index = styleList.getSelectedIndex();
   TmplStyle tmplStyle = (TmplStyle) styleList.getSelectedValue();

   String text = new StringBuffer("Do you realy want to delete style \"").append(tmplStyle.getStyleName().trim()).append('"').toString();
   if (JOptionPane.showConfirmDialog(this, text, "Delete Style", JOptionPane.YES_NO_OPTION,
     JOptionPane.QUESTION_MESSAGE)
   != JOptionPane.YES_OPTION) return;
   // The index still points at the deleted position and is clamped below to pick the next
   // selection.
   listModel.removeElementAt(index);
   myStyleTable.removeStyle(tmplStyle);

   if (index >= 0) {
    // For example, deleting index 2 of three styles leaves size 2, so index 1 is selected.
    // Deleting the only style gives -1, so nothing is selected.
    if (index >= listModel.getSize()) {
     index = listModel.getSize() - 1;
    }
    if (index >= 0) {
     styleList.setSelectedIndex(index);
     styleList.ensureIndexIsVisible(index);
    }
   }
   styleList.requestFocus();
   // The call is made directly because no selection event may fire when the list becomes empty. It
   // updates the button states and dtd.lastSelectedStyleIndex.
   valueChanged(null); // fire refresh
   dtd.touchProject();
   return;
  }
 }


 private void createStyleList() {

  listModel = new DefaultListModel();
  Enumeration styles = myStyleTable.styles();
  while (styles.hasMoreElements()) {
   listModel.addElement(styles.nextElement());
  }

  // Create the list.
  styleList = new JList(listModel);
  styleList.addListSelectionListener(this);
  styleList.addMouseListener(this);
  // The remembered index is clamped to the list: a stored 5 with three styles becomes 2, and an
  // empty table gives -1.
  if (dtd.lastSelectedStyleIndex < 0) {
   dtd.lastSelectedStyleIndex = 0;
  }
  if (dtd.lastSelectedStyleIndex >= listModel.size()) {
   dtd.lastSelectedStyleIndex = listModel.size() - 1;
  }
  if (dtd.lastSelectedStyleIndex >= 0) {
   styleList.setSelectedIndex(dtd.lastSelectedStyleIndex);
   styleList.ensureIndexIsVisible(dtd.lastSelectedStyleIndex);
  } else {
   // An empty list fires no selection event, so valueChanged is called here to disable the buttons
   // and store -1.
   valueChanged(null); // falls die Liste leer ist
  }
  styleList.requestFocus();
 }


 public void done() {
  // nothing to do
 }


 void editSelectedStyle() {
  if (styleList.getSelectedIndex() < 0) {
   return;
  }
  TmplStyle tmplStyle = (TmplStyle) styleList.getSelectedValue();
  // The list is rebuilt only on confirm, so the edited style is reselected even if its position in
  // the table changed.
  if (showStyleDialog(tmplStyle)) {
   myStyleTable.fixStyleReferences();
   updateStyleList(tmplStyle);
   dtd.mainArea.rearrange();
  }
 }


 TmplStyleTable getStyleTable() {
  return myStyleTable;
 }


 public String getTitle() {
  return "Formatting Styles";
 }


 public void mouseClicked(MouseEvent e) {

  if (e.getClickCount() == 2) {
   editSelectedStyle();
  }
 }

 public void mouseEntered(MouseEvent e) {
 }

 public void mouseExited(MouseEvent e) {
 }

 public void mousePressed(MouseEvent e) {
 }

 public void mouseReleased(MouseEvent e) {
 }


 void setStyleDialogTitle(String styleName) {

  // A name such as " Body " gives the title "Style  "Body"" (the name is trimmed and quoted), and
  // a blank name gives "Style  ???".
  styleDlg.setTitle(new StringBuffer("Style  ").append(styleName.trim().length() > 0 ? new StringBuffer(String.valueOf('"')).append(styleName.trim()).append('"').toString() : "???").toString());
 }


 public boolean showStyleDialog(TmplStyle tmplStyle) {

  // open style dialog
  styleDlg = new DTDPropertiesDialog(DTDUtils.getFrame(this), true);

  // hole Referenz auf example
  DTDExampleCtrl example = styleDlg.example;
  setStyleDialogTitle(tmplStyle.getStyleName());

  // set ta aus tmplStyle
  example.ta = new DTDCtrlAppearance();
  // The preview gets its own DTDCtrlAppearance, so the tabs can change the preview without
  // changing the style until each tab's done() runs.
  toCtrlAppearance(tmplStyle, example.ta);

  // Beispieltext f.d. Vorschau
  example.text = "Example Text";

  // The order of these tabs is the index space for lastSelectedTabIdx; reordering them changes
  // which tab reopens.
  styleDlg.addTab(new StyleMainDlgTab(tmplStyle, dtd, this));
  styleDlg.addTab(new FontDlgTab(tmplStyle, dtd, example));
  styleDlg.addTab(new TextColorDlgTab(tmplStyle, dtd, example));
  styleDlg.addTab(new TextBorderDlgTab(tmplStyle, dtd, example));

  styleDlg.lastSelectedTabIdx = lastSelectedStyleTabIdx;

  // The tab index is saved on both OK and cancel; the return value only tells the caller whether
  // to apply the edits.
  if (styleDlg.exec()) {
   lastSelectedStyleTabIdx = styleDlg.lastSelectedTabIdx;
   return true;
  } else {
   lastSelectedStyleTabIdx = styleDlg.lastSelectedTabIdx;
   return false;
  }
 }


 public void toCtrlAppearance(TmplStyle tmplStyle, DTDCtrlAppearance dest) {
  dest.font = tmplStyle.getFont();
  dest.strike = tmplStyle.getStrikethrough();
  dest.underline = tmplStyle.getUnderline();
  dest.textColor = tmplStyle.getFontColor();
  dest.fillColor = tmplStyle.getFillColor();
  // The border is cloned, so preview edits never change the style's own BorderStyle. A null border
  // is replaced, so the preview border is never null when TextBorderDlgTab calls its setters.
  if (tmplStyle.getBorderStyle() != null) {
   dest.border = (BorderStyle)tmplStyle.getBorderStyle().clone();
  } else {
   dest.border = new BorderStyle();
  }
  dest.borderColor = tmplStyle.getBorderColor();
  dest.align = tmplStyle.getAlignment();
 }


 // TmplStyle curStyle: this list item must be displayed after update
 private void updateStyleList(TmplStyle curStyle) {

  listModel.removeAllElements();

  Enumeration styles = myStyleTable.styles();
  while (styles.hasMoreElements()) {
   listModel.addElement(styles.nextElement());
  }

  // The selection is found with indexOf after the rebuild. If curStyle is not in the table, -1 is
  // stored and no row is selected.
  int selIndex = listModel.indexOf(curStyle);
  dtd.lastSelectedStyleIndex = selIndex;
  if (selIndex >= 0) {
   styleList.setSelectedIndex(selIndex);
   styleList.ensureIndexIsVisible(selIndex);
   styleList.requestFocus();
  }
 }


 // implements ListSelectionListener

 public void valueChanged(ListSelectionEvent e) {

  // Every selection change, including the direct calls with null, stores the index for the next
  // time the tab opens.
  int index = styleList.getSelectedIndex();
  dtd.lastSelectedStyleIndex = index;

  boolean hasSelection = (index >= 0);
  copyButton.setEnabled(hasSelection);
  editButton.setEnabled(hasSelection);
  deleteButton.setEnabled(hasSelection);
 }
}
