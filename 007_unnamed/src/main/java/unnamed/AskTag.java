package unnamed;

/**
 * One tag of a documentation comment (such as "@author text"): its name and its value text.
 */
public interface AskTag extends Flaggable {

    String getName();

    void setName(String name);

    /** The tag name, as SciTagList.tags(name) matches it. */
    String getTagName();

    /** The tag name text used when the tag is written again. */
    String getTagText();

    /** The text that follows the tag name. */
    String getTagBody();

    String getValue();

    void setValue(String value);
}
