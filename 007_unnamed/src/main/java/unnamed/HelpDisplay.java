package unnamed;

import java.awt.Component;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Help front end; every showHelp variant reports false when help cannot be shown, so callers can
 * fall back.
 */
public interface HelpDisplay {

   /**
     * Displays help for a given resource.
     * @param target  The URL to display.
     * @param owner   The parent frame.
     * @return true if the help was displayed, false if it could not be.
     */
    public boolean showHelp(URL target, JFrame owner);

   /**
     * Displays help for a given resource.
     * @param target The key to display.
     * @param owner   The parent frame.
     * @return true if the help was displayed, false if it could not be.
     */
    public boolean showHelp(String target, JFrame owner);

   /**
     * Displays help for a given resource.
     * @param target  The URL to display.
     * @param modal true: help is displayed in a dialog;
     *              false: help is displayed in the main help window
     * @param owner   The parent component.
     * @return true if the help was displayed, false if it could not be.
     */
    public boolean showHelp(URL target, boolean modal, Component owner);

   /**
     * Displays help for a given resource.
     * @param target The key to display.
     * @param modal true: help is displayed in a dialog;
     *              false: help is displayed in the main help window
     * @param owner   The parent component.
     * @return true if the help was displayed, false if it could not be.
     */
    public boolean showHelp(String target, boolean modal, Component owner);

   /**
     * Tests if help is already displayed.
     * @return true if the main help window is displayed
     */
    public boolean isHelpDisplayed();

}
