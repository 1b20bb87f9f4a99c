/*
 * Lets the user pick a folder for a property and stores the chosen path. The IDE file chooser
 * starts at the current value, is restricted by FoldersFileFilter, and is titled "Select Folder".
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.patches.Environment;

import java.io.File;

final public class FolderNameFieldChooser extends AbstractDialogQuery {

    public FolderNameFieldChooser(boolean modal, PropertyModel model, InspectorPropertyView view) {
        super(modal,model,view);
    }

    public void performQuery() {

        Object value = getModel().getValue();
        String currentText = (value == null) ? null : value.toString();

        // A null current value is passed on as the chooser's start location.
        IdeFileChooser fileChooser = IdeWindowManagerAccess.getWindowManager().createFileChooser(currentText);
        // The dialog type set on Mac differs from the one used on other platforms.
        if (!Environment.isMac) {
            fileChooser.setDialogType(0);
        } else {
            fileChooser.setDialogType(1);
        }
        // directories only
        fileChooser.setFileSelectionMode(1);
        fileChooser.setFileFilter(new FoldersFileFilter());
        fileChooser.setDialogTitle("Select Folder");
        fileChooser.setApproveButtonText("Select");

        int answer = fileChooser.showDialog(getParentComponent());

        // Only an answer of 0 stores a value. The selected folder is stored.
        if (answer == 0) {

            File file = fileChooser.getSelectedFile();
            setValue(file == null ? null : file.getPath());
        }
    }
}
