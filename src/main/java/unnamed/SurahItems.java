package unnamed;

/**
 * The rows of the verse list: one Integer a row, from SurahScreen's verseNumbers.
 */
final class SurahItems {
	final Object[] items;

	SurahItems(SurahScreen screen) {
		this.items = SurahScreen.verseNumbers(screen);
	}
}
