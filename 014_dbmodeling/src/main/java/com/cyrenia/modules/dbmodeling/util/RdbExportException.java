package com.cyrenia.modules.dbmodeling.util;

/**
 * This exception indicates that some problems were detected while
 * exporting an RWI package or diagram to an RDB model.
 */
public class RdbExportException extends Exception
{}
