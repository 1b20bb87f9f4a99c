package unnamed;

/**
 * A call found in an expression (a function or method called with arguments), as the term
 * extractor and the symbol browser see it.
 */
public interface CallTerm {

    /** The argument terms of the call. */
    Object[] getArgs();
}
