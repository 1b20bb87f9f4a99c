package com.cyrenia.openapi.ide.config;

/**
 * An editor of configuration properties, made by
 * <code>IdeConfigManager.getConfigEditor</code> and shown by
 * <code>IdeConfigManager.showConfigEditor</code>.
 */
public interface IdeConfigEditor {
}
