package unnamed;

/**
 * Arguments a version control command reads when it runs, by option id (comment, recursive,
 * keep checked out, ...).
 */
public interface VcsCommandArgs {
    Object getArgument(int id);
}
