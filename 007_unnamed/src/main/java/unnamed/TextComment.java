package unnamed;

/** Model for comments, using parsed token tree.
 * Subclasses override scanPrefix(), appendPrefix(),
 * getPrefix() and wrapDelimiters().
 */
public abstract class TextComment extends AbstractComment {

    /** Parsed text */
    public ParseNodeList tree = null;
    /** Scan prefix (instead of space) and return its length
     * return -1, if there is no prefix. */
    public int scanPrefix(char[] raw,int start,int line) {
        // Zero means an empty prefix; subclasses return -1 when the line has no prefix.
        return 0;
    }
    /** Add prefix (instead of space) to string buffer.
     * It is for rebuilding comment. */
    public void appendPrefix(StringBuffer sb,int line) {
    }

    /** Get prefix, instead of space around line starts.
     * This should be used to add tags in any right form.
     */
    public String getPrefix() {
        return "";
    }

    /** Initialize blank comment */
    public TextComment() {
        super();
    }

    public TextComment(String data) {
        super(data);
    }

    public TextComment(char content[],int offs,int count) {
        super(content,offs,count);
    }

    public TextComment(char content[],int offs,int count,Scope scope) {
        super(content,offs,count,scope);
    }

    /** Enclose text in comment with delimiters */
    public void wrapDelimiters(StringBuffer sb) {
    }

    public Object copyTo(TextComment zv) {
        Object ret =  super.copyTo(zv);
        zv.tree=null;
        zv.setText(this.getText());
        return ret;
    }
    
    /** Extract content from comment
     */
    public String getContent() {
        int length = this.getLength();
        StringBuffer sb = new StringBuffer(length);
        // The buffer is reallocated and filled inside the lock, which is held on the class.
        synchronized(TextComment.class) {
            // The shared buffer needs one extra slot for the terminating NUL that scanPrefix may read.
            if (CHAR_BUFFER.length<length+1) {
                CHAR_BUFFER = new char[length+512];
            }
            char[] raw= CHAR_BUFFER;
            this.copyChars(raw,0);
            raw[length]=(char)0; // append NULL
            int lineno = 0;
            /* scan lines, skipping prefixes
                  and then each line before eol
             */
            int ind = 0;
            // Each pass handles one line, copying it without its prefix but with its line end;
            // "\r\n", "\r" and "\n" all end a line.
            for (; ind < length; lineno++) {
                int linestart=ind;
                int pfx = scanPrefix(raw, linestart,lineno);
                // skip prefix, if any
                if (pfx==-1) {
                    pfx = 0;
                }
                ind+=pfx;
                int copystart=linestart+pfx;
                char ch=' ';
                // scan to eol and
                while (ind<length&&(ch=raw[ind])!='\n') {
                    if (ch=='\r') {
                        if (ind+1<length&&raw[ind+1]=='\n') {
                            ind++;
                        }
                        break;
                    }
                    ind++;
                }
                // step over the line end
                if (ind<length) {  ind++; }
                sb.append(raw,copystart,ind-copystart);
            }
        }
        return sb.toString();
    }
    public static char[] CHAR_BUFFER = new char[2048];

    /** Set not parsed text */
    public void setText(String data) {
        tree = null;
        // rebuild content from prefix
        int length = data.length();
        StringBuffer sb = new StringBuffer(length+256);
        // Here the buffer is filled after the lock is taken.
        synchronized(TextComment.class) {
            if (CHAR_BUFFER.length<length+1) {
                CHAR_BUFFER = new char[length+512];
            }
            data.getChars(0,length,CHAR_BUFFER,0);
            CHAR_BUFFER[length]=(char)0; // append NULL
            char[] raw=TextComment.CHAR_BUFFER;
            int lineno = 0;
            /* scan lines, skipping prefixes
                     and then each line before eol;
                     at least one line is handled
             */
            int ind = 0;
            // do-while handles at least one line, so empty text still receives a first-line
            // prefix.
            do {
                int linestart=ind;
                int pfx = scanPrefix(raw, linestart,lineno);
                if (pfx==-1) {
                    // no prefix, add our one
                    appendPrefix(sb,lineno)   ;
                    pfx=0;
                }
                // skip prefix
                ind+=pfx;
                char ch=' ';
                // scan to eol and
                while (ind<length&&(ch=raw[ind])!='\n') {
                    if (ch=='\r') {
                        if (ind+1<length&&raw[ind+1]=='\n') {
                            ind++;
                        }
                        break;
                    }
                    ind++;
                }
                // step over the line end
                if (ind<length) { ind++; }
                sb.append(raw,linestart,ind-linestart);
                lineno++;
            } while (ind < length);
            // Delimiters are added after all lines, then the result is stored by the superclass,
            // which notifies.
            wrapDelimiters(sb);
        }
        super.setText(sb.toString());
    }

    /** Insert node as the last token in comment
     */
    public void insertNode(ParseNode node) {
        ParseNode lastTag = tree.findLastOfType(95);
        if (lastTag==null) {
            // With no tags yet, the node follows the first node of type 98, and an empty fencepost
            // plus the prefix text before '*' are placed before the next non-type-0 node.
            node.attachAfter(tree.findFirstOfType(98));
            insertPrefixAfter(node);
            ParseNode fp = node.getNext();
            while(fp.getType()==0){
              fp = fp.getNext();
            }
            if (fp.getType()==1) // the comment's own line end follows ("/**\n */")
              return;
            new EmptyNode().attachBefore(fp);
            StringBuffer sb = new StringBuffer();
            appendPrefix(sb,1);
            String prefix = sb.toString();
            int iStar = prefix.indexOf("*");
            if(iStar != -1){
              prefix = prefix.substring(0,iStar);
              new TextBlock(prefix).attachBefore(fp);
            }
        }
        else {
            // Otherwise the node goes after the last tag, keeping tag order.
            node.attachAfter(lastTag);
            insertPrefixAfter(node);
        }
    }

    /** Insert extra prefix after given node (named apart from ParseNode.insertAfter, which links a node in) */
    public void insertPrefixAfter(ParseNode node)
    {
        // create a fencepost
        EmptyNode fp = new EmptyNode();
        // A fencepost and a line prefix of type 99 go before the node, so it begins its own
        // prefixed line.
        fp.attachBefore(node);
        StringBuffer sb = new StringBuffer();
        appendPrefix(sb,1);
        TextBlock txb = new TextBlock(sb.toString());
        txb.setType(99);
        txb.attachBefore(node);
    }


    /** Insert extra prefix before given node */
    public void insertPrefixBefore(ParseNode node) {
        StringBuffer sb = new StringBuffer();
        appendPrefix(sb,1);
        TextBlock txb = new TextBlock(sb.toString());
        txb.setType(99);
        // The prefix and a fencepost are attached after the node, the fencepost ending up first.
        txb.attachAfter(node);
        EmptyNode fp = new EmptyNode();
        fp.attachAfter(node);
    }

}
