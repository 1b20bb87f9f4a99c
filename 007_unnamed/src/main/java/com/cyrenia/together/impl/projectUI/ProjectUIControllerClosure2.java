package com.cyrenia.together.impl.projectUI;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

/**
 * Validation query that never returns normally: every path ends in a ValidationException whose
 * code tells the outcome.
 */
public class ProjectUIControllerClosure2 extends VoidQuery
{
  public final ProjectUIController controller;
  public Query query;

  public ProjectUIControllerClosure2(ProjectUIController controller)
  {
    this(controller, null);
  }
  public ProjectUIControllerClosure2(ProjectUIController controller, Query query)
  {
    this.controller = controller;
    this.query = query;
  }

  public Object execute(Context context)
  {
    // Without an inner query the result is code 3, the same as for a writable file.
    if (query != null) {
      String path = (String)query.execute(context);
      if (path != null) {
	VirtualFile virtualFile = VirtualFileAccess.getVirtualFile(path);
	// A file that exists and is writable gives 3; a missing or read-only file gives 2; a null path
	// gives 1.
	if (virtualFile != null && virtualFile.isWritable()) {
	  throw new ValidationException(3);
	} else {
	  throw new ValidationException(2);
	}
      } else {
	throw new ValidationException(1);
      }
    } else {
      throw new ValidationException(3);
    }
  }
}
