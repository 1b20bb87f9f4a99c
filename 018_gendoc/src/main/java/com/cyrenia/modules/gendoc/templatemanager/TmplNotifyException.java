/*
 * Checked exception carrying a message, declared by TmplManager.notify.
 */
package com.cyrenia.modules.gendoc.templatemanager;

public class TmplNotifyException extends Exception {
    public TmplNotifyException(String msg) {
        super(msg);
    }
}
