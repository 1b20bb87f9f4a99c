package com.cyrenia.openapi.ide.window;

/**
 * Standard button sets of the dialogs of <code>IdeWindowManager</code>. Each set is the
 * list of the keys of its buttons; the dialogs answer the key of the button pressed.
 */
public abstract class IdeButtonType {

    /** An OK button. */
    public static final String[] OK_BUTTONS = { "ok" };

    /** OK and Cancel buttons. */
    public static final String[] OK_CANCEL_BUTTONS = { "ok", "cancel" };

    /** Yes and No buttons. */
    public static final String[] YES_NO_BUTTONS = { "yes", "no" };

    /** Yes, No and Cancel buttons. */
    public static final String[] YES_NO_CANCEL_BUTTONS = { "yes", "no", "cancel" };
}
