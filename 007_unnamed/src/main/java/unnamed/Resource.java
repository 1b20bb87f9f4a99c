package unnamed;

/**
 * vcs command that creates no result and is always allowed
 */
public class Resource extends AbstractVcsCommand{

	/**
	   * Constructor
	 */
	public Resource(String templateName){
		// The command produces no result and is allowed for every file and action id.
		super(templateName);
	}


   /**
    * Returns no result.
    *
    * @param vcsFile vcs object spi interface element.
    *
    * @param args VcsCommandArgs result arguments of the VcsCommand.
    *
    * @return null
    *
    */
	public VcsCommandResult createResult(VcsFile vcsFile, VcsCommandArgs args){
		// Callers must accept a null result.
		return null;
	}

   /**
    * Returns no result.
    *
    * @param vcsFile vcs object spi interface element.
    *
    * @param args VcsCommandArgs result arguments of the VcsCommand.
    *
    * @param list array of String, list of files.
    *
    * @return null
    *
    */
	public VcsCommandResult createResultWithArgs(VcsFile vcsFile, VcsCommandArgs args, String[] list){
		return null;
	}

	/**
	 * Checks if this action is available
	 *
	 * @param file vcs object spi interface element.
	 *
	 * @return true;
	 */
	public boolean isAllowed(VcsFile file){
		return true;
	}

    /**
     * Return true.
     *
     * @param file vcs object spi interface element.
     *
     * @param id action id selected.
     *
     * @return true;
     */

	public boolean isAllowedFor(VcsFile file, String id){
		return true;
	}


	/**
	 * initialize
	 *
	 */

    public void initialize(){
    }
}
