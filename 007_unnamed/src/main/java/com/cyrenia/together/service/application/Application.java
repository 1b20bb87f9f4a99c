package com.cyrenia.together.service.application;

/**
 * This interface provides a kind of wrapper for the startup of the
 * application and configures several aspects of the application's behavior.<br>
 * Some important information is passed during the application lifetime, like
 * which GUI mode to use and where the application is installed.
 */
public interface Application {

    /**
     * System property key naming the application home directory; getHomeDirectory returns a path
     * that always ends in a slash.
     */
    public static final String PROPERTY_HOME =
            "com.cyrenia.application.homeDirectory";

    /**
     * Adds an <code>ApplicationListener</code> to the <code>Application</code>.
     * If the given listener is already a subscriber on this application
     * the method returns immediately. This ensures, that there is no
     * duplication of <code>ApplicationListener</code>s in the list of
     * subscribers.<br>
     * All subscribers will be notified for following events:<br>
     * <code>applicationStarted</code>,<br>
     * <code>applicationClosing</code>,<br>
     * <code>applicationClosed</code>.
     *
     * @param applicationListener the <code>ApplicationListener</code>
     * to register
     */
    public void addApplicationListener(ApplicationListener applicationListener);

    /**
     * Returns an array of command line arguments for this application.<br>
     * All information provided by the command line should become accessible
     * through this method.
     *
     * @return The command line arguments for this Application
     */
    public String[] getArguments();

    /**
     * Returns the absolute path for the application's default home directory.
     * The home directory is the place, where the application (core) has been
     * installed, including plug-ins and data default path.<br>
     * This path always ends in a '/' (slash).
     *
     * @return The absolute path to the default directory where the
     * application (core) has been installed
     */
    public String getHomeDirectory();

    /**
     * Returns <code>true</code> if the GUI is set to be enabled and/or
     * the GUI threads has been started.<br>
     * Provides information if the graphical user interface is switched on.
     * This can be used to differentiate whether the GUI or the batch-mode
     * is set.
     *
     * @return <code>true</code> if Application runs with GUI
     */
    public boolean isGUIEnabled();

    /**
     * Removes an <code>ApplicationListener</code> from the listener list.
     * If the given listener is not a subscriber the method returns
     * immediately.
     *
     * @param applicationListener the <code>ApplicationListener</code>
     * to remove
     */
    public void removeApplicationListener(
            ApplicationListener applicationListener);

    /**
     * Runs the Application.
     *
     * @param applicationClassName Class name of this Application
     * @param arguments the arguments passed on the command line
     */
    public void run(String applicationClassName, String[] arguments);

    /**
     * Stops the execution of the Application.
     */
    public void stop();

}
