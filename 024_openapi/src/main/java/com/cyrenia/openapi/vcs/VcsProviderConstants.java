/*
 * Holds shared constants: command names, which DefaultVcsProvider puts into CapabilityException
 * messages, plus file status flags, file type flags and exec result codes.
 */
package com.cyrenia.openapi.vcs;

public interface VcsProviderConstants {

	public static final String CMD_GET_FILES = "getFiles";
	public static final String CMD_CHECKOUT_FILES = "checkOutFiles";
	public static final String CMD_CHECKIN_FILES = "checkInFiles";
	public static final String CMD_UNCHECKOUT_FILES = "unCheckOutFiles";
	public static final String CMD_ADD_FILES = "addFiles";
	public static final String CMD_REMOVE_FILES = "removeFiles";
	public static final String CMD_RENAME_FILE = "renameFiles";
	public static final String CMD_UPDATE_FILES = "updateFiles";
	public static final String CMD_GET_RAW_FILE_DIFF = "getRawDifference";
	public static final String CMD_SHOW_FILE_DIFF = "showDifference";
	public static final String CMD_SHOW_FILES_HISTORY = "showHistory";
	public static final String CMD_SHOW_FILE_PROPERTIES = "showProperties";
	public static final String CMD_SELECT_PROJECT = "selectProject";
	public static final String CMD_RUN_FRONTEND = "runFrontend";
	public static final String CMD_SET_FILES_LABEL = "setLabel";
	public static final String CMD_LOCK_FILES = "lockFiles";
	public static final String CMD_SHOW_ADVANCED = "showAdvancedOptions";
	public static final String CMD_UNLOCK_FILES = "unLockFiles";
	public static final String CMD_GET_MISSING_FILES = "getMissingFiles";
	public static final String CMD_GET_FILES_STATUSES = "getFilesStatuses";

	/**
	 * Because -1 has every bit set, a mask test such as (s & FILE_STATUS_LOCKED) != 0 is true for
	 * it; only an equality test tells it apart.
	 */
	public static final int FILE_STATUS_UNKNOWN = -1; // status unknown

	public static final int FILE_STATUS_NONE = 0;
	/**
	 * These are powers of two and can be combined, for example FILE_STATUS_CHECKEDOUT |
	 * FILE_STATUS_MODIFIED gives 5; FILE_STATUS_NONE, 0, is what DefaultVcsProvider.getFileStatus
	 * returns.
	 */
	public static final int FILE_STATUS_CHECKEDOUT = 1;
	public static final int FILE_STATUS_CHECKEDIN = 2;
	public static final int FILE_STATUS_MODIFIED = 4;
	public static final int FILE_STATUS_NEEDS_UPDATE = 8;
	public static final int FILE_STATUS_NEEDS_GET = 16;
	public static final int FILE_STATUS_LOCKED = 32;
	public static final int FILE_STATUS_CONFLICT = 64;

	/**
	 * These are also powers of two, so types can be combined with |.
	 */
	public static final int FILE_TYPE_AUTO = 1;
	public static final int FILE_TYPE_TEXT = 2;
	public static final int FILE_TYPE_BINARY = 4;
	public static final int FILE_TYPE_STORE_LATEST = 8;

	/**
	 * OK is 0 and ERROR is 1.
	 */
	public static final int EXEC_RESULT_ERROR = 1;
	public static final int EXEC_RESULT_OK = 0;

}
