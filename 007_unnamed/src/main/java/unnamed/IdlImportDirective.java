package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

public class IdlImportDirective
        extends IncludeDirective
{
    public IdlImportDirective() {
        setType(258);
    }

    public IdlImportDirective(AbstractNode translationUnit, AbstractSourceFile context) {
        super((AskTokenList) translationUnit, context);
        setType(258);
    }

    /**
     * Builds the directive from tokens in this order: keyword 191, blank, quoted name literal,
     * keyword 59. The name is wrapped in quotes here.
     */
    public IdlImportDirective(String includeFileName, AbstractSourceFile context) {
        setType(258);
        setOwner(context);
        appendChild(new IdlKeyword(191));
        appendChild(new BlankText());
        appendChild(new AskLiteral('"' + includeFileName + '"'));
        appendChild(new AskOperatorToken(59));
    }

    public void collectName() {
    }

    public Object clone() {
        return copyTo(new IdlImportDirective());
    }

    public AskNameToken getNameToken() {
        return null;
    }

    public String getName() {
        ParseNode tok = tokens.findFirstOfType(10);
        if (tok == null)
            return "";
        else {
            // Drops the first and last characters, the quotes added on construction. For example,
            // a token with text "a.idl" in quotes yields a.idl. The token text must be at least
            // two characters long.
            String name = ((AskLiteral) tok).toString();
            return name.substring(1, name.length() - 1);
        }
    }

    public String[] getNames() {
        ParseNode tok = tokens.findFirstOfType(10);
        if (tok == null)
            return new String[0];
        else {
            String name =
                    ((AskLiteral) tok).toString();
            return new String[]{
                    name.substring(1, name.length() - 1)};
        }
    }

    public AskScopeTable findFile() {
        return null;
    }

    public boolean hasFile() {
        return false;
    }

    public void dump() {
        System.out.println("AskImportIdl (name='" + getName() + "').");
    }

    /**
     * Does nothing when there is no name token.
     */
    public void setName(String s) {
        ParseNode old = tokens.findFirstOfType(10);
        if (old == null) {
            return;
        }
        // replace the quoted name token
        new AskLiteral('"' + s + '"').insertAfter(old);
        old.unlink();
    }

    public void setFile(VirtualFile file) {
    }
}
