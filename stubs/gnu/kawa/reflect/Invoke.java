// Stand-in for Kawa's gnu.kawa.reflect.Invoke: make, a new instance of a class named at run time.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Invoke {
  /**
   * Given a class name and arguments, a new instance built by the constructor that takes them.
   */
  public static final Procedure make = new Procedure() {
    @Override
    public Object applyN(Object[] args) throws Throwable {
      Class<?> type = Class.forName(args[0].toString());
      return invoke(type.getConstructors(), type.getName(), null, Arrays.copyOfRange(args, 1, args.length));
    }
  };

  /**
   * Calls the first of the candidates with that name and as many parameters as there are
   * arguments, on target when it is a method, and throws what it throws.
   */
  public static Object invoke(Executable[] candidates, String name, Object target, Object[] args) throws Throwable {
    for (Executable candidate : candidates) {
      if (candidate.getName().equals(name) && candidate.getParameterCount() == args.length) {
        try {
          return candidate instanceof Method ? ((Method) candidate).invoke(target, args) : ((Constructor<?>) candidate).newInstance(args);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
    }
    throw new NoSuchMethodException(name + " with " + args.length + " arguments");
  }
}
