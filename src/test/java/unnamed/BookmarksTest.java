package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadalix.uQuran.AppInfo;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Bookmarks on chapter 2 through the running app; the tests share one MIDlet and its record store, in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BookmarksTest {
	static SurahScreen screen() {
		bl form = AppManager.getInstance().getCurrentScreen();
		// The chapter screen is found among the form's listeners. This returns null while another
		// form shows.
		for (int i = 0; i < form.listeners.size(); i++)
			if (form.listeners.elementAt(i) instanceof SurahScreen)
				return (SurahScreen) form.listeners.elementAt(i);
		return null;
	}

	static byte[] marks() {
		return SurahScreen.markers(screen());
	}

	/** From the chapter screen (or the start), through the index, to a new chapter 2 screen on verse 1. */
	static void openChapter2() throws Exception {
		SurahScreen old = screen();
		// Menu item 7 leaves the chapter for the index.
		if (old != null)
			Chapters.menu(7);
		Harness.waitFor("the index", () -> IndexTest.indexList().items.length == 114, 10000);
		// Down then fire opens the second row, chapter 2.
		Harness.key(-2);
		Harness.key(-5);
		// The test waits for a new SurahScreen, not the old one, with focus on the verse list.
		Harness.waitFor("chapter 2", () -> screen() != null && screen() != old
				&& AppManager.getInstance().getCurrentScreen().focusedItem == Chapters.verseList(), 20000);
	}

	/** Brings the row into view with the arrow keys, then taps it. */
	static void tapRow(int row) throws Exception {
		verse(row);
		int x, y;
		synchronized (AppManager.LOCK) { // the event thread may still be scrolling to it
			LayoutRequest l = Chapters.verseList();
			x = l.w / 2;
			// This is the row's screen y: list top plus row offset minus scroll, 2 pixels inside
			// the row.
			y = l.y + l.rowTop(row) - l.scroll + 2;
		}
		Harness.tap(x, y);
	}

	/** Waits for the dialog, checks its text (if given) and answers it with soft key k. */
	static void answer(String title, String text, int k) throws Exception {
		Harness.waitFor(title, () -> AppManager.getInstance().getCurrentScreen() instanceof bo
				&& title.equals(AppManager.getInstance().getCurrentScreen().title), 5000);
		bo dialog = (bo) AppManager.getInstance().getCurrentScreen();
		if (text != null)
			assertTrue(Chapters.screenText(), Chapters.screenText().contains(text));
		Harness.key(k);
		// The test waits until the dialog is gone, so the next step sees the screen beneath it.
		Harness.waitFor("dialog closed", () -> AppManager.getInstance().getCurrentScreen() != dialog, 5000);
	}

	/** Moves the selection to row v with the arrow keys, one settled step at a time. */
	static void verse(int v) throws Exception {
		while (Chapters.verseList().a_13() != v) {
			int at = Chapters.verseList().a_13();
			// -2 moves down and -1 up. Each key waits for the selection to move, so keys cannot
			// outrun the scrolling.
			Harness.key(at < v ? -2 : -1);
			Harness.waitFor("row " + v, () -> Chapters.verseList().a_13() != at, 5000);
		}
	}

	static void expectMarks(int... verses) throws Exception {
		// want has one slot per row, so a verse outside the chapter throws here.
		byte[] want = new byte[marks().length];
		for (int v : verses)
			want[v] = 1;
		// The whole array is compared, so any extra bookmark fails the wait.
		Harness.waitFor("bookmarks " + java.util.Arrays.toString(verses), () -> java.util.Arrays.equals(want, marks()), 5000);
	}

	@BeforeClass
	public static void start() throws Exception {
		Harness.start(240, 320);
		openChapter2();
	}

	@Test
	public void a_commandAndTapToggleBookmarksThatOutliveTheScreen() throws Exception {
		// Menu item 2 toggles the selected verse's bookmark, just as a tap on its row does.
		verse(3);
		Chapters.menu(2);
		expectMarks(3);
		tapRow(7);
		expectMarks(3, 7);
		verse(3);
		Chapters.menu(2);
		expectMarks(7);
		// A new screen reads the bookmarks back from the record store.
		openChapter2();
		expectMarks(7);
	}

	@Test
	public void b_showBookmarksListsThemAndGotoMovesThere() throws Exception {
		// Test a left bookmark 7. Adding 3 again gives 3 and 7.
		tapRow(3);
		expectMarks(3, 7);
		verse(1);
		Chapters.menu(3);
		Harness.waitFor("the list", () -> AppManager.getInstance().getCurrentScreen() instanceof bo, 5000);
		LayoutRequest choices = (LayoutRequest) AppManager.getInstance().getCurrentScreen().items.elementAt(0);
		// They are listed by verse, not in the order stored (7 was stored before 3).
		assertArrayEquals(new Object[] { "Verse 3", "Verse 7" }, choices.items);
		// Down to the second choice, then fire to choose it.
		Harness.key(-2);
		Harness.key(-5);
		// -6 confirms and jumps. -7 further down cancels and leaves the selection where it was.
		answer("Select Bookmark", null, -6);
		Harness.waitFor("verse 7", () -> Chapters.verseList().a_13() == 7, 5000);
		verse(2);
		Chapters.menu(3);
		answer("Select Bookmark", null, -7);
		assertEquals(2, Chapters.verseList().a_13());
		tapRow(3);
		tapRow(7);
		// With both removed, Show Bookmarks gives the empty dialog instead of a list.
		expectMarks();
		Chapters.menu(3);
		answer("No Bookmarks", "There are no bookmarks", -6);
	}

	@Test
	public void c_freeEditionRefusesAFourthBookmarkUntilOneIsRemoved() throws Exception {
		// The free edition stops at three bookmarks. finally restores Pro so later tests are
		// unaffected.
		AppInfo.isPro = false;
		try {
			tapRow(1);
			tapRow(2);
			tapRow(3);
			expectMarks(1, 2, 3);
			tapRow(4);
			// The fourth bookmark is refused, and nothing is stored.
			answer("Limit Reached", "Only 3 Bookmarks", -6);
			expectMarks(1, 2, 3);
			tapRow(2);
			expectMarks(1, 3);
			// With one removed, the count is back to two and a new bookmark fits.
			tapRow(4);
			expectMarks(1, 3, 4);
			// The bookmarks survive a new chapter screen.
			openChapter2();
			expectMarks(1, 3, 4);
		} finally {
			AppInfo.isPro = true;
		}
	}
}
