package com.cyrenia.openapi.ide.config;

import com.cyrenia.openapi.util.properties.IProperties;

/**
 * One level of the configuration (e.g. <code>$default</code> or <code>$project</code>):
 * named string properties.
 */
public interface IdeConfig extends IProperties {
}
