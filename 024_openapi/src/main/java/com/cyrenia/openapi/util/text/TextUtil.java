package com.cyrenia.openapi.util.text;

/**
 * Text helpers of the module API (macro expansion, replacing, prefixes). The IDE's
 * <code>com.cyrenia.together.util.text.TextUtil</code> holds them; this name hands them
 * on to modules.
 */
public class TextUtil extends com.cyrenia.together.util.text.TextUtil {
}
