package unnamed;

/**
 * Installs the project of the stand-alone formatter: the instance set here is the project that
 * ProjectInfoAccess and ClassPathSettings hand out.
 */
public class ProjectManagers {
    public static void setInstance(ProjectInfo project) {
        ProjectInfoAccess.setProject(project);
    }
}
