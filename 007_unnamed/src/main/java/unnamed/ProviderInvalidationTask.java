/*
 * Runs one queued provider invalidation: the named provider type invalidates all its providers,
 * and if that ID is the manager's configured provider, the manager's projects and commands are
 * dropped and then rebuilt. VcsManager.invalidateProvider records the ID in pendingInvalidations
 * and queues this task with the IDE. Removing the ID as the last step lets a later invalidation of
 * the same ID be queued again.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;

public final class ProviderInvalidationTask implements Runnable {
    public final VcsManager manager;
    public final String providerId;

    public ProviderInvalidationTask(String providerId, VcsManager manager) {
        this.providerId = providerId;
        this.manager = manager;
    }

    public void run() {
        final VcsProviderType providerType = this.manager.getProviderType(this.providerId);
        this.manager.getPreferences().getBoolean("vcs.option.defaultOffline");
        if (providerType != null) {
            providerType.invalidateAllProviders();
        }
        if (this.providerId != null && this.providerId.equals(this.manager.getProviderClassName())) {
            this.manager.rootManager.disposeProjects();
            this.manager.commandRegistry.clearCommands();
            // The rebuild is skipped when the provider is not initialized or a project open or
            // close is in progress; unsaved files are saved first, and roots are synced only for
            // an open project.
            if (this.manager.isProviderReady() && !this.manager.getPreferences().isClosing() && !this.manager.getPreferences().isOpening()) {
                if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements()) {
                    IdeAccess.getIdeManager().saveAll();
                }
                this.manager.commandRegistry.registerCommands(this.manager.getActiveProviderType());
                if (ProjectAccess.getProject().isOpen()) {
                    this.manager.rootManager.syncRoots();
                }
            }
        }
        this.manager.pendingInvalidations.remove(this.providerId);
    }
}
