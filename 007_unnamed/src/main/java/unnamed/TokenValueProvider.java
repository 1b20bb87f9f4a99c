package unnamed;

/**
 * Supplies hover text and value details for the position at a given editor offset.
 */
public interface TokenValueProvider {
    /**
     Gets a string corresponding to specified offset in edited editor.
     */
    public String getValueText(DebugTarget handle, int offset);

	/**
	Gets SourceLocation object aggregating details obtained under offset
	*/
	public SourceLocation getValueInfo(DebugTarget handle, int offset);
}
