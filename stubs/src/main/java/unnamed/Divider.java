// Stand-in for the missing UI toolkit (not the original): the layout that leaves components where they are placed.
package unnamed;

public class Divider {
}
