package com.cyrenia.together.impl.ide;

/**
 * Lock object guarding IdeManagerImpl's error info.
 */
public final class IdeManagerImplClosure3 {
}
