package com.cyrenia.together.service.windowSystem;

import javax.swing.JDialog;

/**
 * An IDE dialog that shows the Swing dialog it is made of.
 */
public interface IdeDialogEx extends IdeDialog {
    public JDialog getJDialog();
}
