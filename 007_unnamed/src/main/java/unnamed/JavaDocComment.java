package unnamed;

/** Block comment, starting with /**
 * and acceptable by JavaDoc.
 * <p>
 * Block starts with /**, following by doc lines, with tags.</p>
 */
public class JavaDocComment extends DocComment  {

    public String lastTag = null;

    public static String STAR_PREFIX = " *";

    public static String SPACE = " ";
    public final static String STAR_INDENT="  *";
    public final static String INDENT=" ";

    /** initialize blank comment */
    public JavaDocComment() {
        super();
    }

    public JavaDocComment(String data) {
        this.setContent(data);
    }

    public JavaDocComment(char content[],int offs,int count) {
        super(content,offs,count);
    }

    public JavaDocComment(char content[],int offs,int count,Scope scope) {
        super(content,offs,count,scope);
    }


    /** Add prefix (instead of space) to string buffer.
     * It is for rebuilding comment. */
    public void appendPrefix(StringBuffer sb,int line)
    {
        // comments in the design scope get no prefix
        LocalScope local = this.getOuterScope()==null?null:getOuterScope().getLocalScope();
        // Compared by value, so any scope named "design" suppresses the prefix.
        if (local!=null&&"design".equals(local.getName())) {
            return;
        }
        if (line!=0) {
          // Only lines after the first get the stored prefix, then a space.
          sb.append(this.getPrefix());
        }
        sb.append(SPACE);
    }

    /** Scan prefix (instead of space) and return its length
     * return -1, if there is no prefix. */
    public int scanPrefix(char[] raw,int start,int line)
    {
        char ch;
        int ind=start;
        if (line==0) {
            int bl = JAVADOC_OPEN.length();
            if (raw.length>=start+bl) {
                // check for first line
                int count=0;
                while (count<bl) {
                    ch = raw[ind];
                    if (ch==JAVADOC_OPEN.charAt(count)) {
                        count++;
                        ind++;
                        continue;
                    }
                    else {
                        return -1;
                    }
                }
                return count;
            }
            else {
                return -1;
            }
        }
        else {
            // for following lines
            ch = raw[ind];
            // Empty and blank line ends have no prefix; the NUL written after the text stops the
            // scan at the end.
            if (ch=='\0'||ch=='\n') {
                return -1;
            }
            else if (ch=='\r') {
                return -1;
            }
            while (ch==' '||ch=='\t') {
                ch = raw[++ind];
            }
            if (ch=='*') {
                // skip asterisks
                while (ch=='*')
                {
                    ch=raw[++ind];
                }
                // The prefix counts leading blanks and all asterisks, e.g. "  ** x" gives 4.
                return ind-start;
            }
            else {
                return -1;
            }
        }
    }

    public Object clone() {
        return copyTo(new JavaDocComment());
    }

    /** Find the longest line prefix in the comment and its tags
     * and remember it in lastTag.
     * If no prefix is found, the whitespace before the comment
     * followed by STAR_PREFIX is used.
     */
    public void computePrefix()
    {
        // The longest type 99 prefix, at top level or inside tags, is remembered; a prior value
        // sets the minimum.
        int maxIndent = lastTag==null?0:lastTag.length();
        boolean unparse = false;
        // build a temporary tree, if there is none
        if (tree==null) {
            unparse=true;
            ensureTree();
        }
        ParseNode node = tree.getFirst();
        while (node.getType()!=4) {
            if (node.getType() == 99) {
                if (node.getLength() > maxIndent) {
                    maxIndent = node.getLength();
                    this.lastTag = node.toString();
                }
            }
            else if (node.getType() == 95) {
                ParseNode tn = node.getTree().getFirst();
                while (tn.getType()!=4) {
                    if (tn.getType()==99) {
                        if (tn.getLength()>maxIndent) {
                            maxIndent=tn.getLength();
                            this.lastTag = tn.toString();
                        }
                    }
                    tn = tn.getNext();
                }
            }
            node=node.getNext();
        }
        if (maxIndent==0) {
            ParseNode last = this.getPrev();
            ParseNode first = null;
            // With no prefix found, the whitespace nodes before the comment plus " *" become the
            // prefix.
            while (last.getType()==0) {
                first=last;
                last=last.getPrev();
            }
            lastTag=first==null?STAR_PREFIX:new String(ParseNodeList.extractChars(first,this.getPrev()))+STAR_PREFIX;
        }
        // A tree built just for this scan is dropped again, leaving the comment as found.
        if (unparse) {
            tree.removeAll();
            tree=null;
        }
    }

    /** Copy content and flags */
    public Object copyTo(JavaDocComment zv) {
        zv.lastTag = lastTag;
        return super.copyTo(zv);
    }


    public SourceTag newTag() {
        return new DesignPrefixedTagLines(this);
    }

    public AskTag createTag(String name, String value) {
        return value==null?null:new DesignPrefixedTagLines(name,value,this);
    }

    public String getPrefix() {
        // The prefix is computed once and then cached in lastTag.
        if (lastTag==null) {
            computePrefix();
        }
        return lastTag;
    }

    /** Debug info */
    public void dump() {
        System.out.println("AskCommentjavaDoc='"+getContent()+"'");
    }


}
