// Stand-in for Kawa's gnu.kawa.functions.GetNamedPart: object:name, a member of an object.
package gnu.kawa.functions;

import gnu.kawa.reflect.Invoke;
import gnu.mapping.Procedure;

public class GetNamedPart {
  /**
   * Given an object and a method name, the procedure that calls that public method of the object.
   */
  public static final Procedure getNamedPart = new Procedure() {
    @Override
    public Object applyN(Object[] args) {
      Object target = args[0];
      String name = args[1].toString();
      return new Procedure() {
        @Override
        public Object applyN(Object[] callArgs) throws Throwable {
          return Invoke.invoke(target.getClass().getMethods(), name, target, callArgs);
        }
      };
    }
  };
}
