package unnamed;

/**
 * Supplies hover text and value details for the position at a given editor offset.
 */
public interface TokenValueProvider {
    /**
     Gets a string corresponding to specified offset in edited editor.
     */
    public String getValueText(EditorHandle handle, int offset);

	/**
	Gets SourceLocation object aggregating details obtained under offset
	*/
	public SourceLocation getValueInfo(EditorHandle handle, int offset);
}
