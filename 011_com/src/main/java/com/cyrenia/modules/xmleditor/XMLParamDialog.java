/*
 * Modal dialog that gathers XML header values: version, encoding, public ID, system ID and root
 * element. The caller presets the public fields, calls init with a document type so the controls
 * start from them, then calls show. Once show returns, isOk tells whether OK was pressed and the
 * fields hold the trimmed input. Cancel leaves the fields exactly as preset.
 */
package com.cyrenia.modules.xmleditor;

import com.cyrenia.modules.xmleditor.dtd.DTDDocumentType;
import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class XMLParamDialog implements ActionListener {
  /**
   * Set true only by the OK button; closing the dialog any other way leaves it false.
   */
  public boolean isOk = false;

  /**
   * Read by init as initial text and overwritten by scanControls on OK.
   */
  public String xmlVersion = new String();
  public String xmlEncoding = new String();
  public String xmlPublicID = new String();
  public String xmlSystemID = new String();
  public String xmlRootElementName = new String();

  private JDialog m_dialog;
  private IdeWindowManager m_windowManager;

  private JTextField m_versionField;
  private JTextField m_encodingField;
  private JTextField m_publicIDField;
  private JTextField m_systemIDField;
  private JComboBox m_rootElementCombo;

  private JButton m_okButton;
  private JButton m_cancelButton;

  //---------------------------------------------------------------------------
  @Override
  public void actionPerformed( ActionEvent event) {
    Object caller = event.getSource();

    if ( caller == m_okButton) {
      // Fields are copied before isOk is set and the dialog disposed, so the caller sees final
      // values once show returns.
      scanControls();
      isOk = true;
      m_dialog.dispose();
      return;
    }

    if ( caller == m_cancelButton) {
      m_dialog.dispose();
      return;
    }
  }

  //---------------------------------------------------------------------------
  @SuppressWarnings( "unchecked")
  public void init( Component parent, DTDDocumentType documentType) {
    m_windowManager = IdeWindowManagerAccess.getWindowManager();
    m_dialog = m_windowManager.createDialog( parent);
    m_dialog.setTitle( "XML Header Parameters");
    // modal: show returns when the user has answered, and the caller reads the fields then
    m_dialog.setModal( true);

    m_versionField = new JTextField( xmlVersion, 30);
    m_encodingField = new JTextField( xmlEncoding, 30);
    m_publicIDField = new JTextField( xmlPublicID, 30);
    m_systemIDField = new JTextField( xmlSystemID, 30);
    // Offers every element definition of the document type as a possible root; the preset name
    // picks the initial selection through findElementDef.
    m_rootElementCombo = new JComboBox( documentType.elementDefs());
    m_rootElementCombo.setSelectedItem( documentType.findElementDef( xmlRootElementName));

    JPanel mainPane = new JPanel();
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cs = new GridBagConstraints();
    mainPane.setLayout( gb);

    cs.fill = GridBagConstraints.HORIZONTAL;
    // A top inset of 8 on the first row and a bottom inset of 8 on the last row pad the form, with
    // 2 between rows.
    cs.insets = new Insets( 8, 2, 2, 2);

    JLabel lbl = new JLabel( "Root Element:");
    cs.gridwidth = 1; // NOT END
    cs.weightx = 0.0;
    gb.setConstraints( lbl, cs);
    mainPane.add( lbl);
    cs.gridwidth = GridBagConstraints.REMAINDER; //END
    // Only the field column gets weight, so extra width goes to the fields and the labels keep
    // their preferred width.
    cs.weightx = 1.0;
    gb.setConstraints( m_rootElementCombo, cs);
    mainPane.add( m_rootElementCombo);

    cs.insets = new Insets( 2, 2, 2, 2);
    lbl = new JLabel( "Version:");
    cs.gridwidth = 1; // NOT END
    cs.weightx = 0.0;
    gb.setConstraints( lbl, cs);
    mainPane.add( lbl);
    cs.gridwidth = GridBagConstraints.REMAINDER; //END
    cs.weightx = 1.0;
    gb.setConstraints( m_versionField, cs);
    mainPane.add( m_versionField);

    lbl = new JLabel( "Encoding:");
    cs.gridwidth = 1; // NOT END
    cs.weightx = 0.0;
    gb.setConstraints( lbl, cs);
    mainPane.add( lbl);
    cs.gridwidth = GridBagConstraints.REMAINDER; //END
    cs.weightx = 1.0;
    gb.setConstraints( m_encodingField, cs);
    mainPane.add( m_encodingField);

    lbl = new JLabel( "Public ID:");
    cs.gridwidth = 1; // NOT END
    cs.weightx = 0.0;
    gb.setConstraints( lbl, cs);
    mainPane.add( lbl);
    cs.gridwidth = GridBagConstraints.REMAINDER; //END
    cs.weightx = 1.0;
    gb.setConstraints( m_publicIDField, cs);
    mainPane.add( m_publicIDField);

    cs.insets = new Insets( 2, 2, 8, 2);
    lbl = new JLabel( "System ID:");
    cs.gridwidth = 1; // NOT END
    cs.weightx = 0.0;
    gb.setConstraints( lbl, cs);
    mainPane.add( lbl);
    cs.gridwidth = GridBagConstraints.REMAINDER; //END
    cs.weightx = 1.0;
    gb.setConstraints( m_systemIDField, cs);
    mainPane.add( m_systemIDField);


    IdeDialogButtonGroup dialogButtonGroup = m_windowManager.createButtonGroup();
    // OK and Cancel take their standard setup from the window manager; the result is cast back to
    // JButton for the listener.
    m_okButton = ( JButton) m_windowManager.setupStandardButton( new JButton(), "ok");
    m_okButton.addActionListener( this);
    dialogButtonGroup.add( m_okButton);
    m_cancelButton = ( JButton) m_windowManager.setupStandardButton( new JButton(), "cancel");
    m_cancelButton.addActionListener( this);
    dialogButtonGroup.add( m_cancelButton);

    JPanel buttonPane = new JPanel( new FlowLayout());
    buttonPane.add( m_okButton);
    buttonPane.add( m_cancelButton);

    Container contentPane = m_dialog.getContentPane();
    contentPane.setLayout( new BorderLayout( 0, 4));
    contentPane.add( mainPane, BorderLayout.CENTER);
    contentPane.add( buttonPane, BorderLayout.SOUTH);
    // pack sizes the dialog to the preferred sizes of its rows and buttons.
    m_dialog.pack();
  }

  //---------------------------------------------------------------------------
  public void scanControls() {
    // Values are trimmed, so a field holding only spaces yields an empty string.
    xmlVersion = m_versionField.getText().trim();
    xmlEncoding = m_encodingField.getText().trim();
    xmlPublicID = m_publicIDField.getText().trim();
    xmlSystemID = m_systemIDField.getText().trim();

    DTDElementDef elemenrDef = (DTDElementDef) m_rootElementCombo.getSelectedItem();
    // No selection gives an empty name, which XMLEditorDialog rejects with a message.
    xmlRootElementName = (elemenrDef != null) ? elemenrDef.getTagName() : new String();
  }

  //---------------------------------------------------------------------------
  public void show() {
    m_dialog.show();
  }
}
