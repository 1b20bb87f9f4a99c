package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiPackage;

/**
 * A model package with the default editing operations.
 */
public interface RwiPackageEx extends RwiPackage, RwiContainerEx {
}
