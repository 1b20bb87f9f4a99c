/*
 * When the application closes, uninitializes the provider type behind each ID in the global VCS
 * provider registry; nothing happens if no registry has been set.
 */
package unnamed;

import com.cyrenia.openapi.vcs.VcsProviderRegistry;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.together.service.application.ApplicationAdapter;
import com.cyrenia.together.service.application.ApplicationEvent;

import java.util.Enumeration;

public final class ApplicationClosingListener extends ApplicationAdapter {
    public void applicationClosing(final ApplicationEvent applicationEvent) {
        final VcsProviderRegistry registry = VcsProviderRegistryAccess.getRegistry();
        if (registry == null) {
            return;
        }
        final Enumeration registeredIDs = registry.registeredIDs();
        while (registeredIDs.hasMoreElements()) {
            // The raw Enumeration yields untyped IDs, so each is cast to String before its
            // provider type is fetched and uninitialized.
            registry.getProviderType((String)registeredIDs.nextElement()).unInitialize();
        }
    }
}
