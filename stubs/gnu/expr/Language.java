// Stand-in for Kawa's gnu.expr.Language: the language that a module's code runs in.
package gnu.expr;

public class Language {
  private static Language defaults;

  public static void setDefaults(Language language) {
    defaults = language;
  }
}
