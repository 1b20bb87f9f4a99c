package unnamed;

/**
 * The stepping of a debug process (DebugProcess.stepper): StepController's line steps over,
 * into and out of the current line, with smart stepping and the skip-class filters of the
 * project. The name is kept for DebugProcess/RemoteDebugProcess, which hold one per process.
 */
public class Stepper extends StepController {
}
