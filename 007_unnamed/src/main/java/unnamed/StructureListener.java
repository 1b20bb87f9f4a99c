package unnamed;

import java.util.EventListener;

/**
 * Listener of changes to the version-controlled file structure (VcsEvent kinds 1, 2, 3: an
 * entry added, changed, removed).
 */
public interface StructureListener extends EventListener {
    void onAdded(VcsEvent event);

    void onChanged(VcsEvent event);

    void onRemoved(VcsEvent event);
}
