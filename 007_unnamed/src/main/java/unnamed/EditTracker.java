package unnamed;

/** Object aware about changes in its model
 */
public interface EditTracker {

    /** Called, when tracking comment modified at the moment */
    public void markEdited();

    /** Called, when tracking comment modified at the moment
     */
    public void markChanged();
    
}
