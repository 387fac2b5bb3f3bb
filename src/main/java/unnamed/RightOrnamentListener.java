package unnamed;

/**
 * The right ornament opens the next chapter (ShowSurah wraps 114 to 1).
 */
final class RightOrnamentListener implements ActionListener {
	private final SurahScreen owner;

	RightOrnamentListener(SurahScreen owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		SurahScreen.release(owner);
		// From chapter 114 this asks for 115. It always opens at verse 1.
		SurahScreen.app(owner).ShowSurah(SurahScreen.surahInfo(owner).chapter + 1, 1, false, false);
	}
}
