// Stand-in for the missing UI toolkit (not the original): the layout that stacks components top to bottom.
package unnamed;

public class LayoutSpec {
	public LayoutSpec(int axis) {
	}
}
