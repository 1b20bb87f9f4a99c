/*
 * Holds the target reference, href and title of one link and returns them through LinkInfo. The
 * fields are public, so they can be changed after construction.
 */
package unnamed;

// Referenced classes of package unnamed:
//            LinkInfo, NamedNodeRef

public class SimpleLinkInfo
    implements LinkInfo
{

    public NamedNodeRef target;
    public String href;
    public String title;

    /**
     * Takes the values as given; null arguments are stored unchanged.
     */
    public SimpleLinkInfo(NamedNodeRef target, String href, String title)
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

    public NamedNodeRef getTarget()
    {
        return target;
    }
}
