package unnamed;

/**
 * The rows of the verse list: one Integer a row, from SurahScreen's verseNumbers. Chapters 1 and
 * 9 have no leading row, so their rows stop one short of verseNumbers.
 */
final class SurahItems {
	final Object[] items;

	SurahItems(SurahScreen screen) {
		Object[] rows = SurahScreen.verseNumbers(screen);
		// Chapter 9 opens without a Basmalah, and chapter 1's Basmalah is its verse 1, so neither
		// needs the leading row.
		if (SurahScreen.surahNumber(screen) == 1 || SurahScreen.surahNumber(screen) == 9) {
			Object[] verses = new Object[rows.length - 1];
			// Only the last element is dropped, so row indices keep matching verseNumbers.
			System.arraycopy(rows, 0, verses, 0, verses.length);
			rows = verses;
		}
		this.items = rows;
	}
}
