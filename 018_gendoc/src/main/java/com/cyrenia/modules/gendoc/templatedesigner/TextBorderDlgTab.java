/*
 * The border tab of the style dialog shows the border color and a border value packed into an int
 * in a DTDBordersPanel. Item events from the panel copy the current values into the shared
 * preview's appearance and repaint it. done() writes the color and border back to the visual
 * properties separately and touches the project only for values that differ. The preview's ta and
 * its border must be non-null, which showStyleDialog ensures before this tab is built.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplVisualProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextBorderDlgTab extends com.cyrenia.modules.gendoc.templatedesigner.DTDPropDlgTab implements ItemListener {

 private DTDExampleCtrl example;
 private DTDBordersPanel bordersPanel;
 private TmplVisualProperties visualProps;
 private DTD dtd;


 public TextBorderDlgTab(TmplVisualProperties _visualProps, DTD _dtd, DTDExampleCtrl _example) {


  setLayout(new BorderLayout());
  example = _example;
  visualProps = _visualProps;
  dtd = _dtd;

  visualProps.getBorderStyle();

  // DTDUtils.border2Int packs the BorderStyle into the single int the panel works with; done()
  // converts it back with int2Border.
  bordersPanel = new DTDBordersPanel(visualProps.getBorderColor(),
    DTDUtils.border2Int(visualProps.getBorderStyle()));

  bordersPanel.addItemListener(this);
  add(bordersPanel, BorderLayout.CENTER);
 }


 public void done() {

  Color color = bordersPanel.currentBorderColor();
  // A null color from the panel is never written back, so this tab cannot clear a border color.
  if ((color != null) && !color.equals(visualProps.getBorderColor())) {
   visualProps.setBorderColor(color);
   dtd.touchProject();
  }

  if (DTDUtils.border2Int(visualProps.getBorderStyle()) != bordersPanel.currentBorderValue()) {
   visualProps.setBorderStyle(DTDUtils.int2Border(bordersPanel.currentBorderValue()));
   dtd.touchProject();
  }
 }


 public String getTitle() {
  return "Border";
 }


 // implements ItemListener

 public void itemStateChanged(ItemEvent e) {

  Object o = e.getSource();

  if (o == bordersPanel) {
   refreshExamplePanel();
  }
 }


 private void refreshExamplePanel() {
  example.ta.borderColor = bordersPanel.currentBorderColor();
  int i = bordersPanel.currentBorderValue();
  // The value holds four 4-bit sides: bits 0-3 left, 4-7 top, 8-11 right, 12-15 bottom. For
  // example, 0x2101 gives left 1, top 0, right 1, bottom 2.
  example.ta.border.setLeftStyle(i & 0x0f);
  example.ta.border.setTopStyle(i >> 4 & 0x0f);
  example.ta.border.setRightStyle(i >> 8 & 0x0f);
  example.ta.border.setBottomStyle(i >> 12 & 0x0f);
  example.repaint();
 }


 // reloads the controls from the given TmplStyle
 protected void reloadFromTmplStyle(TmplStyle tmplStyle) {

  // This refreshes the panel and the preview from another style, but visualProps is left unchanged
  // until done().
  bordersPanel.setBorderValue(DTDUtils.border2Int(tmplStyle.getBorderStyle()));
  bordersPanel.setBorderColor(tmplStyle.getBorderColor());
  bordersPanel.repaint();

  refreshExamplePanel();
 }

}
