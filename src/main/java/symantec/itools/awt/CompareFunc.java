package symantec.itools.awt;

/**
 * Ordering test used when sorting. CompareFuncCB is the public subtype that adds swap
 * notification.
 */
interface CompareFunc {

    /*@ Function which determines whether object "o1" is considered 'less than'
      object "o2".
      Returns 'true' if the object "o1" is considered 'less than' o2, where 'less
      than' is an arbitrary (and user supplied) ordering  relation on some group
      of objects.
    @*/
    public abstract boolean lessThan(Object o1,Object o2);

}
