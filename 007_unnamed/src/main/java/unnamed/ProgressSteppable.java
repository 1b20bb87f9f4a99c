package unnamed;

/**
 * A progress display that can show how many steps the current work has.
 */
public interface ProgressSteppable {
	void setStepCount(int stepCount);
}
