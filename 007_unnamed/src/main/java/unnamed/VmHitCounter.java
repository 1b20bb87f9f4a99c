/*
 * Holds a countdown of hits for one breakpoint in one virtual machine. decrementHitCount lowers
 * the count before returning it, so a counter made with 3 returns 2 on its first call, and nothing
 * stops it from going below zero.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;

// ----------------------------------------------------
public class VmHitCounter {

  public int hitCount;
  public VirtualMachine machine;
  public final JdiBreakpoint owner;

  // ----------------------------------------------------
  public VmHitCounter(JdiBreakpoint owner, int hitCount, VirtualMachine machine) {
    this.owner = owner;
    this.hitCount = hitCount;
    this.machine = machine;
  }

  // ----------------------------------------------------
  public int decrementHitCount() {
    return --hitCount;
  }

  // ----------------------------------------------------
  public VirtualMachine getMachine() {
    return machine;
  }

} // ~VmHitCounter
