// Stand-in for the missing UI toolkit (not the original): another name of the stacking layout bv.
package unnamed;

public class LayoutSpec extends bv {
	public LayoutSpec(int axis) {
		super(axis);
	}
}
