// Stand-in for the missing UI toolkit (not the original): a border; this stand-in draws no borders.
package unnamed;

public class cg {
}
