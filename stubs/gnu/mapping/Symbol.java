// Stand-in for Kawa's gnu.mapping.Symbol (the Kawa these screens were built for is not served):
// a name that environments bind.
package gnu.mapping;

public abstract class Symbol {
  private final String name;

  protected Symbol(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
