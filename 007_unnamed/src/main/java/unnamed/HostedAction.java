package unnamed;

import javax.swing.Action;

/**
 * Ein Action die Kenntnis von ihrem Aufwirteknoten besitzt, muss dieses Interface implementieren.
 */
public interface HostedAction extends Action
{
        /**
         * Gives the action the view that hosts it.
         */
        public void setHostView(CommandContext control) ;
}
