package unnamed;

/**
 * The package clause of a Java source file (node type 152): the keyword, the package name and
 * the semicolon.
 */
public class PackageDeclaration extends AbstractNode {

    /** A clause the parser fills. */
    public PackageDeclaration() {
        super(152);
    }

    /** A new clause "package name;". */
    public PackageDeclaration(String name) {
        super(152);
        tokens.addLast(new KeywordToken(109));
        tokens.addLast(new BlankText());
        tokens.addLast(new IdentToken(name));
        tokens.addLast(new AskOperatorToken(59));
    }

    /** The package name as written, without keyword and semicolon. */
    public String getValue() {
        StringBuffer name = new StringBuffer();
        for (ParseNode p = tokens.getFirst(); p != tokens.getEnd(); p = p.getNext()) {
            int type = p.getType();
            if (type == 6 || type == 9 || type == 56)
                name.append(p.toString());
        }
        return name.toString();
    }

    /** Marks the clause with an error type (15) when it could not be parsed. */
    public void addMask(int type) {
        setType(type);
    }

    /** Puts the given package name in place of the written one. */
    public void setValue(String name) {
        ParseNode first = null;
        for (ParseNode p = tokens.getFirst(); p != tokens.getEnd();) {
            ParseNode next = p.getNext();
            int type = p.getType();
            if (type == 6 || type == 9 || type == 56) {
                if (first == null) {
                    first = new IdentToken(name);
                    first.insertBefore(p);
                }
                p.detach();
            }
            p = next;
        }
        if (first == null)
            tokens.addLast(new IdentToken(name));
    }
}
