package com.cyrenia.openapi.ide.window;

/**
 * Values of the dialog types, selection modes and answers of <code>IdeFileChooser</code>;
 * they are those of <code>javax.swing.JFileChooser</code>.
 */
public interface IdeFileChooserConstant {

    int OPEN_DIALOG = 0;
    int SAVE_DIALOG = 1;

    int FILES_ONLY = 0;
    int DIRECTORIES_ONLY = 1;
    int FILES_AND_DIRECTORIES = 2;

    int APPROVE_OPTION = 0;
    int CANCEL_OPTION = 1;
}
