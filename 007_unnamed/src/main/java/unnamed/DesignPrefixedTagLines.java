/*
 * Multi-line tag for design comments. It leaves out the owner prefix on new lines when the
 * enclosing scope of the comment's outer scope belongs to the "design" language. Otherwise it
 * appends the prefix followed by a JavaDocComment.SPACE text block.
 */
package unnamed;

public class DesignPrefixedTagLines extends PrefixedTagLines
{
    public DesignPrefixedTagLines() {
        super();
    }

    public DesignPrefixedTagLines(AbstractComment stri) {
        super(stri);
    }

    public DesignPrefixedTagLines(String stri, String s1, AbstractComment stri1) {
        super(stri, s1, stri1);
    }

    public void appendOwnerText() {
        // A missing parent or outer scope leaves enclosingScope null, so the prefix is appended.
        AskScopeReference scope = parent == null ? null : parent.getOuterScope();
        AskScopeReference enclosingScope = scope == null ? null : scope.getEnclosingScope();

        if (enclosingScope != null) {
            String elementName = enclosingScope.getLanguageName();
            if (elementName == "design") {
                return;
            }
        }
        super.appendOwnerText();
        // The space block is added only when SPACE has characters.
        if (JavaDocComment.SPACE.length() > 0) {
            final ParseNode element = new TextBlock(JavaDocComment.SPACE);
            tokens.addLast(element);
        }
    }

    public Object clone() {
        return copyTo(new DesignPrefixedTagLines());
    }
}
