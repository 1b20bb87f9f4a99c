package unnamed;

public abstract class AskKeywordBase extends ParseNode {

    /**
    * Constructor needed for clone().
    */
  public AskKeywordBase() {
  }

    public AskKeywordBase(int type, int kindNum) {
    super(type);
    kind = (short)kindNum;
  }

  /**
    * Copy method used by clone().
    */
  public Object copyTo(AskKeywordBase clone) {
    clone.kind = kind;
    return super.copyBaseInto(clone);
  }

    /**
     * Stored as a short, so keyword indexes must fit in 16 bits.
     */
    public short kind;             // Keyword number

}
