package unnamed;

/**
 * Installs the project of the stand-alone formatter: the instance set here is the project that
 * ProjectAccess2 and ClassPathSettings hand out.
 */
public class ProjectManagers {
    public static void setInstance(ProjectInfo project) {
        ProjectAccess2.setProject(project);
    }
}
