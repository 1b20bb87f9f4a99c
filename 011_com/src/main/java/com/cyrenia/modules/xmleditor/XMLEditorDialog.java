/*
 * Hosts a standalone XML editing window: an XMLEditorComponent in the centre and New, Load, Save
 * and Close buttons below, all routed through actionPerformed. Each action first runs a file
 * chooser that leaves its result in m_selectedFileName, which the caller reads straight after. New
 * and Load build a fresh XMLTreeManager and hand it to the editor component, Save writes that
 * manager to a file, and Close offers to save when the manager reports changes. The manager is
 * null until New or Load succeeds, and Save is enabled only after one of them has produced it.
 */
package com.cyrenia.modules.xmleditor;

import com.cyrenia.modules.xmleditor.dtd.DTDAttributeDef;
import com.cyrenia.modules.xmleditor.dtd.DTDDocumentType;
import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDElementItemDef;
import com.cyrenia.modules.xmleditor.dtd.DTDGroupItemDef;
import com.cyrenia.modules.xmleditor.utils.DebugTools;
import com.cyrenia.modules.xmleditor.xmlcomponent.XMLEditorComponent;
import com.cyrenia.modules.xmleditor.xmltree.XMLTreeManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.together.util.message.Informator;
import com.cyrenia.together.util.xml.XMLEntityResolver;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class XMLEditorDialog implements ActionListener {
  private static final String DIALOG_TITLE = "XML Editor";

  JDialog m_dialog;
  IdeWindowManager m_windowManager;
  XMLEditorComponent m_xmlEditorComp;

  /**
   * Null until New or Load sets it; Close and Save do nothing with it while null, and each New or
   * Load assigns a new instance instead of reusing this one.
   */
  XMLTreeManager m_xmlTreeManager = null;

  private JPanel m_buttonPanel;

  JButton m_createNewButton;
  JButton m_loadButton;
  JButton m_saveButton;
  private JButton m_closeButton;

  /**
   * Name shown in the title; set from the chooser on Load and Save, and to "???" on New until a
   * save chooses a name.
   */
  String m_xmlFileName;

  /**
   * Static, so every dialog instance opens its choosers in the directory last chosen in any of
   * them.
   */
  private static String m_defaultDir = new String();

  //---------------------------------------------------------------------------
  public XMLEditorDialog() {
    // The directory is seeded from the IDE home only while still empty; later instances keep
    // whatever a chooser last set.
    if ( m_defaultDir.length() == 0) {
      m_defaultDir = IdeAccess.getIdeManager().getHomeDirectory();
    }

    m_windowManager = IdeWindowManagerAccess.getWindowManager();

    m_dialog = m_windowManager.createDialog( null);
    m_dialog.setTitle( DIALOG_TITLE);
    Container contentPane = m_dialog.getContentPane();
    contentPane.setLayout( new BorderLayout( 0, 4));

    m_xmlEditorComp = new XMLEditorComponent();
    contentPane.add( m_xmlEditorComp, BorderLayout.CENTER);

    contentPane.add( createButtonPanel(), BorderLayout.SOUTH);

    m_dialog.setSize( 700, 500);
  }

  //---------------------------------------------------------------------------
  @Override
  public void actionPerformed( ActionEvent event) {
    // Buttons are told apart by identity against the stored references; each branch returns, and
    // an event from any other source does nothing.
    Object caller = event.getSource();

    if ( caller == m_createNewButton) {
      createXmlFile();
      return;
    }

    if ( caller == m_loadButton) {
      loadXmlFile();
      return;
    }

    if ( caller == m_saveButton) {
      saveXmlFile();
      return;
    }

    if ( caller == m_closeButton) {
      if ( m_xmlTreeManager != null) {
        // Editing in the component is stopped before isModified is read, so the check sees the
        // state after that stop.
        m_xmlEditorComp.stopEditing();
        if ( m_xmlTreeManager.isModified()) {
          String text = "The file has changed,\nwould you like to save changes ?";
          String answer = m_windowManager.showConfirmDialog( m_dialog, "Unsaved file", text, IdeButtonType.YES_NO_CANCEL_BUTTONS);
          // Cancel keeps the dialog open, yes saves first, and any other answer such as no closes
          // without saving. If yes is chosen but the save chooser is cancelled, nothing is written
          // and the dialog still closes.
          if ( "cancel".equals( answer)) {
            return;
          }
          if ( "yes".equals( answer)) {
            saveXmlFile();
          }
        }
      }
      m_dialog.dispose();
      return;
    }
  }

  //---------------------------------------------------------------------------
  private JPanel createButtonPanel() {
    m_buttonPanel = new JPanel( new FlowLayout());

    m_createNewButton = new JButton( "New");
    m_createNewButton.setMnemonic( 'N');
    m_createNewButton.addActionListener( this);
    m_buttonPanel.add( m_createNewButton);

    m_loadButton = new JButton( "Load");
    m_loadButton.setMnemonic( 'L');
    m_loadButton.addActionListener( this);
    m_buttonPanel.add( m_loadButton);

    m_saveButton = new JButton( "Save");
    m_saveButton.setMnemonic( 'S');
    // Save starts disabled and is enabled only once New or Load has produced a tree manager.
    m_saveButton.setEnabled( false);
    m_saveButton.addActionListener( this);
    m_buttonPanel.add( m_saveButton);

    m_closeButton = new JButton( "Close");
    m_closeButton.setMnemonic( 'C');
    m_closeButton.addActionListener( this);
    m_buttonPanel.add( m_closeButton);

    IdeDialogButtonGroup buttonGroup = m_windowManager.createButtonGroup();
    buttonGroup.add( m_createNewButton);
    buttonGroup.add( m_loadButton);
    buttonGroup.add( m_saveButton);
    buttonGroup.add( m_closeButton);

    return m_buttonPanel;
  }

  //---------------------------------------------------------------------------
  private DTDDocumentType createDocumentType() {
    DTDDocumentType documentType = DTDDocumentType.newInstance();

    DTDElementDef rootElementDef = documentType.createElementDef( "root_element", 3);

    DTDElementDef element1Def = documentType.createElementDef( "element_1", 3);
    DTDAttributeDef attrDef = documentType.createAttributeDef( "attribute_1");
    attrDef.setFullName( "Nice Attribute");
    attrDef.setValueTypeName( "StringField");
    element1Def.addAttributeDef( attrDef);
    attrDef = documentType.createAttributeDef( "attribute_2");
    attrDef.setFullName( "Charming Attribute");
    attrDef.setValueTypeName( "StringField");
    element1Def.addAttributeDef( attrDef);
    DTDElementDef element11Def = documentType.createElementDef( "element_1_1", 2);
    DTDElementDef element12Def = documentType.createElementDef( "element_1_2", 2);
    DTDGroupItemDef groupDef = documentType.createGroupItemDef( 1, 0);
    DTDElementItemDef itemDef = documentType.createElementItemDef( element11Def, 2);
    groupDef.addItemDef( itemDef);
    itemDef = documentType.createElementItemDef( element12Def, 0);
    groupDef.addItemDef( itemDef);
    element1Def.setChildrenItemDef( groupDef);

    DTDElementDef element2Def = documentType.createElementDef( "element_2", 0);
    attrDef = documentType.createAttributeDef( "attribute_21");
    attrDef.setFullName( "Integer Attribute");
    attrDef.setValueTypeName( "Int");
    element2Def.addAttributeDef( attrDef);

    groupDef = documentType.createGroupItemDef( 0, 2);
    itemDef = documentType.createElementItemDef( element1Def, 3);
    groupDef.addItemDef( itemDef);
    itemDef = documentType.createElementItemDef( element2Def, 0);
    groupDef.addItemDef( itemDef);
    rootElementDef.setChildrenItemDef( groupDef);

    return documentType;
  }

  //---------------------------------------------------------------------------
  final void createXMLTreeManager() {
    // Replaces any existing manager with an anonymous subclass that asks the user for a DTD when a
    // document has none and supplies this dialog's entity resolver. The field is assigned before
    // initialize or load runs on it.
    m_xmlTreeManager = new XMLTreeManager() {
      @Override
      protected DTDDocumentType getAltDocumentType() throws Exception {
        // m_selectedFileName still holds the path from the last chooser, which during Load is the
        // XML file being opened; it is read here before the chooser below overwrites it.
        String text = new StringBuffer("Sorry, it seems file '").append( m_selectedFileName).append( "' has no reference to DTD file.\n")
                      .append("To start editing the XML document you should provide the appropriate DTD file.\n\n")
                      .append( "Would you like to choose a different DTD file?").toString();

        String answer = m_windowManager.showConfirmDialog( m_dialog, DIALOG_TITLE, text, IdeButtonType.YES_NO_BUTTONS);
        // Anything but yes, or a chooser that yields no file, returns null and gives the manager
        // no alternative document type.
        if ( !"yes".equals( answer)) {
          return null;
        }
        showChooserDialog( 0, "Choose DTD File", "*.dtd", "DTD Files (*.dtd)");

        if ( m_selectedFileName != null) {
          try {
            DTDDocumentType altDocumentType = DTDDocumentType.newInstance();
            altDocumentType.load( m_selectedFileName);
            return altDocumentType;
          }
          catch( Exception e) {
            // Exceptions pass up unchanged; any other Throwable is shown in the debug view and
            // replaced by a generic Exception for the caller.
            throw e;
          }
          catch( Throwable e) {
            DebugTools.showException( m_dialog, e);
            throw new Exception( "XML Editor: fatal error");
          }
        }
        return null;
      }

      @Override
      protected XMLEntityResolver getEntityResolver( Informator informator) {
        // A new resolver is built on each call and reads m_xmlTreeManager at that moment, which by
        // then refers to this anonymous manager.
        return new MyEntityResolver( m_xmlTreeManager, informator);
      }
    };
  }

  //---------------------------------------------------------------------------
  private void createXmlFile() {
    // New starts from a DTD file, not an XML file; cancelling the chooser returns with nothing
    // changed.
    showChooserDialog( 0, "Choose DTD File", "*.dtd", "DTD Files (*.dtd)");

    if ( m_selectedFileName == null) {
      return;
    }

    // Set before the parameter dialog, so it stays "???" even if that dialog is cancelled or
    // fails, while the title still shows the previous name.
    m_xmlFileName = "???";

    try {
      DTDDocumentType documentType = DTDDocumentType.newInstance();
      documentType.load( m_selectedFileName);
      XMLParamDialog paramDialog = new XMLParamDialog();
      // Header defaults are set before init, which copies them into the dialog's text fields.
      paramDialog.xmlVersion = "1.0";
      paramDialog.xmlEncoding = "UTF-8";
      // On a system whose separator is a backslash, C:\dtd\a.dtd becomes the system ID
      // C:/dtd/a.dtd.
      paramDialog.xmlSystemID = m_selectedFileName.replace( File.separatorChar, '/');
      paramDialog.init( m_dialog, documentType);
      paramDialog.show();
      // Returning here, before createXMLTreeManager, keeps the manager and editor contents from
      // before New.
      if ( !paramDialog.isOk) {
        return;
      }

      // scanControls leaves the name empty when the root element combo has no selection.
      if ( paramDialog.xmlRootElementName.length() == 0) {
        m_windowManager.showMessageDialog( DIALOG_TITLE, 3, "No root element specified");
        return;
      }

      createXMLTreeManager();
      // initialize builds the document from the chosen root element; the header values from the
      // dialog are copied onto the manager afterwards.
      m_xmlTreeManager.initialize( documentType, paramDialog.xmlRootElementName);
      m_xmlTreeManager.setVersion( paramDialog.xmlVersion);
      m_xmlTreeManager.setEncoding( paramDialog.xmlEncoding);
      m_xmlTreeManager.setPublicID( paramDialog.xmlPublicID);
      m_xmlTreeManager.setSystemID( paramDialog.xmlSystemID);

      m_xmlEditorComp.setXMLTreeManager( m_xmlTreeManager);

      m_saveButton.setEnabled( true);
      updateTitle();
    }
    catch( Exception e) {
      // An Exception shows only its message; any other Throwable goes to the debug view.
      m_windowManager.showMessageDialog( DIALOG_TITLE, 3, e.getMessage());
    }
    catch( Throwable e) {
      DebugTools.showException( m_dialog, e);
    }
  }

  //---------------------------------------------------------------------------
  private void loadXmlFile() {
    showChooserDialog( 0, "Open XML File", "*.xml", "XML Files (*.xml)");

    if ( m_selectedFileName == null) {
      return;
    }
    m_xmlFileName = m_selectedFileName;

    // The load runs on a separate thread; the editor is cleared and New, Load and Save are
    // disabled while it runs.
    new Thread() {
      @Override
      public void run() {
        m_dialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
        m_xmlEditorComp.setXMLTreeManager( null);

        m_createNewButton.setEnabled( false);
        m_loadButton.setEnabled( false);
        m_saveButton.setEnabled( false);

        try {
          createXMLTreeManager();
          // The field is replaced before load runs, so after a failed load it refers to the new
          // manager while the editor shows none.
          m_xmlTreeManager.load( m_xmlFileName);

          m_xmlEditorComp.setXMLTreeManager( m_xmlTreeManager);

          // Save comes back only on success; New and Load are enabled again whether or not the
          // load worked.
          m_saveButton.setEnabled( true);
          updateTitle();;
        }
        catch( Exception e) {
          m_windowManager.showMessageDialog( DIALOG_TITLE, 3, e.getMessage());
        }
        catch( Throwable e) {
          DebugTools.showException( m_dialog, e);
        }

        m_createNewButton.setEnabled( true);
        m_loadButton.setEnabled( true);

        m_dialog.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
      }
    } .start();
  }

  //---------------------------------------------------------------------------
  private void saveXmlFile() {
    if ( m_xmlTreeManager == null) {
      return;
    }
    // Editing is stopped before the chooser opens, so the stored content is the state after that
    // stop.
    m_xmlEditorComp.stopEditing();

    // Every save goes through the chooser, even when the document already has a file name.
    showChooserDialog( 1, "Save XML File", "*.xml", "XML Files (*.xml)");

    if ( m_selectedFileName == null) {
      return;
    }
    m_xmlFileName = m_selectedFileName;

    // Any dot in the path counts, including one in a directory name: C:/a.b/doc gets nothing
    // added, while C:/ab/doc becomes C:/ab/doc.xml.
    if ( m_xmlFileName.indexOf( '.') < 0) {
      m_xmlFileName += ".xml";
    }

    m_dialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
    try {
      FileOutputStream fos = new FileOutputStream( m_xmlFileName);
      // store writes through a PrintWriter wrapped around the stream, and the stream is closed
      // after store returns.
      m_xmlTreeManager.store( new PrintWriter( fos));
      fos.close();

      m_dialog.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
      // The title and the saved message are reached only when opening, storing and closing all
      // completed without a throw.
      updateTitle();
      m_windowManager.showMessageDialog( DIALOG_TITLE, 1, "File '" + m_xmlFileName + "' saved");
    }
    catch( Throwable e) {
      DebugTools.showException( m_dialog, e);
    }
    // Reset again here so the wait cursor is cleared after a failure too.
    m_dialog.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
  }

  //---------------------------------------------------------------------------
  public void show() {
    m_dialog.show();
  }

  //---------------------------------------------------------------------------
  static class MyFileFilter extends IdeFileFilter {
    private String m_mask;
    private String m_description;

    public MyFileFilter( String mask, String description) {
      m_mask = mask;
      m_description = description;
    }
    //-------------------------------------------------------------------------
    @Override
    public boolean accept( File f) {
      return true;
    }

    @Override
    public String getDescription()
    {
      return m_description;
    }

    public String getMask()
    {
      return m_mask;
    }

  }

  //---------------------------------------------------------------------------
  private String m_selectedFileName;
  private void showChooserDialog( int dialogType, String title, String mask, String maskDescription) {
    // Cleared first so a cancelled chooser never leaves an earlier selection behind.
    m_selectedFileName = null;

    IdeFileChooser chooser = IdeAccess.getWindowManager().createFileChooser( m_defaultDir);
    chooser.setDialogType( dialogType);
    chooser.setFileSelectionMode( 0);
    chooser.setDialogTitle( title);
    chooser.setCurrentDirectory( new File( m_defaultDir));
    MyFileFilter filter = new MyFileFilter( mask, maskDescription);
    chooser.addChoosableFileFilter( filter);
    chooser.setFileFilter( filter);

    int returnVal = chooser.showDialog( m_dialog);
    if ( returnVal != 0) {
      return;
    }
    File selFile = chooser.getSelectedFile();
    // The directory is remembered before the null check, so it is kept even when no file is
    // selected.
    m_defaultDir = chooser.getCurrentDirectory().getPath();
    if (selFile == null) {
      return;
    }

    String path = selFile.getPath();
    if ( ( path != null) && ( path.length() > 0)) {
      m_selectedFileName = path;
    }
  }

  //---------------------------------------------------------------------------
  final void updateTitle() {
    m_dialog.setTitle( "XML Editor" + " - " + m_xmlFileName);
  }

  //---------------------------------------------------------------------------
  private static class MyEntityResolver extends XMLTreeManager.DefaultEntityResolver {
    /**
     * Adds no behaviour of its own; passes the manager and informator to DefaultEntityResolver.
     */
    MyEntityResolver( XMLTreeManager xmlTreeManager, Informator informator) {
      super( xmlTreeManager, informator);
    }
  }

}
