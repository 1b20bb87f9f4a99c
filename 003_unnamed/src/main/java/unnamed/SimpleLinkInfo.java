package unnamed;

// Referenced classes of package unnamed:
//            LinkInfo, NodeRef

public class SimpleLinkInfo
    implements LinkInfo
{

    public NodeRef target;
    public String href;
    public String title;

    /**
     * Holds the three given values as passed, without checks.
     */
    public SimpleLinkInfo(NodeRef target, String href, String title)
    {
        this.target = null;
        this.href = null;
        this.title = null;
        this.href = href;
        this.target = target;
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public String getHref()
    {
        return href;
    }

    public NodeRef getTarget()
    {
        return target;
    }
}
