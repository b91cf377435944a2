// Stand-in for Kawa's gnu.kawa.functions.Format: fills a format string's ~A directives.
package gnu.kawa.functions;

public class Format {
  /**
   * args[0] is the format; each ~A in it takes the next of the other arguments, as display prints
   * it, and ~~ is a tilde.
   */
  public static String formatToString(int column, Object[] args) {
    String format = args[0].toString();
    StringBuilder out = new StringBuilder();
    int next = 1;
    for (int i = 0; i < format.length(); i++) {
      char c = format.charAt(i);
      if (c == '~' && i + 1 < format.length()) {
        c = format.charAt(++i);
        out.append(c == 'A' || c == 'a' ? args[next++] : c);
      } else {
        out.append(c);
      }
    }
    return out.toString();
  }
}
