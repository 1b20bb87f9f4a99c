package unnamed;

/** Single line comment.
 * <p>
 * Content to EOL, begins with // symbols.</p>
 */
public class LineComment extends AbstractComment  {

    /** initialize blank comment */
    public LineComment() {
	super();
    }

    
    public LineComment(String data) {
	// Wraps raw content as a line comment, so "x" becomes "//x\n" with a trailing newline.
	super("//"+data+"\n");
    }

    public LineComment(char content[],int offs,int count) {
	super(content,offs,count);
    }

    public LineComment(char content[],int offs,int count,Scope scope) {
	super(content,offs,count,scope);
    }

    // part of CommentNode contract
    public Object clone() {
	return copyTo(new LineComment());
    }
    
    // AskComment contract
    public String getContent() {
	// Drops the leading "//" but keeps the line end; text of two or fewer chars yields "".
	if (text.length()>2) {
	    return text.substring(2);
	}
	else {
	    return "";
	}
    }

    /** Kind of line comments */
    public int getKind()
    {
	return 1;
    }

    /** Kind of line comments, as the comment kind (getKind stays with it until its readers use getCommentKind) */
    public int getKindRef()
    {
	return 1;
    }

    /** Debug info */
    public void dump()
    {
	System.out.println("AskCommentLine='"+text+"'");
    }

    public void setContent(String newContent) {
	if (newContent==null) {
	    newContent="";
	}
	// Null content becomes "", giving the text "//\n".
	this.setText("//"+newContent+"\n");
    }

}
