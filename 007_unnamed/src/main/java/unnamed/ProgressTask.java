package unnamed;

/**
 * A named piece of work reported step by step: running without a known length until its total
 * is set, then counting done steps of the total.
 */
public class ProgressTask extends ProgressIndicator {
	public final String name;

	public ProgressTask(String name) {
		super(name);
		this.name = name;
	}

	public void setRunning(boolean running) {
		if (running) {
			setStep(name);
			startIndeterminate(true);
		} else {
			stop();
		}
	}

	public void setTotal(int total) {
		startCounting(false, total, null);
	}

	public void setProgress(int done) {
		setCount(done);
	}
}
