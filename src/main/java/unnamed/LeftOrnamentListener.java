package unnamed;

/**
 * The left ornament opens the previous chapter (ShowSurah wraps 1 to 114).
 */
final class LeftOrnamentListener implements ActionListener {
	private final SurahScreen owner;

	LeftOrnamentListener(SurahScreen owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		SurahScreen.release(owner);
		// From chapter 1 this asks for chapter 0. It always opens at verse 1.
		SurahScreen.app(owner).ShowSurah(SurahScreen.surahInfo(owner).chapter - 1, 1, false, false);
	}
}
