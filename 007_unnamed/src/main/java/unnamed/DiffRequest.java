/*
 * Describes one diff result: label, chunks, comment and whether it was parsed.
 */
package unnamed;

public interface DiffRequest {
	
	public String getLabel();
	public DiffChunk[] getModifications();
	public String getComment();
	public boolean isParsed();
	public void setLabel(String label);
}
