// Stand-in for the missing UI toolkit (not the original): another name of the border type cg.
package unnamed;

public class FontTrait extends cg {
}
