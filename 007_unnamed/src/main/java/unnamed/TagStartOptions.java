/*
 * Configuration key and default for whether a tag starts a line, plus a hook that parses tags for
 * a comment.
 */
package unnamed;

public interface TagStartOptions
{
    String TAG_STARTS_LINE_KEY = "parser.javadoc.tag_starts_line";
    boolean startsLineDefault = false;

    ParseNodeList parseTag(AbstractComment comment);


}
