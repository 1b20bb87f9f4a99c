package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplVisualProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Color tab of the style dialog: edits text and fill colors, previewing them on the shared example
 * control.
 */
class TextColorDlgTab extends com.cyrenia.modules.gendoc.templatedesigner.DTDPropDlgTab
  implements ItemListener {

 private DTDExampleCtrl example;
  private DTDColorsPanel colorsPanel;
  private TmplVisualProperties visualProps;
 private DTD dtd;


 public TextColorDlgTab (TmplVisualProperties _visualProps, DTD _dtd, DTDExampleCtrl _example) {

  setLayout(new BorderLayout());
  example = _example;
  visualProps = _visualProps;
  dtd = _dtd;

  colorsPanel = new DTDColorsPanel(3,
    visualProps.getFontColor(),
    visualProps.getFillColor());

  colorsPanel.addItemListener(this);
  add(colorsPanel, BorderLayout.CENTER);
 }


 public void done() {

  Color color = colorsPanel.currentTextColor();
  // Unlike the border tab, a null color is written back here, so text color can be cleared. When
  // both colors are null nothing is written and the project is left unmodified.
  if ( !(color == null && visualProps.getFontColor() == null) &&
    ( (color != null && visualProps.getFontColor() == null) ||
    (color == null && visualProps.getFontColor() != null) ||
    !color.equals(visualProps.getFontColor()))) {
   visualProps.setFontColor(color);
   dtd.touchProject();
  }

  color = colorsPanel.currentFillColor();
  // Same test for the fill color: any difference, including to or from null, is written back, and
  // two nulls leave the project unmodified.
  if ( !(color == null && visualProps.getFillColor() == null) &&
    ( (color != null && visualProps.getFillColor() == null) ||
    (color == null && visualProps.getFillColor() != null) ||
    !color.equals(visualProps.getFillColor()))) {
   visualProps.setFillColor(color);
   dtd.touchProject();
  }
 }


 public String getTitle() {
  return "Color";
 }


 // implements ItemListener
 public void itemStateChanged(ItemEvent e) {

  Object o = e.getSource();
  if (o == colorsPanel) {
   // Only the preview's appearance is updated here; visualProps changes only in done().
   example.ta.textColor = colorsPanel.currentTextColor();
   example.ta.fillColor = colorsPanel.currentFillColor();
   example.repaint();
  }
 }


 // reloads the controls from the given TmplStyle
 protected void reloadFromTmplStyle(TmplStyle tmplStyle) {

  example.ta.textColor = tmplStyle.getFontColor();
  example.ta.fillColor = tmplStyle.getFillColor();
  colorsPanel.setTextColor(example.ta.textColor);
  colorsPanel.setFillColor(example.ta.fillColor);
  colorsPanel.repaint();
  example.repaint();
 }
}
