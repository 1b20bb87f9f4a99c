/*
 * Common contract for generated controls: data presence, hyperlink target and text output.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

public interface GnrControl {
  boolean checkData();
  String getHRefName(GnrContext gnrContext);
  boolean hasHRef();

  // text stream
  String makeOutput(GnrContext gnrContext);
}
