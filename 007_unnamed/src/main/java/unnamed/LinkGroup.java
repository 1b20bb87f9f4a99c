package unnamed;

/**
 * Links merged by LayoutUtils.mergeLinksByGroup; each member's annotation points here.
 */
public final class LinkGroup extends EdgeBase {
    public int group;
    public NodeLabel[] links = null;
    
    public int spareIndex;
    public int spareCount;    
}
