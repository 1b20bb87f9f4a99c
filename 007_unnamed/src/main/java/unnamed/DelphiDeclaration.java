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
        super((Scope) className, 0);
    }

    public Object clone() {
        return copyInto(new DelphiDeclaration());
    }

	public BlueprintScope getBodyScope() {
		// The body is created when first asked for, so this never returns null.
		ensureBody();
		return body;
	}

	public String getDeclarationString() {
		 // The text is taken from the node's start to its end.
		 return tokens.getTextRange(tokens.getStart(), tokens.getEnd());
	}

	private void ensureBody() {
		if(body == null) {
			body = new DelphiFileType();
		}
	}

	public Initializer getInitializer() {
		return null;
	}

    public String getShortName2() {
    	return "delphi";
    }

    public AskType getAskType() {
        // Finds the child by the two codes 17 and 9 and casts it; a child of another class would
        // throw here.
        return (DelphiNamedType) tokens.findFirstOfTwo(17, 9);
    }

    /** The declared type, the same node as getAskType. */
    public TypeRef getTypeRef() {
        return (DelphiNamedType) getAskType();
    }

    /** Sets the visibility (access) bits of the modifiers. */
    public void setAccess(int access) {
        setVisibility(access);
    }

    public void removeModifiers(int modifiers) {
        setModifiers(getModifiers() & ~modifiers);
    }

    /** Sets the offset of the declaration in its scope. */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setInitializer(String value) {
		// The value is not stored; the declaration is only marked as touched.
		touch();
    }

}
