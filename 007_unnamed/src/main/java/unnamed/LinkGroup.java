package unnamed;

/**
 * Links merged by LayoutUtils.mergeLinksByGroup; each member's annotation points here.
 */
public final class LinkGroup extends EdgeBase implements Markable {
    public int group;
    public NodeLabel[] links = null;
    /** The side the merged links enter their common target from (as NodeLabel.toDirection). */
    public int toDirection;
    /** Set by LinkShaper once the group's links were bridged, so each group is shaped once. */
    public boolean processed;
    public boolean marked;
    
    public int spareIndex;
    public int spareCount;

    public boolean isMarked() {
        return marked;
    }

    public void mark() {
        marked = true;
    }

    public void unmark() {
        marked = false;
    }
}
