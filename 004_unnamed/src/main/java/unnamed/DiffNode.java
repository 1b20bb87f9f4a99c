package unnamed;

/**
 * A file the CVS server knows of but the working directory lacks, as listed by the client/server
 * CVS provider; nodes sort by their path relative to the working directory.
 */
public class DiffNode {
  public final String path;

  public DiffNode(String path) {
    this.path = path;
  }

  public String getSortKey() {
    return path;
  }
}
