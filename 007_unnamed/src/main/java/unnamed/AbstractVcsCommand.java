package unnamed;

import java.util.Vector;

/**
 * Base of the version control commands: holds the command name and its option list and maps the
 * VcsCommand calls onto the hooks the concrete commands implement (executeCommand,
 * executeCommandOnFiles, isAvailableFor, initOptions).
 */
public abstract class AbstractVcsCommand implements VcsCommand {
    public String name;
    public String description;
    /** The DefaultCommandOption entries the command offers; initOptions fills it. */
    public Vector options = new Vector();
    public boolean enabled = true;
    public boolean hidden = false;

    public AbstractVcsCommand(String name) {
        this.name = name;
        this.description = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isInMenu() {
        return !hidden;
    }

    /** The commands run on background threads, so every one may be asked for one path. */
    public boolean isAsync() {
        return true;
    }

    /** A comment input is offered when the command has a comment option. */
    public boolean acceptsComment() {
        for (int i = 0; i < options.size(); i++) {
            Object option = options.elementAt(i);
            if (option instanceof DefaultCommandOption && ((DefaultCommandOption)option).getId() == OPTION_COMMENT)
                return true;
        }
        return false;
    }

    public boolean requiresSelection() {
        return true;
    }

    public boolean allowsMultipleSelection() {
        return true;
    }

    public boolean isApplicableTo(VcsProject element) {
        return element != null && enabled;
    }

    public VcsCommandResult execute(VcsFile element, VcsCommandArgs args) {
        return executeCommand(element, args);
    }

    public VcsCommandResult executeOnFiles(VcsFile rep, VcsCommandArgs args, String[] filePaths) {
        return executeCommandOnFiles(rep, args, filePaths);
    }

    public VcsCommandResult executeCommand(VcsFile element, VcsCommandArgs args) {
        return createResult(element, args);
    }

    public VcsCommandResult executeCommandOnFiles(VcsFile rep, VcsCommandArgs args, String[] filePaths) {
        return createResultWithArgs(rep, args, filePaths);
    }

    /** Reached only by a command that implements no way of running on one element. */
    public VcsCommandResult createResult(VcsFile element, VcsCommandArgs args) {
        throw new UnsupportedOperationException("VCS command " + name + " cannot run on an element");
    }

    /** Reached only by a command that implements no way of running on a file list. */
    public VcsCommandResult createResultWithArgs(VcsFile rep, VcsCommandArgs args, String[] filePaths) {
        throw new UnsupportedOperationException("VCS command " + name + " cannot run on files");
    }

    public boolean isApplicable(VcsFile element) {
        return isAvailableFor(element);
    }

    public boolean isAvailableFor(VcsFile element) {
        return isAllowed(element);
    }

    public boolean isAllowed(VcsFile element) {
        return element != null && enabled;
    }

    public boolean isVisibleFor(VcsFile rep, String filePath) {
        return isAllowedFor(rep, filePath);
    }

    public boolean isAllowedFor(VcsFile rep, String filePath) {
        return isAllowed(rep);
    }

    public Vector getOptions() {
        return options;
    }

    /** The options as the command builds them (initOptions fills it). */
    public Vector getOptionVector() {
        return options;
    }

    /** The label an option is shown with. */
    public String getOptionName(int id) {
        switch (id) {
        case OPTION_ALWAYS_CHECKOUT:
            return "Always check out";
        case OPTION_KEEP_CHECKED_OUT:
            return LABEL_KEEP_CHECKED_OUT;
        case OPTION_COMMENT:
            return LABEL_COMMENT;
        case OPTION_RECURSIVE:
            return LABEL_RECURSE_SUBDIRECTORIES;
        case OPTION_SHOW_DIRECTORY_CONTENTS:
            return LABEL_SHOW_DIRECTORY_CONTENTS;
        case OPTION_DIFF_IGNORE_CASE:
            return "Ignore case";
        case OPTION_DIFF_IGNORE_SPACE:
            return "Ignore white space";
        case OPTION_REMOVE_LOCAL:
            return LABEL_REMOVE_LOCAL_FILES;
        }
        return String.valueOf(id);
    }

    /** The display label of an option id. */
    public String getOptionValue(int id) {
        switch (id) {
        case OPTION_ALWAYS_CHECKOUT:
            return "Always check out";
        case OPTION_KEEP_CHECKED_OUT:
            return LABEL_KEEP_CHECKED_OUT;
        case OPTION_COMMENT:
            return LABEL_COMMENT;
        case OPTION_RECURSIVE:
            return LABEL_RECURSE_SUBDIRECTORIES;
        case OPTION_SHOW_DIRECTORY_CONTENTS:
            return LABEL_SHOW_DIRECTORY_CONTENTS;
        case OPTION_DIFF_IGNORE_CASE:
            return "Ignore case";
        case OPTION_DIFF_IGNORE_SPACE:
            return "Ignore white space";
        case OPTION_REMOVE_LOCAL:
            return LABEL_REMOVE_LOCAL_FILES;
        default:
            return String.valueOf(id);
        }
    }

    /** Builds the option list; commands with options override it. */
    public void initOptions() {
        initialize();
    }

    public void initialize() {
        options.removeAllElements();
    }

    /** Rebuilds the options from the project settings after they changed. */
    public void refresh() {
        initOptions();
    }

    public void dispose() {
        options.removeAllElements();
    }
}
