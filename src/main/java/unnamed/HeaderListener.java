package unnamed;

/**
 * The chapter name in the header leads back to the index.
 */
final class HeaderListener implements ActionListener {
	private final SurahScreen owner;

	HeaderListener(SurahScreen owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The chapter screen is released before the index is shown, as the ornament listeners do.
		SurahScreen.release(owner);
		SurahScreen.app(owner).ShowIndex();
	}
}
