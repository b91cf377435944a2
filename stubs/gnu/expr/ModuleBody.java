// Stand-in for Kawa's gnu.expr.ModuleBody: a module's frame, which a ModuleMethod asks by selector
// to match its arguments (matchN) and then to run (applyN). These defaults refuse every selector.
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

public class ModuleBody {
  /** Returned by a match that takes no call of that many arguments. */
  static final int NO_MATCH = -1;

  public int match0(ModuleMethod proc, CallContext context) {
    return NO_MATCH;
  }

  public int match1(ModuleMethod proc, Object arg1, CallContext context) {
    return NO_MATCH;
  }

  public int match2(ModuleMethod proc, Object arg1, Object arg2, CallContext context) {
    return NO_MATCH;
  }

  public int match4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4, CallContext context) {
    return NO_MATCH;
  }

  public Object apply0(ModuleMethod proc) throws Throwable {
    throw refused(proc, 0);
  }

  public Object apply1(ModuleMethod proc, Object arg1) {
    throw refused(proc, 1);
  }

  public Object apply2(ModuleMethod proc, Object arg1, Object arg2) {
    throw refused(proc, 2);
  }

  public Object apply4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4) {
    throw refused(proc, 4);
  }

  static IllegalArgumentException refused(ModuleMethod proc, int count) {
    return new IllegalArgumentException("call to '" + proc + "' with " + count + " arguments");
  }

  /**
   * Puts the saved consumer back, then throws what the body threw, if anything.
   */
  public static void runCleanup(CallContext context, Throwable thrown, Consumer saved) {
    context.consumer = saved;
    if (thrown != null) {
      throw ModuleBody.<RuntimeException>rethrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
