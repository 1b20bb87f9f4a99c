package unnamed;

/**
 * Common interface for the language tokenizers; the lookahead methods must leave the read position
 * unchanged.
 */
public abstract class Tokenizer
{
    /**
       @return true when non-empty source text was given.
     */
    abstract public boolean isReady();
    
    /**
     * Rewinds to the start of the current source text.
     */
    abstract public void reset();
   /**
       @return Token object containing complete current token's info.
     */
    abstract public Token nextToken();

    /**
       Counts the newlines before the next non-blank token without consuming input.
     */
    abstract public int skipNewlines();

    /**
       Looks ahead for the next significant token accepted by the statement state and returns its kind.
     */
    abstract public int nextType();

    /**
       Looks ahead for the keyword id at which the nesting depth falls back to zero, or 0.
     */
    abstract public int nextValue();

    /**
       Returns the keyword id or else the kind of the next non-blank token, 0 at the end of input.
     */
    abstract public int nextValueOrType();
} // Tokenizer
