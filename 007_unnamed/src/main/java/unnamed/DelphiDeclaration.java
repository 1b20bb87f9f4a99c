package unnamed;

/**
 *  This is a declaration of a delphi item.
 */
public class DelphiDeclaration extends ProgramField {
    public DelphiFileType body;

    public DelphiDeclaration() {
        super();
    }

    public DelphiDeclaration(AskScope container, int tokenOffset) {
        super(container, tokenOffset);
    }

    public DelphiDeclaration(AskScopeReference className) {
        super(className);
    }

    public Object clone() {
        return copyInto(new DelphiDeclaration());
    }

	public BlueprintScope getBody() {
		// The body is created when first asked for, so this never returns null.
		ensureBody();
		return body;
	}

	public String getDeclarationString() {
		 // The text is taken from the node's start to its end.
		 return node.textBetween(node.getStart(), node.getEnd());
	}

	private void ensureBody() {
		if(body == null) {
			body = new DelphiFileType();
		}
	}

	public AskInitializer getInitializer() {
		return null;
	}

    public String getShortName2() {
    	return "delphi";
    }

    public AskType getType() {
        // Finds the child by the two codes 17 and 9 and casts it; a child of another class would
        // throw here.
        return (DelphiNamedType) node.findChild(17, 9);
    }

    public void setInitializer(String value) {
		// The value is not stored; the declaration is only marked as touched.
		touch();
    }

}
