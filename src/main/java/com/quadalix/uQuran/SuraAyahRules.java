/*
 * Answers chapter and verse lookups from fixed tables indexed by 1-based chapter number, with no
 * state that changes after class load. getVerseCount and getSurahName subtract one to reach the
 * arrays, and getVerseOffset sums the counts of earlier chapters. hasMarker and hasSajdah pack the
 * pair the same way as the tables and scan them through contains.
 */
package com.quadalix.uQuran;

/**
 * Static Quran metadata: verse counts and names of the 114 chapters (Hafs numbering) and the
 * verses that get a decoration. Verse positions are packed as chapter * 1000 + verse.
 */
public final class SuraAyahRules {
	/**
	 * Entry i holds the count of chapter i + 1; BookmarkStore.load sizes its flag array from it
	 * plus one, so verse numbers index the flags directly.
	 */
	private static final int[] VERSE_COUNTS = {
		7, 286, 200, 176, 120, 165, 206, 75, 129, 109,
		123, 111, 43, 52, 99, 128, 111, 110, 98, 135,
		112, 78, 118, 64, 77, 227, 93, 88, 69, 60,
		34, 30, 73, 54, 45, 83, 182, 88, 75, 85,
		54, 53, 89, 59, 37, 35, 38, 29, 18, 45,
		60, 49, 62, 55, 78, 96, 29, 22, 24, 13,
		14, 11, 11, 18, 12, 12, 30, 52, 52, 44,
		28, 28, 20, 56, 40, 31, 50, 40, 46, 42,
		29, 19, 36, 25, 22, 17, 19, 26, 30, 20,
		15, 21, 11, 8, 8, 19, 5, 8, 8, 11,
		11, 8, 3, 9, 5, 4, 7, 3, 6, 3,
		5, 4, 5, 6 };

	/**
	 * Kept in the same order as VERSE_COUNTS, so one chapter number reaches both tables;
	 * IndexScreen prefixes each name with its number.
	 */
	private static final String[] NAMES = {
		"Al-Fatihah", "Al-Baqarah", "Ali 'Imran", "An-Nisa", "Al-Ma'idah", "Al-An'am",
		"Al-A'raf", "Al-Anfal", "At-Tawbah", "Yunus", "Hud", "Yusuf",
		"Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl", "Al-Isra", "Al-Kahf",
		"Maryam", "Taha", "Al-Anbya", "Al-Hajj", "Al-Mu'minun", "An-Nur",
		"Al-Furqan", "Ash-Shu'ara", "An-Naml", "Al-Qasas", "Al-'Ankabut", "Ar-Rum",
		"Luqman", "As-Sajdah", "Al-Ahzab", "Saba", "Fatir", "Ya-Sin",
		"As-Saffat", "Sad", "Az-Zumar", "Ghafir", "Fussilat", "Ash-Shuraa",
		"Az-Zukhruf", "Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf", "Muhammad", "Al-Fath",
		"Al-Hujurat", "Qaf", "Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar",
		"Ar-Rahman", "Al-Waqi'ah", "Al-Hadid", "Al-Mujadila", "Al-Hashr", "Al-Mumtahanah",
		"As-Saf", "Al-Jumu'ah", "Al-Munafiqun", "At-Taghabun", "At-Talaq", "At-Tahrim",
		"Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij", "Nuh", "Al-Jinn",
		"Al-Muzzammil", "Al-Muddaththir", "Al-Qiyamah", "Al-Insan", "Al-Mursalat", "An-Naba",
		"An-Nazi'at", "'Abasa", "At-Takwir", "Al-Infitar", "Al-Mutaffifin", "Al-Inshiqaq",
		"Al-Buruj", "At-Tariq", "Al-A'la", "Al-Ghashiyah", "Al-Fajr", "Al-Balad",
		"Ash-Shams", "Al-Layl", "Ad-Duhaa", "Ash-Sharh", "At-Tin", "Al-'Alaq",
		"Al-Qadr", "Al-Bayyinah", "Az-Zalzalah", "Al-'Adiyat", "Al-Qari'ah", "At-Takathur",
		"Al-'Asr", "Al-Humazah", "Al-Fil", "Quraysh", "Al-Ma'un", "Al-Kawthar",
		"Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas", "Al-Falaq", "An-Nas" };

	// The 30 juz starts, as numbered by QuranPageLayout's marker switch
	private static final int[] MARKERS = {
		1001, 2142, 2253, 3093, 4024, 4148, 5082, 6111, 7088, 8041,
		9093, 11006, 12053, 15001, 17001, 18075, 21001, 23001, 25021, 27056,
		29046, 33031, 36028, 39032, 41047, 46001, 51031, 58001, 67001, 78001 };

	// The 15 prostration verses
	private static final int[] SAJDAHS = {
		7206, 13015, 16050, 17109, 19058, 22018, 22077, 25060,
		27026, 32015, 38024, 41038, 53062, 84021, 96019 };

	/**
	 * The chapter must be 1 to 114; 0 or 115 falls outside the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getVerseCount(int chapter) {
		return VERSE_COUNTS[chapter - 1];
	}

	public static String getSurahName(int chapter) {
		return NAMES[chapter - 1];
	}

	/**
	 * Counts the verses before the chapter's first verse, e.g. chapter 3 gives 7 + 286 = 293;
	 * chapter 1 gives 0 because the loop never runs.
	 */
	public static int getVerseOffset(int chapter) {
		int offset = 0;
		for (int i = 1; i < chapter; i++) {
			offset += VERSE_COUNTS[i - 1];
		}

		return offset;
	}

	/**
	 * Only these two positions qualify, tested directly rather than through a table.
	 */
	public static boolean hasBasmalah(int sura, int ayah) {
		return (sura == 1 && ayah == 1) || (sura == 27 && ayah == 30);
	}

	public static boolean hasMarker(int sura, int ayah) {
		// E.g. sura 2, ayah 142 packs to 2142, which MARKERS holds; the packing stays unique while
		// verse numbers stay below 1000, and the largest count in VERSE_COUNTS is 286.
		return contains(MARKERS, sura * 1000 + ayah);
	}

	public static boolean hasSajdah(int sura, int ayah) {
		return contains(SAJDAHS, sura * 1000 + ayah);
	}

	/**
	 * Checks every entry in turn, so the tables need not be sorted; a key found nowhere returns
	 * false.
	 */
	private static boolean contains(int[] table, int key) {
		for (int i = 0; i < table.length; i++) {
			if (table[i] == key) {
				return true;
			}
		}

		return false;
	}
}
