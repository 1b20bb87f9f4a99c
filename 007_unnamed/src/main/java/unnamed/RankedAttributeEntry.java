package unnamed;

/**
 * An attribute placed in an ordered list: pinned entries stay first, the others go by rank and
 * then by their numeric position (kept as text).
 */
public class RankedAttributeEntry {
    public boolean pinned;
    public int rank;
    public String position;

    public RankedAttributeEntry(boolean pinned, int rank, String position) {
        this.pinned = pinned;
        this.rank = rank;
        this.position = position;
    }

    public boolean isPinned() {
        return pinned;
    }
}
