/*
 * Describes a link by title, href and target named node reference.
 */
package unnamed;

public interface LinkInfo
{

    public abstract String getTitle();

    public abstract String getHref();

    public abstract NamedNodeRef getTarget();
}
