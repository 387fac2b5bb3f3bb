// Stand-in for the missing UI toolkit (not the original): the plain row renderer, a label per row.
package unnamed;

class at implements bw {
	private final boolean numbered;
	private final bk cell = new bk();

	at(boolean numbered) {
		this.numbered = numbered;
	}

	public LayoutResult layoutItem(LayoutRequest list, Object value, int index, boolean selected) {
		cell.text = (numbered ? (index + 1) + ". " : "") + value;
		cell.selected = selected;
		return cell;
	}

	public LayoutResult prepareItem(LayoutRequest list) {
		return null;
	}
}
