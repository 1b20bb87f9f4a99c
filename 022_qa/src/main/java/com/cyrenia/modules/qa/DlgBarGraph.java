/*
 * Opens a non-modal, resizable dialog with a scrollable bar graph of one metric column from a
 * metrics results table, plus a Close button. createDialogue builds the panel, which takes the
 * column's limits from its plugin and adds one bar per row that has a value; display then
 * positions and shows the window. Open dialogs are tracked in the static set: display adds each
 * one, a window listener removes it when closed, and closeAll disposes them all.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

/**
 *  Shows bar graph dialog. 
 */
class DlgBarGraph {
  private TblMetricsResults table;
  private String metricName;
  JDialog dlg;
  static HashSet dialogs = new HashSet();
  private javax.swing.JPanel panRootPlugins;

  private javax.swing.JScrollPane panScroller;
  /* graph: */
  private BarGraph ctrlGraph;
  public javax.swing.JButton btnClose;

  private DlgBarGraph( JDialog d, TblMetricsResults tbl, String metric_name ) {
    dlg = d;
    table = tbl;
    metricName = metric_name;
    createRootPanel();
    dlg.addWindowListener( new WindowAdapter() {
      public void windowClosed( WindowEvent e ) {
        dialogs.remove( dlg );
      }
    } );
  }

  public static synchronized void  closeAll() {
    // Iterates over a copy, because dispose can fire windowClosed, whose listener removes the
    // dialog from this same set.
    Vector v = Utils.vectorFromIter( dialogs.iterator() );
    for ( int i=0; i<v.size(); i++ ) {
      JDialog d = (JDialog)v.get( i );
      d.dispose();
    }
    dialogs.clear();
  }

  public static void createDialogue( TblMetricsResults tbl, String metric_name ) {
    JDialog dialog = QA.winMgr.createDialog( tbl );
    DlgBarGraph self = new DlgBarGraph( dialog, tbl, metric_name );
    self.display();
  }

  private void createRootPanel() {
    // Close button
    btnClose = new JButton( QA.loadString( "BtnText_Close" ) );
    btnClose.setMnemonic( QA.loadString( "BtnMnemonic_Close" ).charAt( 0 ) );
    // Registered for the whole focused window, so Escape anywhere in the dialog clicks Close,
    // which disposes it.
    KeyStroke combination = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false );
    btnClose.registerKeyboardAction( new BtnClicker( btnClose ), combination,
      JComponent.WHEN_IN_FOCUSED_WINDOW );
    btnClose.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent ev ) {
        dlg.dispose();
      }
    } );

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );
    buttonPanel.add( Box.createHorizontalGlue() );
    buttonPanel.add( btnClose );
    buttonPanel.add( Box.createHorizontalGlue() );
    buttonPanel.setBorder( BorderFactory.createEmptyBorder( 12, 0, 0, 0 ) );

    panScroller = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

    ctrlGraph = new BarGraph( table );
    panScroller.setViewportView( ctrlGraph );

    panRootPlugins = new JPanel();
    panRootPlugins.setPreferredSize( new Dimension( 400, 300 ) );
    panRootPlugins.setLayout( new BorderLayout() );
    panRootPlugins.add( panScroller, BorderLayout.CENTER );
    panRootPlugins.add( buttonPanel, BorderLayout.SOUTH );
    panRootPlugins.setBorder( BorderFactory.createEmptyBorder( 6, 0, 0, 0 ) );

    // Fill the graph with the metric's values
    TableModel tm = table.getModel();
    int col = QA.colIdxByName( table, metricName );
    // The column is found by name in view order and then converted, so the lookup holds even if
    // columns were reordered. Model column 0 holds object names, so index modelIdx-1 picks the
    // metric's plugin holder.
    int modelIdx = table.convertColumnIndexToModel( col );
    MetricsPluginHolder holder = table.getByChosenNum( modelIdx-1 );
    ctrlGraph.setTitle( "" );
    ctrlGraph.setMinMax( holder.getPlugin().getLowerLimit(), holder.getPlugin().getUpperLimit() );

    int rows = table.getRowCount();
    for ( int row=0; row<rows; row++ ) {
      String name = (String)tm.getValueAt( row, 0 ); // col 0 is assumed to be svc. col for calc'ed obj name
      Object o = tm.getValueAt( row, modelIdx );
      // Rows without a value get no bar; values are read as Integer, so the graph receives whole
      // numbers.
      if ( o != null ) {
        int val = ( (Integer)o ).intValue();
        ctrlGraph.addBar( name, val, row );
      }
    }
  }

  private void display() {
    dlg.setModal(false);
    dlg.setResizable(true);

    dlg.setTitle( new StringBuffer( "Bar Graph for: " ).append( metricName ).toString() );
    dlg.getContentPane().setLayout( new BorderLayout(2,2) );
    dlg.getContentPane().add( panRootPlugins, BorderLayout.CENTER );
    // Each open dialog shifts the next one 18 pixels right and 12 down; with two already open, the
    // new one appears at (186, 124).
    dlg.setLocation( new Point( 150+dialogs.size()*18, 100+dialogs.size()*12 ) ); /* hardcode! */
    dlg.pack();
    // Added only after the position is computed, so the first dialog sits at (150, 100).
    dialogs.add( dlg );
    dlg.show();
  }

}
