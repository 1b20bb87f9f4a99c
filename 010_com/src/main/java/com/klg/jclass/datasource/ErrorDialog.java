package com.klg.jclass.datasource;

import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.Component;

/**
 * Static helpers only. Each call shows a message whose caption is looked up through LocaleBundle.
 */
public class ErrorDialog {

    /**
     * Show an error message
     */
    public static void showError(Component source, String msg) {
        String caption = LocaleBundle.string("Error");
        // 0: error message type
        JCMessageHelper.showMessage(source, caption, msg, 0);
    }

    /**
     * Show a warning message
     */
    public static void showWarning(Component source, String msg) {
        String caption = LocaleBundle.string("Warning");
        // 2: warning message type
        JCMessageHelper.showMessage(source, caption, msg, 2);
    }
}
