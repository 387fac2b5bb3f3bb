package unnamed;

/**
 * The "Verse N" chosen in the bookmark list becomes the verse that GOTO jumps to.
 */
final class BookmarkChoiceListener implements ActionListener {
	private final SurahScreen owner;

	BookmarkChoiceListener(SurahScreen owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		LayoutRequest list = (LayoutRequest) e.getSource();
		String name = (String) list.items[list.a_13()];
		// Rows read "Verse N". The number after the first space is parsed, so "Verse 7" gives 7.
		SurahScreen.setZoomVerse(owner, Integer.parseInt(name.substring(name.indexOf(' ') + 1)));
	}
}
