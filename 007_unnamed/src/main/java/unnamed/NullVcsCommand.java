/*
 * Unnamed command that is disabled and hidden; its runs return null, and it is never available or
 * visible.
 */
package unnamed;

public class NullVcsCommand extends AbstractVcsCommand {

	public static NullVcsCommand instance = null;

	public NullVcsCommand() {
		super(null);
		enabled = false;
		hidden = true;
	}

	@Override
	public VcsCommandResult executeCommand(VcsFile file, VcsCommandArgs args) {
		return null;
	}

	@Override
	public VcsCommandResult executeCommandOnFiles(VcsFile file,
			VcsCommandArgs args, String[] files) {
		return null;
	}

	/**
	 * Created on the first call, after which the same instance is returned.
	 */
	public static NullVcsCommand getInstance() {
		if (instance == null) {
			instance = new NullVcsCommand();
		}
		return instance;
	}
	
	@Override
	public boolean isAvailableFor(VcsFile file) {
		return false;
	}
	
	@Override
	public boolean isVisibleFor(VcsFile file, String projectFullPath) {
		return false;
	}

	@Override
	public void initOptions() {
	}
}
