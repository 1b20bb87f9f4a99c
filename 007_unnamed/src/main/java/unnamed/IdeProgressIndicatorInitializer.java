/*
 * Installs the progress indicator factory, then a shared indicator whose listener comes from
 * ProgressBase.create() with no component; the listener is attached before the indicator is
 * published.
 */
package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;

public abstract class IdeProgressIndicatorInitializer extends IdeProgressIndicatorAccess {
	public static void initialize() {
		IdeProgressIndicatorAccess.setFactory(new ProgressIndicatorFactory());

		ProgressIndicatorImpl progressIndicator = new ProgressIndicatorImpl();

		progressIndicator.addListener( ProgressBase.create(), null );

		IdeProgressIndicatorAccess.setProgressIndicator(progressIndicator);
	}
}
