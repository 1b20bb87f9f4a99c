package com.cyrenia.openapi.ide.message;

/**
 * Gives access to the message manager and prints messages to its default page. The
 * manager is made by the factory the IDE sets, the first time it is asked for.
 */
public abstract class IdeMessageManagerAccess {

    private static IdeMessageManagerFactory myFactory = null;
    private static IdeMessageManager myMessageManager = null;

    /**
     * Returns the message manager, or null while no factory is set.
     * @return the message manager
     */
    public static synchronized IdeMessageManager getMessageManager() {
        if (myMessageManager == null && myFactory != null) {
            myMessageManager = myFactory.createMessageManager();
        }
        return myMessageManager;
    }

    /**
     * Sets the factory that makes the message manager.
     * @param factory the factory
     */
    protected static synchronized void setMessageManagerFactory(IdeMessageManagerFactory factory) {
        myFactory = factory;
        myMessageManager = null;
    }

    /**
     * Prints a message to the default message page.
     * @param kind the message kind, see {@link IdeMessageType}
     * @param message the message text
     */
    public static void printMessage(int kind, String message) {
        printMessage(kind, message, null, null);
    }

    /**
     * Prints a message with the link it opens to the default message page. Without
     * a message manager (no GUI) the message goes to the standard error stream.
     * @param kind the message kind, see {@link IdeMessageType}
     * @param message the message text
     * @param detailed the link (e.g. an editor URL) the message opens, or null
     * @param position the anchor (help topic), or null
     */
    public static void printMessage(int kind, String message, String detailed, String position) {
        IdeMessageManager manager = getMessageManager();
        IdeMessagePage page = manager == null ? null : manager.getDefaultPage();
        if (page instanceof IdeMessageView) {
            ((IdeMessageView) page).printMessage(kind, message, detailed, position);
        } else {
            System.err.println(message);
        }
    }
}
