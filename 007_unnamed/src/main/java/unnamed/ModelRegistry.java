package unnamed;

import java.util.Vector;

/**
 * The design models made in this session: a DiagramModel registers itself when it is made,
 * before ModelAccessHolder installs it as the model RwiModelAccess hands out.
 */
public abstract class ModelRegistry {
    public static Vector models = new Vector();

    public static void register(DiagramModel model) {
        if (!models.contains(model))
            models.addElement(model);
    }
}
