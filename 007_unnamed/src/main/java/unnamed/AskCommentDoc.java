/*
 * Doc-comment node whose prefix is an apostrophe plus '*': writing adds the '*' only at nesting
 * level 0, and scanning can step one past a '*' after the apostrophe. Elements it creates inside
 * itself are QuoteCommentBlock nodes, and every instance reads them with the one static LEXER.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * Ask syntax for VBasic Doc-comment ('*...)
 */

public class AskCommentDoc extends CommentBlockLS {

    // Shared lexer for doc comments.
    public static TagStartOptions LEXER = 
        new SingleQuoteScanner(new Scaner(new CharStreamSource()));

    public AskCommentDoc() {
    }

    public AskCommentDoc(ParseNode start, ParseNode end, Scope outer) {
        super(start, end, outer);
    }

    public AskCommentDoc(String text) {
        super(text);
    }

    // Appends the apostrophe, plus '*' at nesting level 0.

    public void appendPrefix(StringBuffer buffer, int nestLevel) {

        ApostropheSupport.appendApostrophe(buffer);

        if (nestLevel == 0)
            buffer.append("*");
        
    }
    
    public int scanPrefix(char[] source, int start, int end) {

        // The index comes from ApostropheSupport; it grows by one only when an apostrophe was
        // found (not -1), end is 0 and the character at start + value is '*'.
        int value = ApostropheSupport.indexOfApostrophe(source, start, end);
        
        if ((value != -1) && 
            (end == 0) &&
            (source[start + value] == '*')) {
            value++;
        }
        
        return value;
    }
    
    public Object clone() {

        AskCommentDoc begin = new AskCommentDoc();
        return copyInto(begin);

    }

    public TagStartOptions getScanner() {
        return LEXER;
    }
    
    public SourceTag createElement() {
        return new QuoteCommentBlock();
    }
    
    public AskTag createBlock(String opened, String closed) {
        return new QuoteCommentBlock(opened, closed);
    }

    public void printDebug() {
        System.out.println("AskCommentDocVB='" + getText() + "'");
    }
}
