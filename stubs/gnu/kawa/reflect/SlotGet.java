// Stand-in for Kawa's gnu.kawa.reflect.SlotGet: reads a public field named at run time.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;

public class SlotGet {
  /**
   * Given an object and a field name, the value of that public field.
   */
  public static final Procedure field = new Procedure() {
    @Override
    public Object applyN(Object[] args) throws Throwable {
      return args[0].getClass().getField(args[1].toString()).get(args[0]);
    }
  };
}
