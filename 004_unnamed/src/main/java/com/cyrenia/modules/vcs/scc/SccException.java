package com.cyrenia.modules.vcs.scc;

import unnamed.CommandException;

/**
 * Failure reported by the SCC provider DLL through <code>SccInterface</code>; thrown from inside
 * <code>ScmCommand.doIt</code>, so it is a <code>CommandException</code>.
 */
public class SccException extends CommandException {

  public SccException(String s) {
    super(s);
  }
}
