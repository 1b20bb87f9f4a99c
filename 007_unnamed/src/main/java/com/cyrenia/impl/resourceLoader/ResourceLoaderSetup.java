/*
 * Builds an ImageLoader from the given argument and installs it through the inherited static
 * setLoader.
 */
package com.cyrenia.impl.resourceLoader;

import unnamed.ImageLoader;
import unnamed.ResourceLocator;

public class ResourceLoaderSetup extends ResourceLocator {

  public ResourceLoaderSetup() {
    super();
  }
  
  public static void execute(String arg) {
    ImageLoader loader = new ImageLoader(arg);
    setLoader(loader);
  }

}
