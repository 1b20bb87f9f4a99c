/*
 * Models a data entry declared by a level number. Its declaration text and type reference come
 * from its own tokens, and it has no initializer. When an update of kind 8 is added or removed,
 * the entry takes itself out of its enclosing ClassEditor. It then re-registers through
 * addFlaggedMember or addMember respectively.
 */
package unnamed;

/**
 * Data entry declared by a level number.
 */

public class CobolVariable extends ProgramField {

	public static int updateTypes[] = {8};

	public CobolVariable(AskScope scope, int errorPosition){
		super(scope, errorPosition);
	}

	public CobolVariable(LocalScope scope){
		super(scope);
	}

	public String getDeclarationString(){
		ParseNode last = tokens.findFirstOfType(56);
		boolean noDot = false;
		if(last == null){ last = tokens.getLast(); noDot = true; }
		char data[] = ParseNodeList.extractChars(tokens.getFirst(), last);
		// Without a kind 56 token the text runs through the last token and is kept whole. With
		// one, the text ends at that token and its final character is cut off.
		return new String(data, 0, noDot ? data.length : data.length - 1);
	}

	public Initializer getInitializer(){
		return null;
	}

	public String getLanguage(){
		return "ocobol";
	}

	public TypeRef getTypeRef(){
		return (TypeRef) tokens.findFirstOfType(17);
	}

	public int[] getUpdateTable(){
		return updateTypes;
	}

	public void setInitializer(String newText){
		return;
	}

	public void updateAdd(int kind){
		switch(kind){
		case 8 :
			// The outer scope must be a ClassEditor, or the cast fails. The entry is removed and
			// unlinked before it is added back.
			ClassEditor editor = (ClassEditor) getOuterScope();
			editor.removeMember(this);
			unlink();
			editor.addFlaggedMember(this);
			break;
		}
	}

	public void updateRemove(int kind){
		switch(kind){
		case 8 :
			ClassEditor editor = (ClassEditor) getOuterScope();
			editor.removeMember(this);
			unlink();
			editor.addMember(this);
			break;
		}
	}
}
