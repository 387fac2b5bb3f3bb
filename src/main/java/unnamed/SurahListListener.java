package unnamed;

/**
 * A fire or tap on a verse row toggles that verse's bookmark.
 */
final class SurahListListener implements ActionListener {
	private final SurahScreen owner;

	SurahListListener(SurahScreen owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The row index is passed on as the displayed verse number.
		owner.toggleBookmark(((LayoutRequest) e.getSource()).a_13());
	}
}
