package unnamed;

public interface DiffRequest {
	
	public String getLabel();
	public DiffModification[] getModifications();
	public String getComment();
	public boolean isParsed();
	public void setLabel(String label);
}
