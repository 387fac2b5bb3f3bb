package unnamed;

/**
 * The translation chosen in Options, by its index in the list.
 */
final class TranslationChoiceListener implements ActionListener {
	private final SurahScreen owner;

	TranslationChoiceListener(SurahScreen owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The list position is the translation index. Index 0 needs no file on the card.
		SurahScreen.setTranslationIndex(owner, ((LayoutRequest) e.getSource()).a_13());
	}
}
