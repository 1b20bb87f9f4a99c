/*
 * Defines string keys for Gantt task properties, priorities, resources and link types, plus two
 * display colors, as interface constants that implementing or importing classes share.
 */
package unnamed;

import java.awt.Color;

public interface GanttKeys {
    /**
     * PREDECESSOR_LINK reuses PREDECESSOR, so both keys are the same string and cannot be told
     * apart by value.
     */
    final String SHAPE_TYPE_KEY = "$shapeType",
            ID_KEY = "id",
            DESCRIPTION_KEY = "description",
            CHIEF_PROGRAMMER = "ChiefProgrammer",
            CLASS_OWNER = "ClassOwner",
            ASSOCIATED_PERSON = "AssociatedPerson",
            DATE_START = "DateStart",
            DATE_PLANNED = "DatePlanned",
            DATE_ACTUAL = "DateActual",
            DONE = "Done",
            SOMETHING_HERE = "somethinghere",
            PRIORITY = "Priority",
            HIGH = "High",
            NORMAL = "Normal",
            LOW = "Low",
            ALIAS = "alias",
            TASK = "task",
            RESOURCE = "Resource",
            PERSON = "person",
            LINK_TYPE = "link_type",
            RELATED = "related",
            SUBTASK = "subtask",
            PREDECESSOR = "Predecessor",
            PREDECESSOR_LINK = PREDECESSOR,
            GANTT_MESSAGE = "GanttMessage";

    /**
     * Aliases of the standard AWT color constants.
     */
    final Color
            BLACK_COLOR = Color.black,
            YELLOW_COLOR = Color.yellow;

}
