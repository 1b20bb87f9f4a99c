/*
 * Modal dialog for printing the active editor's file. It reads print choices from the IDE config
 * and writes them back, copying them into a PrintSettings that is shared with a DocumentBuilder.
 * It builds documents either for an AWT printer or for an on-screen preview. Building runs on the
 * IDE command queue, and results return to the Swing event thread through PrintTask or
 * DocumentUpdater via invokeLater. refreshPending marks the preview as stale: checkbox, combo and
 * options-editor changes set it, and generateDocument clears it. showDialog must run before any
 * action, because it creates the dialog that the handlers use.
 */
package unnamed;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.awt.JCAWTPrinter;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorPositionConverter;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.ide.editor.IdeEditorStyledCharSource;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.together.util.printer.Print2Utility;
import com.cyrenia.together.util.printer.PrinterOptions;
import com.cyrenia.together.util.printer.ProjectPrintOptions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintFileDialog 
       implements ActionListener, ChangeListener, ItemListener {

  public JDialog                dialog;
  public JPanel                 previewPanel;

  /**
   * Config for the chosen scope; showDialog reads initial choices from it and saveSettings writes
   * them back.
   */
  public IdeConfig              config;
  public PrinterOptions         printerOptions;
  public PrintSettings          settings;
  /**
   * $project when a project is active, otherwise $default; it selects both the config and the
   * options editor scope.
   */
  public String                 configScope;
  /**
   * Starts true so the first time the preview is shown it builds a document.
   */
  public boolean                refreshPending = true;    
  
  public JPanel            contentPanel   = new JPanel();
  public JPanel            previewControls    = new JPanel();   
  /**
   * Created lazily on the first preview toggle; until then setEnabled cannot be called.
   */
  public PageNavigator          preview        = null;      

  public String              fileName       = "";
  /**
   * Shares printerOptions and settings with this dialog, so saveSettings updates reach the builder
   * without recreating it.
   */
  public DocumentBuilder        documentBuilder;   
  public boolean                previewShown = false;   
  /**
   * Last document built, or null if that build failed.
   */
  public JCDocument             document = null;
     
  public JLabel fileLabel = new JLabel();
  public JCheckBox selectionCheckBox = new JCheckBox( " Print Selection block" );
  public JCheckBox syntaxCheckBox = new JCheckBox( " Syntax Print" );
  public JCheckBox colorCheckBox = new JCheckBox( " Use Color" );
  /**
   * Items are strings that DocumentBuilder parses with Integer.parseInt; the line spacing items go
   * through Double.parseDouble.
   */
  public JComboBox fontSizeBox = new JComboBox( new String[] { "6", "8", "9", "10", "11", "12", "14" } );  
  public JComboBox lineSpacingBox = new JComboBox( new String[] { "0.3", "0.5", "1.0", "1.5", "2.0" } );
  public JButton printButton = new JButton( "Print" );	 
  public JButton previewButton = new JButton( "Preview>>" );
  public JButton cancelButton = 
		  (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "cancel" );
  public JButton optionsButton = new JButton( "Print Options..." );
  public JButton helpButton = (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "help" );
  public JButton updateButton = new JButton( "Update" );  

  /**
   * Action commands that link each button to its branch in actionPerformed.
   */
  public final String PRINT_COMMAND = "print";
  public final String PREVIEW_COMMAND = "preview";
  public final String CANCEL_COMMAND = "cancel";
  public final String PRINT_OPTION_COMMAND = "print_option";
  public final String UPDATE_COMMAND = "update";
  public final String HELP_COMMAND = "help";

  /**
   * While false, actionPerformed ignores every command; it is cleared during a preview build.
   */
  public boolean enabled = true;
  
  /**
   * Expects an active editor, whose file name is captured once here and shown in the dialog.
   */
  public PrintFileDialog () {
  
    if( IdeAccess.getIdeManager().getProjectManager().getActiveProject() == null )
      configScope = "$default";
    else
      configScope = "$project";
    config = 
        IdeAccess.getConfigManager().getConfig( configScope );

    // True selects project-level print options, matching the config scope chosen above.
    printerOptions = new ProjectPrintOptions(
    		(configScope.equals( "$project" )) );
            
    settings =  new PrintSettings();  
    
    fileName = IdeAccess.getEditorManager().getActiveEditor().getFile();
    documentBuilder = new DocumentBuilder( printerOptions, settings, fileName );    
  }       

  /**
   * Static accessors expose the dialog, document, preview and options, plus the private
   * generateDocument and setEnabled, to code outside the instance.
   */
  public static JDialog getDialog( PrintFileDialog printDialog ) {
    return printDialog.dialog;
  }

  public static JCDocument createDocument( PrintFileDialog printDialog, JCPrinter printer ) {
    return printDialog.generateDocument( printer );
  }

  public static JCDocument getDocument( PrintFileDialog printDialog ) {
    return printDialog.document;
  }

  public static void setControlsEnabled( PrintFileDialog printDialog, boolean state ) {
    printDialog.setEnabled( state );
  }

  public static PageNavigator getPreview( PrintFileDialog printDialog ) {
    return printDialog.preview;
  }

  public static PrinterOptions getPrinterOptions( PrintFileDialog printDialog ) {
    return printDialog.printerOptions;
  }
  
  public void actionPerformed( ActionEvent event ) {
    // Drops clicks and the Enter binding while a preview build has the controls disabled.
    if( !enabled )
      return;
    
    if( event.getActionCommand().equals( PRINT_COMMAND ) ) {           
      //performing printing
      saveSettings();
      // Settings are saved first so the builder sees the current choices; the dialog closes before
      // the build is queued.
      dialog.dispose();
      
      try {              
		// Printer page rectangle at the origin, sized from the options and oriented portrait or
		// landscape.
		final JCAWTPrinter jcawtPrinter = 
		  Print2Utility.getJCAWTPrinter( new Rectangle(0, 0, 
		    printerOptions.getPageWidth(), printerOptions.getPageHeight()), 
		      printerOptions.isPagePortrait() );
		      
		// The build runs on the command queue, and PrintTask is queued on the event thread only
		// after the document field has been set; errors from invokeLater are ignored.
		IdeAccess.getIdeManager().addCommandToQueue(
			new Runnable() {
			  public void run() {
				generateDocument( jcawtPrinter );  
				    
				try {
				  SwingUtilities.invokeLater(
					new PrintTask( jcawtPrinter, PrintFileDialog.this ) );
				} catch (Exception e) {}				            			
			  }
			});	      
      } catch( Exception e ) {
        IdeLocalDiagnostic.trace( e.toString() );  
      }     
      
    } else if( event.getActionCommand().equals( PREVIEW_COMMAND ) ){
      //set preview mode
      saveSettings();
      
	  // Each press flips between showing and hiding the preview.
	  previewShown = !previewShown;
	  setPreviewVisible( previewShown );
	  
	  // Rebuilds only when something changed since the last build; otherwise the previous preview
	  // is kept.
	  if( previewShown && refreshPending )
	    refreshPreview();	       
	  
    } else if( event.getActionCommand().equals( CANCEL_COMMAND ) ) {
      //cancel dialog
      saveSettings();
      dialog.dispose();
      
    } else if( event.getActionCommand().equals( PRINT_OPTION_COMMAND ) ) {
      //show print options
      IdeConfigManagerAccess.getConfigManager().showConfigEditor(
    		null, configScope, "Print", true, configScope, 2 );       
      // The options editor may change the page layout, so the preview is only marked stale and is
      // rebuilt on the next show.
      refreshPending = true;   
      
    } else if( event.getActionCommand().equals( UPDATE_COMMAND ) ) {
      //update preview
      saveSettings();  
      // Update rebuilds even when nothing is marked stale.
      refreshPreview();            
      
    } else if( event.getActionCommand().equals( HELP_COMMAND ) ) {
      //show help
      IdeAccess.getIdeManager().showHelp( "PrintDiagram", true, dialog );            
    }
  }
  
  /**
   * Without a selection it prints offsets 0 to the text length. With one, the primary selection's
   * start and end cells are converted to offsets, and the result is stored in document as well as
   * returned.
   */
  private JCDocument generateDocument( JCPrinter jc ) {
    // Cleared before building, so any change event arriving during the build marks the preview
    // stale again.
    refreshPending = false;
    //create document      
    IdeEditor p = IdeAccess.getEditorManager().getActiveEditor();       
	IdeEditorStyledCharSource ssrc = p.getStyledCharSource();		
	
	int start = 0;
	int end = ssrc.getLength(); 
	
	if( settings.isPrintSelection() ) {
      IdeEditorSelection selection = p.getSelection( "primary" );
      IdeEditorPositionConverter pc = p.getPositionConverter();
     
	  start = pc.cellToOffset( selection.getSelectionStart() );
	  end = pc.cellToOffset( selection.getSelectionEnd() );
    }
    document = 
      documentBuilder.buildDocument( ssrc, start, end, jc );
    
    return document;
  }
  
  /**
   * Requires preview to exist; it also enables or disables the navigator's own controls.
   */
  private void setEnabled( boolean state ) {
    enabled = state;
    
    preview.setNavigationEnabled( state );
  }
  
  private Component createButtonPanel() {
    Container panel = new JPanel( new FlowLayout() );

    printButton.setActionCommand( PRINT_COMMAND );
    printButton.setMnemonic('p');
    printButton.addActionListener( this );
    // Binds Enter on the dialog to printing, so dialog must already exist when this panel is
    // built.
    DialogHelper.bindKeyAction( dialog, KeyEvent.VK_ENTER, this, PRINT_COMMAND );
    
    previewButton.setActionCommand( PREVIEW_COMMAND );
    previewButton.setMnemonic('v');
    previewButton.addActionListener( this );
    
    cancelButton.setActionCommand( CANCEL_COMMAND );
    cancelButton.addActionListener( this );
    
    optionsButton.setMnemonic('o');
    optionsButton.setActionCommand( PRINT_OPTION_COMMAND );
    optionsButton.addActionListener( this );    
    
    helpButton.addActionListener( this );
    helpButton.setActionCommand( HELP_COMMAND );        
    
    //organize button util panel    
    panel.add( Box.createHorizontalGlue() );     
      
    panel.add( optionsButton );
    panel.add( Box.createHorizontalStrut( 5 ) );

    panel.add( previewButton );
    panel.add( Box.createHorizontalStrut( 5 ) );
    
    panel.add( printButton );
    panel.add( Box.createHorizontalStrut( 5 ) );      
    
    panel.add( cancelButton );
    panel.add( Box.createHorizontalStrut( 2 ) );
    
    panel.add( helpButton );        
    
    return panel;  
  }

  private Component createOptionsPanel() {

    JPanel panel = new JPanel();
    panel.setBorder( new TitledBorder( new EtchedBorder(), "File to print" ) );
    panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
    
    panel.add( fileLabel );
    panel.add( Box.createVerticalStrut( 5 ) );
		
    panel.add( selectionCheckBox );

    Container fontPanel = new JPanel();
    fontPanel.setLayout( new GridBagLayout() );
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets( 2, 2, 2, 2 );
    
    gbc.gridy = 0;
    gbc.gridx = 0;
    fontPanel.add( new JLabel( "Font size: "), gbc );
    gbc.gridx = 1;
    fontPanel.add( fontSizeBox, gbc );  
    
    gbc.gridy = 1;
    gbc.gridx = 0;
    fontPanel.add( new JLabel( "Line spacing: "), gbc );
    gbc.gridx = 1;
    fontPanel.add( lineSpacingBox, gbc );    
    
    Container optionsPanel = new JPanel();  
    optionsPanel.setLayout( new BoxLayout( optionsPanel, BoxLayout.Y_AXIS ) );

    optionsPanel.add( syntaxCheckBox );    
    optionsPanel.add( colorCheckBox );
            
    JPanel northPanel = new JPanel(); 
    northPanel.setBorder( new CompoundBorder( 
    		new TitledBorder( new EtchedBorder(), "Options"),
    		new EmptyBorder( 0, 10, 5, 10 ) ) );
    // With rows fixed at 1, GridLayout ignores the column count and places both added panels side
    // by side in one row.
    northPanel.setLayout( new GridLayout( 1, 1, 1, 1 ) );      
       
    northPanel.add( optionsPanel );
    northPanel.add( fontPanel );
    
    Container p = new JPanel();
    
    p.setLayout( new BorderLayout() );
    p.add("North", panel);  
    p.add("Center", northPanel);	      
        
    return p;
  }
  
  /**
   * Any combo selection change marks the preview stale.
   */
  public void itemStateChanged( ItemEvent event ) {
    refreshPending = true;          
  }
  
  /**
   * Persists syntax, colour, font size and spacing as strings in the config, and copies all five
   * choices, including the selection flag, into the shared settings.
   */
  public void saveSettings() {
    ((IProperties)config).putProperty( "printFile.syntaxPrint", (syntaxCheckBox.isSelected() ? "true" : "false") );
    ((IProperties)config).putProperty( "printFile.useColor", (colorCheckBox.isSelected() ? "true" : "false") ); 
    ((IProperties)config).putProperty( "printFile.fontSize", fontSizeBox.getSelectedItem().toString() );
    ((IProperties)config).putProperty( "printFile.lineSpacing", lineSpacingBox.getSelectedItem().toString() );   
    
    settings.setUseColor( colorCheckBox.isSelected() );
    settings.setSyntaxPrint( syntaxCheckBox.isSelected() );  
    settings.setPrintSelection( selectionCheckBox.isSelected() );
    
    settings.setFontSize( fontSizeBox.getSelectedItem().toString() );
    settings.setLineSpacing( lineSpacingBox.getSelectedItem().toString() );
  } 
    
  public void showDialog() {
	  
    // Created before the panels, because createButtonPanel binds Enter to this dialog.
    dialog = 
      IdeWindowManagerAccess.getWindowManager().createDialog( null );
            
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(10, 10, 9, 9));
    
    // options UI 
    contentPanel.add("North", createOptionsPanel());

    // Add a button panel
    contentPanel.add("South", createButtonPanel());
    
    previewPanel = new JPanel( new BorderLayout() );
    previewPanel.setBorder( new TitledBorder( new EtchedBorder(), "Preview" ) );

    dialog.setModal( true );
    dialog.setContentPane( contentPanel );
   
    // Listeners are attached before initial values are set, so loading those values also sets
    // refreshPending.
    syntaxCheckBox.addChangeListener( this );
    colorCheckBox.addChangeListener( this );
    selectionCheckBox.addChangeListener( this );
    
    fontSizeBox.addItemListener( this );
    lineSpacingBox.addItemListener( this );
    
    // Defaults apply when the config lacks a key: syntax on, colour off, size 10, spacing 1.0. A
    // stored value missing from a non-editable combo leaves that combo on its current item.
    syntaxCheckBox.setSelected( 
    		((IPropertiesRO)config).getProperty( "printFile.syntaxPrint", "true" ).equalsIgnoreCase( "true" ) );
    colorCheckBox.setSelected( 
    		((IPropertiesRO)config).getProperty( "printFile.useColor", "false" ).equalsIgnoreCase( "true" ) );
    
    fontSizeBox.setSelectedItem( ((IPropertiesRO)config).getProperty( "printFile.fontSize", "10" ) );
    lineSpacingBox.setSelectedItem( ((IPropertiesRO)config).getProperty( "printFile.lineSpacing", "1.0" ) );  //$NON-NLS-1$//$NON-NLS-2$  
    
    fileLabel.setText( fileName );
    
    IdeEditorSelection sel = IdeAccess.getEditorManager().getActiveEditor().getSelection( "primary" );
    IdeEditorPositionConverter pc = IdeAccess.getEditorManager().getActiveEditor().getPositionConverter();
    // The selection option is offered only when the primary selection covers at least one offset;
    // otherwise it is unchecked and disabled, so the whole file is printed.
    if( sel != null && pc.cellToOffset( sel.getSelectionStart() ) != pc.cellToOffset( sel.getSelectionEnd() ) ) {
      selectionCheckBox.setSelected( true );
    } else {
      selectionCheckBox.setSelected( false );
      selectionCheckBox.setEnabled( false );
    }
    
    dialog.setTitle( "Print file" );
    dialog.setLocation( 150, 100 );
    dialog.pack();
    try {
      // Deferred so that showDialog returns before the modal setVisible call starts blocking.
      SwingUtilities.invokeLater(
		new Runnable() {
		  public void run() {
			getDialog( PrintFileDialog.this ).setVisible( true );
		  }
        }
      );	      
    } catch (Exception e) {}				            
  }  

  /**
   * The first call builds the navigator and its controls; later calls only add or remove the
   * preview panel and repack.
   */
  private void setPreviewVisible( boolean state ) {
    if( preview == null ) {
      preview = new PageNavigator( new JCAWTScreenPrinter() );
      previewControls.setLayout( new BorderLayout() );
      previewControls.add("East", preview.getControlPanel());
      previewControls.add("West", updateButton );
      updateButton.setActionCommand( UPDATE_COMMAND );
      updateButton.addActionListener( this);
      
      previewPanel.add("Center", preview.getScrollPane());
      previewPanel.add("South", previewControls );
    }            
    
    if( !state ) {
      contentPanel.remove( previewPanel );
      // Hiding removes the panel from the content, and pack then shrinks the dialog back.
      previewButton.setLabel( "Preview>>" );
    } else {
      contentPanel.add( "Center", previewPanel );
      previewButton.setLabel( "Preview<<" );
    }
    
    dialog.pack();
  }
  
  /**
   * Registered on the checkboxes; button model changes such as rollover or press also fire this
   * and mark the preview stale.
   */
  public void stateChanged( ChangeEvent event ) {
    refreshPending = true;
  }
  
  private void refreshPreview() {
    refreshPending = !refreshPending;
    // The wait cursor and the disabled state are set here on the event thread and cover the build.
    getDialog( this ).getContentPane().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
    // Safe to call here only because refreshPreview runs after the preview has been created, from
    // Preview or from the Update button.
    setEnabled( false );
    // The screen printer is created on the command queue for the background build.
    IdeAccess.getIdeManager().addCommandToQueue(
	  new Runnable() {
		public void run() {
		  // This runs on the command queue. DocumentUpdater is then queued to the event thread.
		  
  		  generateDocument( new JCAWTScreenPrinter() );
  		  try {
  		    SwingUtilities.invokeLater(
  			  new DocumentUpdater( PrintFileDialog.this ) );
          } catch (Exception e) {}				            
		  
		  // Controls come back on the event thread, after DocumentUpdater has run.
		  SwingUtilities.invokeLater(
		    new Runnable() {
		      public void run() {
		        setEnabled( true );
		        getDialog( PrintFileDialog.this ).getContentPane().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		      }
		    } );
		}
      }
    );	      
  }  
}
