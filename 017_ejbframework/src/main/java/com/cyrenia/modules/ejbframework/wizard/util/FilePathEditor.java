package com.cyrenia.modules.ejbframework.wizard.util;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingEditorSupport;
import com.cyrenia.openapi.ide.window.IdeFileChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/* Editor of properties which represent file or directory.*/
public class FilePathEditor extends SwingEditorSupport {
    /**
     * The two modes are compared by reference in showChooserDialog, so callers must pass these
     * constants rather than equal strings.
     */
    public static final String FILE_MODE      = "file_mode";
    public static final String DIRECTORY_MODE = "dir_mode";

    private String m_mode;

    // Field to display file path
    private JTextField m_pathField;
    private JButton   m_pathChooserButton;

    // default directory to open FileChooser
    private static String m_defaultDir = new String();

    public FilePathEditor(String mode) {
        m_mode = mode;

        super.panel = new JPanel();
        super.panel.setLayout( new BoxLayout(super.panel, BoxLayout.X_AXIS ) );

        // text field for the path and JButton to open FileChooser
        m_pathField = new JTextField();
        super.panel.add( m_pathField );

        m_pathChooserButton = new JButton( "..." );
        // A fixed 30x20 size keeps the button small while the BoxLayout stretches the text field.
        Dimension dmn = new Dimension(30,20);
        m_pathChooserButton.setPreferredSize( dmn );
        m_pathChooserButton.setMaximumSize( dmn );
        m_pathChooserButton.setMinimumSize( dmn );
        super.panel.add( m_pathChooserButton );

        m_pathChooserButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    showChooserDialog();
                }
            }
        );
    }

    /**
     * Finds the enclosing dialog of this editor, or null.
     * @see JDialog
     */
    private Component getParentDialog() {
        Component comp = super.panel;
        // The search walks up the component tree and stops at the first JDialog, or returns null
        // when the panel is not inside one.
        while( true ) {
            comp = comp.getParent();
            if( comp instanceof JDialog ||  comp == null ) {
                break;
            }
        }
        return comp;
    }

    /**
     * returns path stored in this editor component
     */
    public Object getValue()
    {
       return m_pathField.getText();
    }

    /**
     * The search climbs from samplePath to its parents until an existing directory is found, e.g.
     * "/a/b/x.xml" gives "/a/b" when that directory exists, otherwise the default.
     */
    private static String resolveFileDir(String samplePath, String defaultDir) {
        String currPath = samplePath;
        while( currPath != null ) {
            File dir = new File( currPath );
            if( !(dir.isDirectory() && dir.exists()) ) {
                currPath = dir.getParent();
            }
            else return currPath;
        }
        return defaultDir;
    }


    /**
     * sets path to value
     * @param value new path value to be stored in this component
     */
    public void setValue(Object value)
    {
        super.setValue( value);
        if ( value != null )
            m_pathField.setText(value.toString());
        else
            m_pathField.setText("");
    }

    /**
     * Show file or directory chooser dialog
     */
    private void showChooserDialog() {
        // The text field is trimmed so that surrounding blanks do not stop an existing path from
        // being found.
        String sampleDirPath = m_pathField.getText().trim();
        String currentDir = resolveFileDir( sampleDirPath, m_defaultDir);
        IdeFileChooser fileChooser = IdeAccess.getWindowManager().createFileChooser( currentDir );
        fileChooser.setDialogType(0);

        // Any mode other than FILE_MODE, including null, opens a directory chooser.
        if( m_mode == FILE_MODE ) {
            fileChooser.setFileSelectionMode( 0 );
            fileChooser.setDialogTitle( "Choose File" );
        }
        else {
            fileChooser.setFileSelectionMode( 1 );
            fileChooser.setDialogTitle( "Choose Directory" );
        }
        fileChooser.setCurrentDirectory(new File(currentDir));

        // show FileChooser
        int returnVal = fileChooser.showDialog(getParentDialog());
        // Any result other than 0 is treated as a cancel and leaves the value unchanged.
        if( returnVal != 0 )
            return;

        File selFile = fileChooser.getSelectedFile();
        // keep this dir as default dir for next time
        m_defaultDir = fileChooser.getCurrentDirectory().getPath();
        if( selFile == null ) return;
        String path = selFile.getPath();
        if( path == null || path.length() <= 0 ) return;
        this.setValue( path );
    }
}
