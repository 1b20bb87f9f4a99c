/*
 * Combines font and surface properties into one interface.
 */
package com.cyrenia.modules.gendoc.templatemanager;

public interface TmplVisualProperties extends TmplFontProperties, TmplSurfaceProperties {
}
