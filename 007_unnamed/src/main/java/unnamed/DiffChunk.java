/*
 * A diff region: its bounds, its text, and whether it was added, changed or deleted.
 */
package unnamed;

public interface DiffChunk
{
    int getStart();

    String getText();

    boolean isAdded();

    boolean isChanged();

    boolean isDeleted();

    int getEnd();
}
