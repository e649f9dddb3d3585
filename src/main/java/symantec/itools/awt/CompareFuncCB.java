package symantec.itools.awt;

/**
 * Adds a notice after two objects are swapped, so data tied to them can be moved too.
 */
public interface CompareFuncCB extends CompareFunc{
  /*@ Callback for a swap of the data in "o1" and "o2", allowing the
      implementer to perform cleanup or additional movement.
    @*/
    public abstract void callBackSwap(Object o1,Object o2);

}
