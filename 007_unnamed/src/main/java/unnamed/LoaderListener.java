package unnamed;

import java.util.EventListener;

/**
 * Told how a long load (the start-up, a project) goes: when it starts, progresses, finishes or
 * fails.
 */
public interface LoaderListener extends EventListener {

    void onLoadStarted(LoaderEvent event);

    void onLoadProgress(LoaderEvent event);

    void onLoadFinished(LoaderEvent event);

    void onLoadFailed(LoaderEvent event);
}
