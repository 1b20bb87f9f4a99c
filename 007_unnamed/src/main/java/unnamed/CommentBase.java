package unnamed;

public abstract class CommentBase extends TextComment {

	public CommentBase(){
	}

	public CommentBase(String text){
		setText2(text);
	}

	public CommentBase(ParseNode first, ParseNode last, Scope outerScope){
		setKind(16);
		linkAfter(last);
		tree = new ParseNodeList();
		ParseNode stop = last.next();
		ParseNode current = first;
		ParseNode next2 = null;
		for(; current != stop; current = next2){
			next2 = current.next();
			current.unlink();
			tree.addLast(current);
		}
		setOuterScope(outerScope);
	}

	public Object copyInto(CommentBase target){
		target.tree = this.tree;
		return super.copyTo(target);
	}

	public void wrapDelimiters(StringBuffer buffer){
		int length = buffer.length();
		char endChar = (length == 0 ? '\u0000' : buffer.charAt(length - 1));
		if(endChar != 10 && endChar != 13)
			buffer.append((new EndMarker()).toString());
	}

	public int getLength(){
		return tree != null ? tree.getVisibleWidth() : super.getLength();
	}

	public ParseNodeList getListing(){
		return tree;
	}

	public String getText(){
		if(tree == null) return super.getText();
		char data[] = new char[tree.getVisibleWidth()];
		tree.writeVisibleChars(data, 0);
		return new String(data);
	}
	
	public int getKind(){
		return 0;
	}

	public void printDebug(){
		System.out.println("AskCommentBlockLS='"+getContent()+"'");
	}

	/** Replaces the text; setText adds the line prefixes and delimiters. */
	public void setContent(String content){
		setText(content);
	}

	public void setText2(String text){
		setText(text);
	}

	public void writeTo(char data[], int offset){
		if(tree != null){
			tree.writeVisibleChars(data, offset);
		} else
			super.writeTo(data, offset);
	}
	
}
