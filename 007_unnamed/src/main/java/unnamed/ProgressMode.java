/*
 * Strategy that formats an indicator's text and applies count or fraction updates, reporting
 * change.
 */
package unnamed;

public interface ProgressMode {
	public String getText(ProgressIndicator indicator);

	public boolean updateCount(ProgressIndicator indicator, int value);

	public boolean updateFraction(ProgressIndicator indicator, double value);

}
