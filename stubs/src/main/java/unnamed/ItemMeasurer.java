// Stand-in for the missing UI toolkit (not the original): a row renderer that also measures rows of differing heights.
package unnamed;

public interface ItemMeasurer extends bw {
	Bounds measureItem(LayoutRequest list, Object value, int index, boolean selected);
}
