package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

import javax.swing.SwingUtilities;

/**
 * Reports an input error, then schedules focus back to the editor.
 */
public final class InplaceEditingClosure4 implements Runnable {
    private final IdeErrorInfo errorInfo;
    private final InplaceEditing inplaceEditing;

    public InplaceEditingClosure4(IdeErrorInfo errorInfo, InplaceEditing inplaceEditing) {
        this.errorInfo = errorInfo;
        this.inplaceEditing = inplaceEditing;
    }

    public void run() {
        InplaceEditing.log("run()");
        String message = "Incorrect input";
        // An unspecified error gets the generic message instead of its own.
        if (errorInfo != IdeErrorInfo.UNSPECIFIED) {
            message = errorInfo.getMessage();
        }
        InplaceEditing.log("before print message");
        IdeMessageManagerAccess.printMessage(259, message);
        // Applying is allowed again only after the message is printed.
        inplaceEditing.myCanApply = true;
        InplaceEditing.log("after print message");

        // Deferred so focus is requested after the current event finishes.
        SwingUtilities.invokeLater(new FocusEditorTask(inplaceEditing));
        InplaceEditing.log("run finished");
    }
}
