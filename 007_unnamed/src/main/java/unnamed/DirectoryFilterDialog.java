/*
 * Extends the selection dialog with a "Directories" check box, shown only when the dialog's source
 * is a VcsFileResolver. When checked, the box makes the operation the source and loads its
 * selected files. When cleared, it loads the virtual files of the operation's getAllFiles() model
 * and then the source's selected files. The listener is attached before the box is selected, so
 * the checked branch runs once during construction.
 */
package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

public class DirectoryFilterDialog extends SelectionDialogBase
{

    public JToggleButton directoriesCheckBox;
    public VcsOperation operation = null;

    public DirectoryFilterDialog( IdeDialog dial, boolean create, boolean append, VcsOperation op )
    {
        super( dial, create, append, op );
        operation = op;

        if (getSource() instanceof VcsFileResolver)
        {
            directoriesCheckBox = getOptionsPanel().addCheckBox( "Directories" );
            directoriesCheckBox.addItemListener( new ItemListener()
            {
                public void itemStateChanged( ItemEvent itemEvent )
                {
                    AbstractButton checkBox = (JToggleButton)itemEvent.getSource();
                    // Whatever getOptionButton(4) returns is enabled only while the box is
                    // checked. It may be null, hence the checks.
                    AbstractButton advanced = DirectoryFilterDialog.this.getOptionButton( 4 );
                    if (checkBox.isSelected())
                    {
                        setSource( DirectoryFilterDialog.this.operation );
                        setFiles( getSource().getSelectedFiles() );

                        if (advanced != null)
                        {
                            advanced.setEnabled(true);
                        }
                    }
                    else
                    {
                        FileListModel myModel = ((VcsFileResolver) DirectoryFilterDialog.this.operation).getAllFiles();
                        setFiles( myModel.getVirtualFiles() );
                        setFiles( getSource().getSelectedFiles() );

                        if (advanced != null)
                        {
                            advanced.setEnabled(false);
                        }
                    }
                }
            } );

            directoriesCheckBox.setSelected( true );
        }
        // Runs whether or not the check box exists, after any listener call made by setSelected.
        setFiles( getSource().getSelectedFiles() );
    }
}
