/*
 * Hands out two shared SearchUI objects, one a FileSearchUIImpl and one a ModelSearchUIImpl. Each
 * is built on its first request and returned from its static field on every later call.
 */
package com.cyrenia.util.service.search;

import com.cyrenia.impl.searchUI.file.FileSearchUIImpl;
import com.cyrenia.impl.searchUI.model.ModelSearchUIImpl;

public abstract class SearchUIAccess
{
    public static SearchUI getFileSearchUI()
  {
    if (fileSUI == null)
      fileSUI = new FileSearchUIImpl();

    return fileSUI;
  }

    public static SearchUI getModelSearchUI()
  {
    if (modelSUI == null)
      modelSUI = new ModelSearchUIImpl();

    return modelSUI;
  }

    private static SearchUI fileSUI = null;

  private static SearchUI modelSUI = null;
}
