package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

/**
 * The tag and edit methods here are empty and return null or nothing; the text is kept only as a
 * source for the generated link comment.
 */
public class CommentDocRose extends DocComment {

  public boolean flagged = false;
  public void markEdited() {
  }
  public void insertPrefixBefore(ParseNode where) {
  }
  public void insertPrefixAfter(ParseNode where) {
  }
  public void addTag(AskTag where, boolean before, AskTag tag) {
  }
  public void insertNode(ParseNode where) {
  }

  /**
    * Create an empty JavaDoc comment
    */
  public CommentDocRose() {
      tree = new ParseNodeList();
  }

  public Object clone() {
    return copyTo(new CommentDocRose());
  }

  public TagStartOptions getParser() {
    return null;
  }

/**
 * Shared by every instance and regrown in place, so buildJavadoc must not run on two threads at
 * once.
 */
public static char[] commentBuffer = new char[4096];

  /** 
   * On demand generates an equivalent RoseJavaDoc comment.
   */
  private CommentNode buildJavadoc(ParseNode after) {
    // The buffer needs the text plus three opening and two closing characters; when it is too
    // small it is replaced with 1024 spare characters so later, slightly longer comments reuse it.
    int newlen = this.getLength();

    // Allocate a working buffer
    if (commentBuffer.length < newlen + 6) {
      commentBuffer = new char[newlen + 1 + 1024];
    }

    commentBuffer[0] = '/';
    commentBuffer[1] = '*';
    commentBuffer[2] = '*';

    // Skip past the first comment token, then copy the text of the following comment tokens
    // (token type 4 ends the list, type 16 is a comment)
    int at = 3;
    ParseNode e = this.tree.getFirst();
    // The first type 16 token is the label line and is not copied; copying starts at the token
    // after it.
    for (; e.type() != 4; e = e.nextNode())
      if (e.type() == 16) {
        e = e.nextNode();
        break;
      }
    for (; e.type() != 4; e = e.nextNode()) {
      if (e.type() != 16)
	continue;
      String txt = ((CommentNode)e).getContent();
      int xln = txt.length();

      // Skip leading spaces and tabs and copy the rest of the line
      int ax = 0;	// skip spaces
      for (; ax < xln; ax ++) {
	char ch = txt.charAt (ax);
	if (ch != ' ' && ch != '\t')
	  break;
      }
      
      // Each line keeps its own line break, so the copied lines join without adding separators.
      txt.getChars(ax, xln, commentBuffer, at);
      at += xln - ax;
    }
    at--;
    if (commentBuffer[at] == '\n') at--;
    if (commentBuffer[at] == '\r') at--;
    at++;
    commentBuffer[at] = '*';
    commentBuffer[at + 1] = '/';

    // Produce a javadoc comment with that text (it is disconnected from the token list)
    CommentDocLinkRose jd = new CommentDocLinkRose(commentBuffer,
						   0,
						   at + 2,
						   outerScope,
						   this);
    jd.ensureTags();
    
    // Attach the first token after the given node that is not white space
    ParseNode n = after.nextSibling();

    // Skip around the spaces
    int spaceCount = 0;
    // Type 0 tokens are white space; the first non white space sibling after the node is attached.
    for(; n.type() == 0; )
    {	n = n.nextSibling();
    	spaceCount += n.getLength();
    }		        
    jd.attachBefore(n);

    return jd;
  }

  public Object copyTo(CommentDocRose comment) {
    comment.flagged = flagged;
    return super.copyTo(comment);
  }

  public SourceTag newTag() {
      return null;
  }

  public AskTag createTag(String tagName, String s) {
      return null;
  }

  /**
   * Two passes: the first reads the attribute name from a "//##" line comment of kind 1, the
   * second looks for a kind 2 comment whose "Attribute:" or "Role:" label names it with "%".
   */
  private static CommentNode findAttributeTag(ParseNode start) {
    // search for the attribute name, it is in the "//## Label: %<name>.<type>" comment
    ParseNode node = start;
    String name = null;
    for(;;)
    {
    	node = node.nextSibling();
    	if(node == null || node.type() == 4)
	    	break;
        if(node.type() == 16)
	{
	    CommentNode node1 = (CommentNode)node;
	    if(node1.getKind() != 1)
	    	continue;
	    String txt = node1.getText();
	    if(!txt.startsWith("//##"))
	    	continue;
	    int pos = txt.indexOf('%', 4);
	    if(pos != -1)
	    {
		int pos1 = txt.indexOf('.', pos);
		if(pos1 != -1) {
			// For "//## Label: %count.int" the name is the text between "%" and the first
			// following ".", here "count".
			name = txt.substring(pos + 1, pos1);
			break;
		}
	    }
        }
        // Type 207 and types below 4 are stepped over; any other token ends the search for the
        // label.
        if(node.type() == 207 || node.type() < 4)
        	continue;
        break;
    }

    // if found, search for this name in a Javadoc comment
    if (name == null)
	    return null;			// attribute matching name not found

    node = start;
    boolean br = true;
    for(;;)
    {
    	node = node.nextSibling();
    	if(node == null || node.type() == 4)
    		break;
    	if(node.type() == 16)
        {
    		CommentNode node1 = (CommentNode)node;
	    	// A link comment is returned only while no other token has intervened, since br turns
	    	// false at the first token that is neither a comment nor type 207 or below 4.
	    	if(br && node1.getKind() == 2 && (node instanceof CommentDocLinkRose))
      			return node1;		// already generated comment

      		// start looking for "Attribute:%<name>.<type>" tag
      		if(node1.getKind() == 2 && (node instanceof CommentDocRose))
      		{
        		// decode label
          		String label = node1.getText();
      			// Index 4 skips the four opening characters, then spaces and tabs are skipped; at
      			// - 1 is the first other character.
      			int at = 4;
			char ch = label.charAt(at++);
			while((ch == 32 || ch == 9))
        			ch = label.charAt(at++);
      			if(label.startsWith("Attribute:", at - 1))
      				at += "Attribute:".length();
      			else
      			if(label.startsWith("Role:", at - 1))
	      			at += "Role:".length();
      			else
        			continue;

      			// check for name match
      			at = label.indexOf ('%',at);
      			// The name must not go on in the label, so the name "count" does not match "%counter".
      			int end = at + 1 + name.length();
      			if (at == -1 || !label.startsWith (name, at + 1)
      			    || end < label.length() && Character.isJavaIdentifierPart (label.charAt (end)))
	      			continue;	// attribute Javadoc has a different name

      			// found Javadoc with attribute name, generate it and return
      			return ((CommentDocRose)node1).buildJavadoc(start);
      		}
      		continue;
    	}
    	if(node.type() == 207 || node.type() < 4)
      		continue;
    	br = false;
    }

    // no Javadoc found, no result
    return null;
  }

  public String getContent() {
    return "";
  }

  /**
   * Returns null for any node that is not a class, declaration or field, or when no matching
   * comment follows.
   */
  public static CommentNode findCommentFor(ParseNode node) {
    ParseNode at = node;
    CommentNode r = null;
    if(at instanceof ClassScope)
      r = findCommentWithPrefix("Class:", at);
    else
    if(at instanceof Declaration)
      r = findCommentWithPrefix("Operation:", at);
    else
    if((at instanceof AskField))
      r = findAttributeTag(at);
    return r;
  }

  private static CommentNode findCommentWithPrefix(String label, ParseNode start) {
    ParseNode node = start;
    for(;;)
    {
      node = node.nextSibling();
      if(node == null || node.type() == 4)
        return null;
      if(node.type() == 16)
      {
	CommentNode node1 = (CommentNode)node;
	if(node1.getKind() == 2 && (node instanceof CommentDocLinkRose))
	  return node1;
	if(node1.getKind() != 2 || !(node instanceof CommentDocRose))
	  continue;
	String tagText = node1.getText();
	int at = 4;
	char ch = tagText.charAt(at++);
	while((ch == 32 || ch == 9))
	  ch = tagText.charAt(at++);
	// A link comment already present is returned as is, so the javadoc is only built once per
	// owner.
	if(tagText.startsWith(label, at - 1))
	  return ((CommentDocRose)node1).buildJavadoc(start);
      }
      if(node.type() == 207 || node.type() < 4)
        continue;
      break;
    }
    return null;
  }

  public AskTag findTag(String name) {
      return null;
  }

  public void dump() {
    System.out.println("AskCommentDocRose <begin>='" + text + '\'');
    super.dump();
    System.out.println("AskCommentDocRose <end>");
  }

  public void removeTag(AskTag atag) {
  }

  public void setLabel(String label){
  }

  public void setContent(String label){
  }

  public void ensureTags() {
  }

  public Enumeration getTags() {
      return EmptyEnumeration2.getEmpty();
  }

  public void ensureTree() {
  }
}
