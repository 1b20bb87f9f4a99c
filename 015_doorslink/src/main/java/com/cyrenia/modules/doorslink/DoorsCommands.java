package com.cyrenia.modules.doorslink;

/**
 * Command strings exchanged with DOORS.
 * Each line of data is terminated by a new line character.
 *
 * Commands from DOORS to module:
 * 1) find element
 *    from DOORS:    "find_" -> "ID" ... -> "done_"
 * 2) synchronize by sending elements
 *    from DOORS:    "send_" -> "element" ... -> "done_"
 */
interface DoorsCommands
{
	// Status of Together Java
	String STATUS_DONE       = "done_"; //$NON-NLS-1$
	/**
	 * Status replies sent to DOORS; each travels as one newline-terminated line.
	 */
	String STATUS_ERROR      = "error_"; //$NON-NLS-1$
	String STATUS_NO_PROJECT = "no_project"; //$NON-NLS-1$

	// Separate commands for DOORS
	String DOORS_FIND        = "find_"; //$NON-NLS-1$
	String DOORS_SEND        = "send_"; //$NON-NLS-1$

	// Types of TJ objects which DOORS expects
	String NEW_OBJ           = "new_obj"; //$NON-NLS-1$
	String MODIFIED_OBJ      = "modified_obj"; //$NON-NLS-1$
	String DELETED_OBJ       = "deleted_obj"; //$NON-NLS-1$
	String SELECTED_OBJ      = "selected_obj"; //$NON-NLS-1$

	// Text names for incoming/outgoing data
	String DTL_SEND_NAME     = "name_"; //$NON-NLS-1$
	String DTL_SEND_TYPE     = "type_"; //$NON-NLS-1$
	String DTL_SEND_DOC      = "doc_"; //$NON-NLS-1$
	String DTL_SEND_STEREOTYPE = "stereotype_"; //$NON-NLS-1$
}
