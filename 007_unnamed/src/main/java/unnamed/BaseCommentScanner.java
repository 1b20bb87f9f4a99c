package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * A Scanner class used by Together to parse (doc or block) comments into
 * a node list.
 *
 */
public class BaseCommentScanner implements TagStartOptions {
 
  // The following fields hold local variables of the object
  public AbstractComment source;     // source for the text comment parsed
  public char[] buffer = new char[1024];      // buffer where comment copied
  public int length = 0;             // length of the buffer  
  public ParseNode leadingNode;    // Node for leading chars. 
  public ParseNode trailingNode;   // Node for trailing chars.

  public static final char AT_SIGN = '@';  
  public Scaner scanner;
  
  public ParseNodeList currentGroup = null;
  public ParseNode currentNode = null;
  public int currentType = 0;
  /**
   * The fixed depth means an eleventh nested attach overruns this array.
   */
  public ParseNodeList[] groupStack = new ParseNodeList[10]; // Allow for 10 levels deep nesting.
  public int stackDepth = 0;

  	  
	/**
	 * Copies the text to the local buffer. If the text is too long, increases
	 * the local buffer capacity by the needed amount.
	 */
  private void loadText(String text) {
    length = text.length(); 
	// The extra slot holds the 0 terminator.
	if (length + 1 > buffer.length) {
	  buffer = null;
	  buffer = new char[length + 1];
	}

	text.getChars(0, text.length(), buffer, 0);
    buffer[length] = 0;
  }
  
  private void advance() {
  	currentNode = currentNode.getNext();
  	currentType = currentNode.getKind();
  }

  private void popGroup() {

  	stackDepth--;
  	ParseNodeList prev = groupStack[stackDepth];
  	// At the end token (kind 4) nothing is spliced back into the parent group.
  	if (currentType != 4)
  	  prev.spliceIn(currentNode, currentGroup);
  	currentGroup = prev;
  }
  
  /**
   * Creates an instance of the scanner.
   */  
  public BaseCommentScanner(Scaner scaner) {
  	scanner = scaner;
  }
  
  public String handleLeading(String text) {
    leadingNode = new EmptyText();
    leadingNode.setKind(98);
    return text;
  }
  
  public String stripTrailingNewline(String text) {
  	int length = text.length();
  	int trailingChars = 0;
  	
  	// "\r\n" must be tested before "\n" and "\r", since it also ends with either. The EmptyNode
  	// codes 2, 1 and 3 record which ending was removed.
  	if (text.endsWith("\r\n")) {
  	  trailingChars = 2;
  	  trailingNode = new EmptyNode((short) 2);
  	} else if (text.endsWith("\n")) {
  	  trailingChars = 1;
  	  trailingNode = new EmptyNode((short) 1);
    }
  	else if (text.endsWith("\r")) {
  	  trailingChars = 1;
  	  trailingNode = new EmptyNode((short) 3);
    } else
  	  trailingNode = new EmptyNode((short) 0);
  	  
    trailingNode.setKind(98);
    return text.substring(0, length - trailingChars);
  }
    
  private void processTagChain() {
  	SourceTag insideNode = source.newTag();
  	attach(insideNode, insideNode.getChildList());

    /* Skip past the first token. */
  	ParseNode lastGoodSpot = currentNode;
  	advance();

  	// The tag runs until kind 4 or 78 and is closed after the last kind 97 node seen. If there is
  	// none, it closes after its start node.
  	while (currentType != 4 && currentType != 78) {
  	  if (currentType == 97)
  	    lastGoodSpot = currentNode;
  	  advance();
  	}

    currentNode = lastGoodSpot;
    advance();
    popGroup();  	  
  }

  private void processNodeChain() {
  	ParseNode next = currentNode.getNext();
  	
  	// A nested tag is opened only when the next node is kind 96. Otherwise this just steps
  	// forward.
  	if (next.getKind() != 96) {
  	  currentNode = next;
  	  currentType = next.getKind();
  	  return;
  	}
  	  
  	SourceTag insideNode = source.newTag();
  	attach(insideNode, insideNode.getChildList());
  	   	  
    /* Skip past the first token. */
  	advance();

  	/* This is first node of our tag's text block. */
  	insideNode.setTextElement(currentNode);

  	/* Lookahead for the end of the tag, keeping track of the optimal position for
  	   the close tag operation. */
  	ParseNode lastGoodSpot = currentNode;
  	advance();

  	while (currentType != 78 && currentType != 4) {
  	  if (currentType == 97)
  	    lastGoodSpot = currentNode;
  	  advance();
  	}
  	  	
    /* Restore presumptive end-tag location. */
    currentNode = lastGoodSpot;  	  
    advance();
  	  	  	  	  
  	popGroup();
  }

  /**
   * This pushes the current group and makes child current, so popGroup returns to it.
   */
  private void attach(ParseNode childNode, ParseNodeList child) {
    childNode.setLink(currentNode);
    currentGroup.insert(childNode, child);

    /* Prepare for the next level of indentation: */
    groupStack[stackDepth++] = currentGroup;
    currentGroup = child;
  }

  /**
   * This drops references so no comment or nodes stay held between calls.
   */
  public void reset() {
  	currentGroup = null;
  	currentNode = null;
  	leadingNode = null;
  	trailingNode = null;
  	source = null;  	
  }

  /**
   * A top level parse method for comments. Input text must be a complete comment
   * text including the trailing and leading comment delimiters. The contents
   * of the comment is scanned for tags, which are then inserted into the node
   * list of the comment object.
   */  
  public synchronized ParseNodeList parseTag(AbstractComment comment) {  	
    /* Remember who came by... */
    source = comment;
    
    String text = comment.getText();

    if ((text == null) || (text.length() == 0))
      return new ParseNodeList();

    // The delimiters are split off before scanning and added back around the group at the end.
    text = stripTrailingNewline(handleLeading(text));
    loadText(text);
    ParseNodeList group = scanner.scan(buffer, ScanFilter.getIgnoringHandler());    

    currentGroup = group;
    currentNode = currentGroup.getFirst();
    currentType = currentNode.getKind();
    stackDepth = 0;
    ParseNode bufferingPos = null;
    
    scanLoop:
    while (currentType != 4) {
      switch (currentType) {
      case 97:
        // A run of kind 0 nodes, which kind 1 clears, is remembered so the tag started by kind 97
        // includes that run.
        if (bufferingPos != null) {
          currentNode = bufferingPos;
          currentType = currentNode.getKind();
        }
        
      	processTagChain();
      	break scanLoop;
      case 1: 
        bufferingPos = null;
        break;
      case 0: 
        if (bufferingPos == null)
          bufferingPos = currentNode;
        break;
      case 78: 
        break scanLoop;
      default: 
        break;
      }

      advance();
    }
            
    while (currentType != 4) {
      if (currentType == 78)
        processNodeChain();
      else
        advance();
    }
 
    group.addFirst(leadingNode);
    group.addLast(trailingNode);
 
    reset();
    return group;
  }
}
