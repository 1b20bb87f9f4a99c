/*
 * A difference action that is always enabled. openFile loads a single URL into either the file
 * model or the folder model before the action runs.
 */
package unnamed;

public class DifferenceCommand extends DifferenceCommandBase {

    public DifferenceCommand() {
        super();
    }

    public VcsCommand getSettings() {
        return (target);
    }

    public boolean isEnabled() {
        return(true);
    }

    public void openFile(String url) {
        // Both models are cleared first, so only the newly opened entry is compared.
        filesModel.clearFiles();
        foldersModel.clearFiles();
        com.cyrenia.together.service.io.VirtualFile file = com.cyrenia.together.service.io.VirtualFileAccess.getVirtualFile(url);
        if(!file.isDirectory())
            filesModel.addFile(file);
        else
            foldersModel.addFile(file);
    }
}
