/*
 * Contract for the integration dialog: showDialog returns one of the four action codes below, and
 * the getters report what the user chose.
 */
package unnamed;

public interface IntegrationDialog {
  public static final int ACTION_ACTIVATE = 1;
  public static final int ACTION_RESTART = 2;
  public static final int ACTION_DEACTIVATE = 3;
  public static final int ACTION_CHANGE_PROPERTIES = 4;

  public java.lang.String getHomePath();

  public java.lang.String getRepositoryPath();

  public java.awt.Component getComponent();

  public boolean isCoreLaunchSelected();

  public int showDialog();
}
