/*
 * Chooser filter that accepts directories, files ending in .tpr, and any path that does not exist.
 * getMask returns the name given at construction.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeFileFilter;

import java.io.File;

public final class ProjectFileFilter extends IdeFileFilter {

    public final String mask;

    public ProjectFileFilter(String s) {
        mask = s;
    }

    public boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(".tpr") || !file.exists();
    }

    public String getDescription() {
        return "Together project files";
    }

    public String getMask() {
        return mask;
    }
}
