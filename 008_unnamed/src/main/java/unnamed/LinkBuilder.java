package unnamed;

import java.util.Hashtable;

/**
 * A builder of the RWI link for one imported relationship element; the properties are applied
 * once every link exists.
 */
public interface LinkBuilder {
    /** the generated RWI links, keyed by the id of their source element */
    public static Hashtable linksById = new Hashtable();

    /** copies the relationship's properties onto its RWI link */
    public void applyProperties();
}
