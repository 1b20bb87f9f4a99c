package unnamed;

import java.util.Enumeration;

/**
 * A command which can be executed on an element
 * or a file under version control
 *
 */
public interface VcsCommand  extends SourceControlConstants
{
    /**
     * Checks whether the command is enabled.
     */
    boolean isEnabled();

    /**
     * Checks whether this command can be executed on a given model element.
     *
     * @param element Model element to check
     * @return True, if the given element is acceptable for this command
     */
    boolean isApplicableTo(VcsProject element);

    /**
     * Checks whether this command can accept a comment.
     * @return True, if a comment input can accept a comment.
     */
    boolean acceptsComment();

    /**
     * Specifies whether the command requires an asynchronous call.
     * @return True, if command requires an asynchronous call.
     */
    boolean isAsync();

    /**
     * Executes the command on the given model element.
     *
     * @param element Model element to run the command on
     * @param args Command arguments
     */
    VcsCommandResult execute(VcsFile element, VcsCommandArgs args);

    /**
     * Executes the command on the given files.
     *
     * @param rep Model element to run the command on
     * @param args Command arguments
     * @param filePaths the file paths to run the command on
     */
    VcsCommandResult executeOnFiles(VcsFile rep, VcsCommandArgs args, String[] filePaths);

    /**
     * Returns the command name.
     *
     * @return The command name
     */
    String getName();

    /**
     * Returns the command description.
     *
     * @return The command description
     */
    String getDescription();

    /**
     * Checks whether this command is hidden.
     *
     * @return true if command is hidden
     */
    boolean isHidden();

    /**
     * Checks whether this command can be executed on the given element.
     *
     * @return True, if this command can be executed on the element
     */
    boolean isApplicable(VcsFile element);

    /**
     * Checks whether this command can be shown for a given file
     *
     * @param rep Model element to be checked
     * @param filePath path of the file to be checked
     * @return True, if the command can be shown in the menu/toolbar
     */
    boolean isVisibleFor(VcsFile rep, String filePath);

    /**
     * Checks whether this command requires a selection.
     *
     * @return True, if this command requires a selection
     */
    boolean requiresSelection();

    /**
     * Checks whether this command supports multiple selections
     *
     * @return True, if this command supports multiple selections
     */
    boolean allowsMultipleSelection();

    /**
     * Checks whether this command can appear in a menu.
     *
     * @return True, if this command can appear in a menu
     */
    boolean isInMenu();


    /**
     * Gets the command options
     *
     * @return The command options
     */
    java.util.Vector getOptions();
}
