package unnamed;

/**
 * Something the make panel can build: its name and the command line that builds it.
 */
public interface BuildTarget {

    String getName();

    String getCommand();
}
