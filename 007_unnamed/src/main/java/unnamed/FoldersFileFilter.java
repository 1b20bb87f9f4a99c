/*
 * File filter for the IDE's file dialogs that accepts every file, described as Folders with the
 * mask *.*.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeFileFilter;

import java.io.File;

public final class FoldersFileFilter
        extends
            IdeFileFilter {

    public boolean accept(final File file) {
        return true;
    }

    public String getDescription() {
        return "Folders";
    }

    public String getMask() {
        return "*.*";
    }

}
