package unnamed;

import java.util.Enumeration;

/**
 * A comment of the source tree; documentation comments hold tags.
 */
public interface CommentNode {

    String getText();

    String getContent();

    /** The comment syntax, as the language numbers it (line, block, documentation). */
    int getKind();

    int getCommentKind();

    int getCommentType();

    int getStyle();

    Enumeration getTags();

    AskTag findTag(String name);

    AskTag createTag(String name, String value);

    void addTag(AskTag anchor, boolean before, AskTag newTag);
}
