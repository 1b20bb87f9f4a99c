/*
 * Parse-tree node for a class name that keeps the name twice, as the name string and as child
 * tokens. setText sets both at once, and buildName rebuilds the string from the tokens. getText
 * returns the string, and clone copies it through copyTo.
 */
package unnamed;

public class ClassName extends AbstractNode implements TokenText {
    //======================================== CONSTRUCTORS

    public ClassName() {
        super(211);
    }

    public ClassName(String text) {
        this();
        setText(text);
    }

    //======================================== FIELDS

    public String name;

    //======================================== CLONEABLE interface

    public Object clone() {
        return copyTo(new ClassName());
    }

    public Object copyTo(ClassName result) {
        super.copyTo(result);
        // Only the name field is copied here; everything else comes from super.copyTo.
        result.name = name;
        return result;
    }

    //======================================== ATTRIBUTES interface

    public String getText() {
        return name;
    }

    //======================================== USER FUNCTIONS

    public void buildName() {
        StringBuffer nameBuffer = new StringBuffer();
        ParseNode end = tokens.getEnd();
        ParseNode current = tokens.getFirst();

        while (current != end){
            int token = current.getType();
            // Only tokens that are not hidden, whose type is at least 4 and is neither 16 nor 212,
            // are joined; the end node itself is never visited.
            if (token >= 4
            && (! (token == 16))
            && (! (token == 212))
            && (!current.isHidden()))
                nameBuffer.append(current.toString());
            current = current.getNext();
        }

        name = nameBuffer.toString();

        // A single leading "::" is dropped, so "::a::B" becomes "a::B".
        if (name.startsWith("::"))
            name = name.substring(2);
    }

    public void dump() {
        System.out.println("AskSrcClassName(" + getText() + ")");
        super.dump();
    }

    public void setText(String text) {
        this.name = text;

        tokens = new ParseNodeList();

        appendChild(new IdentToken(text));
    }

}
