package com.cyrenia.together.impl.projectUI;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;

 /**
  * Query behind "newProject". With an argument query it starts a project only when that query
  * yields a non-null name. Without one, it always starts with no type.
  */
 public class ProjectUIController$1 extends VoidQuery {
  public final ProjectUIController controller;
  public Query query;

	/**
	 * The constructor of the query which takes no parameters
	 */
	public ProjectUIController$1(ProjectUIController controller){
	  this(controller, null);
  }
	/**
	 * The constructor of the query which takes a String as parameter
	 */
	public ProjectUIController$1(ProjectUIController controller, Query query){
	  this.controller = controller;
	  this.query = query;
  }
	
	public Object execute(Context context) {
		if (query != null) {
		  // The argument query must produce a String, otherwise the cast fails.
		  String project = (String) this.query.execute(context);
		  // if given, start new project
		  if (project != null)
		    controller.startNewProject(project);
		}
    else
      controller.startNewProject(null);
		
		return null;
	}
}
