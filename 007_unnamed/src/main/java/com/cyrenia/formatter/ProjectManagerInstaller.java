/*
 * Creates a new ProjectManager and passes it to ProjectManagers.setInstance when the static
 * install runs.
 */
package com.cyrenia.formatter;

import unnamed.ProjectManager;
import unnamed.ProjectManagers;

public class ProjectManagerInstaller extends ProjectManagers
{
  public static void install()
  {
    ProjectManagers.setInstance(new ProjectManager());
  }
}
