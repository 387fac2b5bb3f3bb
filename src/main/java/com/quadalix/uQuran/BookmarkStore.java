package com.quadalix.uQuran;

import javax.microedition.rms.RecordStore;

import unnamed.Preferences;

/**
 * Bookmarks as SurahScreen.toggleBookmark stores them: the count under "bkc" and entries
 * "b1".."b<count>", each chapter << 10 | verse.
 */
public final class BookmarkStore {
	/**
	 * Returns flags indexed by displayed verse number, 1 where the chapter has a bookmark.
	 */
	public static byte[] load(int chapter) {
		byte[] flags = new byte[SuraAyahRules.getVerseCount(chapter) + 1];
		RecordStore store = Preferences.openStore();
		int count = Preferences.readInt(store, "bkc", 0);
		for (int i = 1; i <= count; i++) {
			int entry = Preferences.readInt(store, "b" + i, 0);
			// The low 10 bits hold the verse and the rest the chapter, so verses may run to 1023,
			// well above the longest chapter's 286. For example, 2:255 packs as 2 << 10 | 255 =
			// 2303.
			int verse = entry & 1023;
			// An entry past the chapter's last verse is skipped, so it cannot index beyond flags.
			if (entry >> 10 == chapter && verse < flags.length) {
				flags[verse] = 1;
			}
		}
		Preferences.closeStore(store);
		return flags;
	}

	/**
	 * Removes the bookmark chapter:verse. Later entries move down a slot and "bkc" shrinks, so the
	 * removed entry no longer counts against the free limit.
	 */
	public static void remove(int chapter, int verse) {
		int key = chapter << 10 | verse;
		RecordStore store = Preferences.openStore();
		int count = Preferences.readInt(store, "bkc", 0);
		int kept = 0;
		for (int i = 1; i <= count; i++) {
			int entry = Preferences.readInt(store, "b" + i, 0);
			// Every entry equal to the key is dropped, so duplicates of it go too.
			if (entry != key) {
				kept++;
				// Entries before the first removed one are already in their slots and are not
				// rewritten.
				if (kept != i) {
					Preferences.writeInt(store, "b" + kept, entry);
				}
			}
		}
		// Slots from kept + 1 to the old count keep their old values but lie past "bkc", so load
		// never reads them.
		if (kept != count) {
			Preferences.writeInt(store, "bkc", kept);
		}
		Preferences.closeStore(store);
	}
}
