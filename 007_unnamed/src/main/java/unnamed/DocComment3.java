/*
 * Doc comment block, created by the parser for text starting with "**". Every instance parses its
 * tags with one shared static AsteriskScanner, and its createBlock and createElement produce
 * StarCommentBlock tags.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * Comment block whose text starts with a double star.
 */

public class DocComment3 extends CommentBlockLS {

	public static TagStartOptions options = new AsteriskScanner(new Scaner(new AsteriskRules()));

	public DocComment3(){
		super();
	}

	public DocComment3(String originalText){
		super(originalText);
	}

	public DocComment3(ParseNode first, ParseNode last, AskScope outerScope){
		super(first, last, outerScope);
	}

	public void appendPrefix(StringBuffer buffer, int level) {
		StarCommentSupport.appendStar(buffer);
		// Level 0 gets a second star after the common prefix, while deeper levels get only the
		// common one.
		if(level == 0) buffer.append("*");
	}

	public int scanPrefix(char[] data, int start, int end) {
		int result = StarCommentSupport.indexOfStar(data,start, end);
		// When end is 0 and the character at the found offset, counted from start, is a star, the
		// result moves one past it. Otherwise indexOfStar's result is returned unchanged.
		if (result!=-1 && end==0 && data[start+result]=='*') { return result+1; }
		return result;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	
	public Object clone() {
		return copyInto(new DocComment3());
	}

	public TagStartOptions getScanner(){
		return options;
	}

	public SourceTag createElement(){
		return new StarCommentBlock();
	}

	public AskTag createBlock(String name, String text){
		return new StarCommentBlock(name, text);
	}

	public void printDebug(){
		System.out.println("AskCommentDoc='"+getContent()+"'");
	}
  	
}
