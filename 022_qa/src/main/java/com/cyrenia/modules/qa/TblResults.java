/*
 * Declares what the result tables share: showing a popup menu, answering row selection, and
 * supplying header, cell and tag strings, plus directory names and popup menu modes.
 */
package com.cyrenia.modules.qa;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Class TblResults: Holds functionality common to the result tables.
 */
interface TblResults {

	String GIF_DIR = "img";

	String STD_DESCR_DIR = "descriptions";


  /**
   * Right-clicks on the metrics table header pass MENUMODE_HDR to doPopupMenu, and right-clicks in
   * its body pass MENUMODE_TABLE.
   */
  final static int MENUMODE_HDR =1;
  final static int MENUMODE_TABLE =2;
  final static int MENUMODE_PANE =3;

  public void doPopupMenu (MouseEvent ev, int menuMode, Component menuOwner);
  public String[] getHtmlExportImageFiles();
  public String[] getPluginDescriptionFiles();
  public boolean isRowSelected(int row);
  public JTable getJTable();
  public TableModel getModel();
  public String getColHdrDecoration(int c0,boolean sel,String b);
  public String getStringValueAt(int r0,int c0,boolean sel, String b);
  public String getTDTag(int c0,int modelIdx,String b);

}
