/*
 * Holds a token list with its end name, owning scope table, a short index and a flag that starts
 * cleared.
 */
package unnamed;

public class TokenRecord {
    public short               index;
    public boolean             flagged;
    public ParseNodeList      tokens;
    public AskName end;
    public AskScopeTable             owner;

    public TokenRecord(AskName end, ParseNodeList tokens, int index, 
            AskScopeTable owner){
        this.end = end;
        this.tokens = tokens;
        // The index is narrowed to short, so values outside -32768..32767 wrap, e.g. 40000 becomes
        // -25536.
        this.index = (short)index; 
        this.owner = owner;
        flagged = false; 

    }

    public ParseNodeList copyTokens(){
        // Returns whatever copyAndReset produces rather than the stored list itself.
        return tokens.copyAndReset();
    }

    /**
     * @return the stored token list itself
     */
    public ParseNodeList getTokens(){
        return tokens;
    }


    public AskScopeTable getOwner(){
        return owner;
    }


    public String getName(){
        // Delegates to the end name, so a null end makes this throw NullPointerException.
        return end.getName();
    }


    public int getIndex(){
        return index;
    }


    public final boolean isFlagged(){
        return flagged;
    }


    public final void clearFlag(){
        flagged = false;
    }


    public final void setFlag(){
        flagged = true;
    }
}
