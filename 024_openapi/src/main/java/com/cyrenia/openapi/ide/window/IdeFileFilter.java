package com.cyrenia.openapi.ide.window;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for <code>IdeFileChooser</code> that also gives a wildcard mask (such as
 * <code>*.dtd</code>) for native file dialogs, which can not call <code>accept</code>.
 */
public abstract class IdeFileFilter extends FileFilter {

    /**
     * Returns the wildcard mask of the accepted files.
     * @return the mask, or null for none
     */
    public abstract String getMask();
}
