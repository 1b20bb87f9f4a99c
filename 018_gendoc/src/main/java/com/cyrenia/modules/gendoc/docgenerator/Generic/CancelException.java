package com.cyrenia.modules.gendoc.docgenerator.Generic;

/** User cancelling exception. Isn't thrown outside. */
class CancelException extends Exception {
}
