package unnamed;

// ProjectInfoAccess is used for allowing _retrive_ ProjectInfo object from inside of any class of this amplification.
// You have to fill in it by yourself.

public class ProjectInfoAccess
{
  static public ProjectInfo project = null;

  static public ProjectInfo getProject()
  {
    if( project == null) return null;

    return project;
  }

  static public void setProject( ProjectInfo pinfo0)
  {
      // Null is reported but still stored.
      if( pinfo0 == null) System.out.println( "ProjectAccess.setProject error. Set pointer to null!");
      project = pinfo0;
      // This is mirrored so ClassPathSettings.getProject returns the same object.
      ClassPathSettings.setProject( project);
  }
}
