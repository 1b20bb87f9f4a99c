/*
 * Lets the user pick a file for a property and stores the chosen path. performQuery takes a start
 * folder from the current value. It uses the active project's file name instead when the value is
 * empty or its parent is not an existing directory. It then trims the last path segment, opens the
 * IDE file chooser, and writes the path back only on an answer of 0.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.io.File;

final public class FileNameFieldChooser extends AbstractDialogQuery {

    public FileNameFieldChooser(boolean modal, PropertyModel model, InspectorPropertyView view) {
        super(modal,model,view);
    }

    public void performQuery() {

        Object value = getModel().getValue();
        String currentText = (value == null) ? null : value.toString();

       Diagnostic.trace ("FileNameFieldQuery", "Text to edit: " + currentText);

        String directory = null;

        if (currentText != null && currentText.length() > 0) {

            String parent = null;

            try {
                parent = new File (currentText).getParent ();
                // A File exception or a missing parent keeps directory null, so the project
                // fallback applies.
                if (parent != null && new File (parent).isDirectory ()) {
                    directory = currentText;
                }
            } catch (Exception e) {}
        }

        if (directory == null) {
            IdeProject project = IdeProjectManagerAccess.getProjectManager().getActiveProject();
            directory = (project == null) ? null : project.getFileName();
        }

        if (directory != null) {
            char ch;

            // Cuts at the last slash of either kind, so "/work/a/b.txt" becomes "/work/a". A
            // separator found only at index 0 is not cut, so "/x" stays as it is.
            for (int i = directory.length () - 1;
                 i > 0;
                 i--) {

                ch = directory.charAt (i);

                if (ch == File.separatorChar ||
                        ch == '\\' ||
                        ch == '/') {

                    directory = directory.substring (0, i);
                    break;
                }
            }
        }

        IdeFileChooser fileChooser = IdeWindowManagerAccess.getWindowManager().createFileChooser(directory);

        int answer = fileChooser.showDialog(getParentComponent());

        if (answer == 0) {

            File file = fileChooser.getSelectedFile();
            // A null selection stores null.
            setValue(file == null ? null : file.getPath());
        }
    }
}
