// Stand-in for the missing UI toolkit (not the original): the renderer a list draws its rows with.
package unnamed;

public interface bw {
	LayoutResult layoutItem(LayoutRequest list, Object value, int index, boolean selected);

	LayoutResult prepareItem(LayoutRequest list);
}
