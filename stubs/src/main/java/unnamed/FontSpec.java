// Stand-in for the missing UI toolkit (not the original): another name of the border type cg.
package unnamed;

public class FontSpec extends cg {
}
