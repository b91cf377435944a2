// Stand-in for Kawa's gnu.expr.ModuleMethod: a procedure of a module, called through its frame:
// the frame's matchN checks and stores the arguments, then its applyN runs the selector.
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;
import java.util.HashMap;
import java.util.Map;

public class ModuleMethod extends Procedure {
  /** A match code of this plus n says that argument n has the wrong type. */
  private static final int NO_MATCH_BAD_TYPE = 0xfff40000;

  private final ModuleBody module;
  public final int selector;
  private final Object name;
  /** The fewest arguments in the low 12 bits, the most above them (-1: any number). */
  private final int numArgs;
  private final Map<Object, Object> properties = new HashMap<>();

  public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
    this.module = module;
    this.selector = selector;
    this.name = name;
    this.numArgs = numArgs;
  }

  public void setProperty(Object key, Object value) {
    properties.put(key, value);
  }

  @Override
  public Object applyN(Object[] args) throws Throwable {
    int count = args.length;
    int most = numArgs >> 12;
    if (count < (numArgs & 0xfff) || (most >= 0 && count > most)) {
      throw ModuleBody.refused(this, count);
    }
    CallContext context = CallContext.getInstance();
    int code = count == 0 ? module.match0(this, context)
        : count == 1 ? module.match1(this, args[0], context)
        : count == 2 ? module.match2(this, args[0], args[1], context)
        : count == 4 ? module.match4(this, args[0], args[1], args[2], args[3], context)
        : ModuleBody.NO_MATCH;
    if (code < 0) {
      int position = code - NO_MATCH_BAD_TYPE;
      if (position > 0 && position <= count) {
        throw new WrongType(null, toString(), position, args[position - 1]);
      }
      throw ModuleBody.refused(this, count);
    }
    switch (context.pc) {
      case 0:
        return module.apply0(this);
      case 1:
        return module.apply1(this, context.value1);
      case 2:
        return module.apply2(this, context.value1, context.value2);
      default:
        return module.apply4(this, context.value1, context.value2, context.value3, context.value4);
    }
  }

  @Override
  public String toString() {
    return name == null ? "lambda" : name.toString();
  }
}
