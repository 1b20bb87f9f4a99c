/*
 * Shows a metric's description file in an HtmlViewer inside a modal, resizable dialog with a Close
 * button. runDlg builds the panel, places the dialog and blocks in show until the dialog is
 * closed. The class keeps no reference to its dialog, so Close finds it from the root panel.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 *  Shows html file with metric's description. 
 */
class DlgDescription {
  private javax.swing.JPanel rootPanel;
  /* description viewer: */
  private HtmlViewer panDescription;
  public javax.swing.JButton btnClose;


  private void createRootPanel( String fileName ) {
    JPanel buttonPanel = null;

    this.rootPanel = new JPanel();
    this.rootPanel.setPreferredSize( new Dimension( 400, 300 ) );
    this.panDescription = new HtmlViewer();
    this.panDescription.setLayout( new BorderLayout() );
    this.btnClose = new JButton( "" );

    buttonPanel = new JPanel();
    buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 4, 4 ) );
    buttonPanel.add( btnClose );
    this.rootPanel.setLayout( new BorderLayout() );
    this.rootPanel.add( this.panDescription, BorderLayout.CENTER );
    this.rootPanel.add( buttonPanel, BorderLayout.SOUTH );

    new Dimension( 400, 300 );
    HtmlViewer descViewer = this.panDescription;
    this.panDescription.setBorder( new EmptyBorder( 3, 3, 3, 3 ) );
    // The viewer is initialised here, and setPage loads the file only at the end of panel
    // building.
    this.panDescription.init();

    JButton closeButton = this.btnClose;
    this.btnClose.setText( QA.loadString( "BtnText_Close" ) );
    this.btnClose.setMnemonic( QA.loadString( "BtnMnemonic_Close" ).charAt(0) );
    // Escape anywhere in the focused window clicks Close and takes the same dispose path.
    KeyStroke combination = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false );
    this.btnClose.registerKeyboardAction( new BtnClicker( this.btnClose ), combination,
      JComponent.WHEN_IN_FOCUSED_WINDOW );
    this.btnClose.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent ev ){
        // Walks up from the root panel to the enclosing dialog, which exists only once runDlg has
        // added the panel.
        Dialog dlg = Utils.getDialog( rootPanel );
        dlg.dispose();
      }
    } );
    this.panDescription.setPage( fileName );
  }

  public static void runDlg( Component parent, String fileName ) {
    // Created without an owner table; being modal, it blocks input to other windows of the
    // application until closed.
    JDialog dlg = QA.winMgr.createDialog( null );
    dlg.setModal(true);
    dlg.setResizable( true );
    dlg.setTitle( QA.loadString("DlgTitle_Description") );
    DlgDescription self = new DlgDescription();
    self.createRootPanel( fileName );
    dlg.getContentPane().setLayout( new BorderLayout(2,2) );
    dlg.getContentPane().add( self.rootPanel, BorderLayout.CENTER );
    dlg.setLocation( new Point( 150, 100 ) ); /* hardcode! */
    dlg.pack();
    dlg.show(); /* blocks! */
  }
}
