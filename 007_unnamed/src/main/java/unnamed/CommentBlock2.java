/*
 * Comment block of consecutive lines whose per-line prefix is written by
 * StarCommentSupport.appendStar and located by indexOfStar. Its text constructor sets kind 16
 * before storing the text, and a clone shares this block's tree reference through copyInto.
 */
package unnamed;

/**
 * Block of consecutive comment lines.
 */

public class CommentBlock2 extends CommentBase {
	
	public CommentBlock2(){
		super();
	}

	public CommentBlock2(String text){
		setKind(16);
		setText2(text);
	}

	public CommentBlock2(ParseNode first, ParseNode last, AskScope outerScope){
		super(first, last, outerScope);
	}

	public void appendPrefix(StringBuffer buffer, int level){
		StarCommentSupport.appendStar(buffer);
	}

	public int scanPrefix(char data[], int tokenEnd, int end){
		return StarCommentSupport.indexOfStar(data, tokenEnd, end);
	}

	/**
	 * @see Object#clone()
	 */

	public Object clone(){
		return copyInto(new CommentBlock2());
	}

	public void printDebug(){
		System.out.println("AskCommentBlock='"+getContent()+"'");
	}

}
