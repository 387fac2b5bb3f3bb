package unnamed;

/**
 * Draws the rows of the Options and bookmark choice lists in the screen's small font, on the
 * list's own colours: its selected style for the chosen row, its plain style for the others.
 */
final class ChoiceMeasurer implements bw {
	private final bk cell = new bk();

	ChoiceMeasurer(SurahScreen screen) {
		cell.b_6().a(SurahScreen.labelFont(screen));
		cell.c_5().a(SurahScreen.labelFont(screen));
		cell.c_5().b(0);
	}

	/**
	 * One cell is reused for every row, so each call overwrites the previous row's text and
	 * colours.
	 */
	public LayoutResult layoutItem(LayoutRequest list, Object value, int index, boolean selected) {
		cell.text = String.valueOf(value);
		// The row counts as selected when it is the list's index; the selected argument is not
		// used.
		cell.selected = index == list.index();
		cell.b_6().a(list.b_6().bg);
		cell.c_5().a(list.c_5().bg);
		return cell;
	}

	public LayoutResult prepareItem(LayoutRequest list) {
		return null;
	}
}
