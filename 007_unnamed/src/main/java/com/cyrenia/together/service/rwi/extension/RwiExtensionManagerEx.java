package com.cyrenia.together.service.rwi.extension;

import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;

/**
 * The extension manager as the IDE sees it: also takes the providers of the editing operations.
 */
public interface RwiExtensionManagerEx extends RwiExtensionManager {
    void registerDeleteProvider(RwiDeleteProvider provider);
    void registerCutProvider(RwiCutProvider provider);
    void registerCopyProvider(RwiCopyProvider provider);
    void registerPasteProvider(RwiPasteProvider provider);
    void registerCreateLinkProvider(RwiCreateLinkProvider provider);
    void registerEditLinkProvider(RwiEditLinkProvider provider);
}
