package unnamed;

/*
    We use this class to hold file, line, column info
*/
public class FilePosition
{

	public int line;
	public int column;
	public String fileName;

	/**
	 * Set once, at construction, to the filter whose locator created this position.
	 */
	public final BlankToolFilter owner;

	public FilePosition( final BlankToolFilter i_owner )
	{
		owner = i_owner;
	}

}
