/*
 * Per-site registration and removal of Undoer objects; its implementation is published via
 * AwsAccess.setUndoActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.undo.Undoer;

public interface UndoActionProvider {
    void registerUndoer(AwsSite site, Undoer undoer);

    void unregisterUndoer(AwsSite site, Undoer undoer);
}
