// Stand-in for Kawa's kawa.lib.misc: symbol->string, string->symbol and force.
package kawa.lib;

import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import kawa.lang.Promise;

public class misc {
  public static String symbol$To$String(Symbol symbol) {
    return symbol.getName();
  }

  public static SimpleSymbol string$To$Symbol(CharSequence name) {
    return (SimpleSymbol) new SimpleSymbol(name.toString()).readResolve();
  }

  /**
   * A promise's value; any other argument is its own value.
   */
  public static Object force(Object arg) throws Throwable {
    return arg instanceof Promise ? ((Promise) arg).force() : arg;
  }
}
