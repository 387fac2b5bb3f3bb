// Stand-in for the missing UI toolkit (not the original): the plain row renderer, a label per row.
package unnamed;

class at implements bw {
	private final bk cell = new bk();

	at(boolean numbered) {
		// rows are not numbered by this stand-in
	}

	public LayoutResult layoutItem(LayoutRequest list, Object value, int index, boolean selected) {
		cell.text = "" + value;
		cell.selected = selected;
		return cell;
	}

	public LayoutResult prepareItem(LayoutRequest list) {
		return null;
	}
}
