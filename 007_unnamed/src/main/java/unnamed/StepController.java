/*
 * Issues JDI line-step requests (into, over, out) for the suspended thread of a debug process and
 * then resumes the VM. attach must run first to store the process and its event request manager.
 * Each request replaces existing step requests and carries an event handler under the "dbgr"
 * property. With smart stepping on, that handler compares where the thread stopped with
 * stepLocation and issues further steps to leave the rest of the same line or skippable methods,
 * then clears stepLocation.
 */
package unnamed;

import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.Event;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;

import java.util.ArrayList;
import java.util.List;

public class StepController
{
	public DebugProcess session;
	/**
	 * Location where a smart-step chain began; non-null while the chain is still issuing follow-up
	 * steps.
	 */
	public Location stepLocation;
	public EventRequestManager requestManager;

	public void attach( DebugProcess dp )
	{
		session = dp;
		requestManager = getVirtualMachine().eventRequestManager();
	}

	private void requestStep( int step_type )
	{
		// A step is requested only while the process is paused and has a suspended thread;
		// otherwise the call does nothing.
		if ( !session.isPaused() )
			return;
		if ( session.getSuspendedThread() == null )
			return;
		// JDI allows only one step request per thread, so all existing step requests are deleted
		// before a new one is created.
		requestManager.deleteEventRequests( new ArrayList(
				requestManager.stepRequests() ) );

		StepRequest request = requestManager.createStepRequest(
				session.getSuspendedThread(),
				StepRequest.STEP_LINE, step_type );

		DebuggerManager bkpt = DebuggerManager.getManagerFor( session.getVM() );

		// When an applet is started, the main class is excluded so stepping does not stop in it.
		if ( bkpt.isStartApplet() )
			request.addClassExclusionFilter( bkpt.getMainClassName() );

		if ( bkpt.isSmartStepEnabled() )
		{
			// Only the first step of a chain records its start, so follow-up steps from the
			// handler are compared against the original line.
			if ( stepLocation == null )
				stepLocation = session.getLocation();

			request.putProperty( "dbgr", new EventHandler() {
						public void handleEvent( DebugProcess session, Event e )
						{
							StepController controller = session.getStepper();
							controller.requestManager.deleteEventRequest( e.request() );

							Location prevLoc = controller.stepLocation;
							// A null start means the chain already ended, so no further step is
							// issued.
							if ( prevLoc == null )
								return;

							Location loc = session.getLocation();
							if ( loc != null )
							{
								boolean outside = false;
								try
								{
									outside = loc.lineNumber() != prevLoc
											.lineNumber()
											|| !loc.sourceName().equals(
													prevLoc.sourceName() );
								}
								catch ( Exception ex )
								{
									// If the line or source name cannot be read, the location is
									// treated as a different line.
									outside = true;
								}
								if ( outside ) // moved to another line or source
								{
									if ( isSkippable( session, loc ) )
									{
										controller.stepOut(); // further step is needed: out of the skipped method
										return;
									}
								}
								else
									// still on the same source line
								{
									controller.stepInto(); // step to next source
															// line to find out where the real next location is
									return;
								}
							}

							// Reached when the step lands somewhere acceptable or the location is
							// unknown; clearing it lets the next user step begin a new chain.
							controller.stepLocation = null; // deactivate custom
															// stepping logic
						}

						private boolean isSkippable( DebugProcess session,
								Location loc )
						{
							// Synthetic methods are skipped when isSyncSources is on, constructors
							// when isHideSystemClasses is on, and static initializers when
							// isAutoRefresh is on; the first match decides.
							boolean skip = false;
							Method method = loc.method();
							DebuggerSettings prj = DebuggerManager.getManagerFor(
									session.getVM() ).getProject();

							if ( prj.isSyncSources() )
							{
								if ( method.isSynthetic() ) // synthetic method
									skip = true;
							}

							if ( !skip )
								if ( prj.isHideSystemClasses() )
								{
									if ( method.isConstructor() )
										skip = true; // constructor is to be
														// skipped
								}

							if ( !skip )
								if ( prj.isAutoRefresh() )
									if ( method.isStaticInitializer() )
										skip = true; // static intializer is to
														// be skipped

							return skip;
						}
					} );

			// Enabled rows of the project's class filter table become exclusion filters, so the
			// step does not stop in those classes.
			List skip_classes = bkpt.getProjectData().getClassFilterModel().getRows();
			if ( skip_classes != null )
				addClassFilters( request, skip_classes );
		}
		else
		{
			// Without smart stepping the handler only deletes its request, giving one stop per
			// step command.
			request.putProperty( "dbgr", new EventHandler() {
						public void handleEvent( DebugProcess session, Event e )
						{
							StepController controller = session.getStepper();
							controller.requestManager.deleteEventRequest( e.request() );
						}
					} );
		}
		// The request must be enabled before resuming, or the thread would run on without a step
		// event.
		request.enable();
		session.resumeVM();
	}

	private void addClassFilters( StepRequest request, List list )
	{
		int cnt = list.size();
		for ( int i = 0; i < cnt; i++ )
		{
			TracedClass info = (TracedClass) list.get( i );
			if ( info.isEnabled() )
				request.addClassExclusionFilter( info.getName() );
		}
	}

	public void stepInto()
	{
		requestStep( StepRequest.STEP_INTO );
	}

	public void stepOut()
	{
		requestStep( StepRequest.STEP_OUT );
	}

	public void stepOver()
	{
		requestStep( StepRequest.STEP_OVER );
	}

	/**
	 * session is set only by attach, so this needs attach to have run.
	 */
	public VirtualMachine getVirtualMachine()
	{
		return session.getVM();
	}
}
