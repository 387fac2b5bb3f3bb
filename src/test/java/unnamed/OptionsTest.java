package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.key;

import com.quadalix.uQuran.AppInfo;
import com.quadalix.uQuran.uQuranApp;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.*;
import javax.microedition.lcdui.Display;
import org.junit.*;
import org.junit.runners.MethodSorters;

/** Options on chapter 1: translations from the card or the translation server stand-in, the free edition, the audio format. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {
	/**
	 * The card's root, relative to the working directory; translations live in its
	 * e/uQuran/trans/<index> folders, one .res file per chapter.
	 */
	static final String CARD = "target/test-home/.microemulator/filesystem/";
	/**
	 * Every path the server was asked for, separated by spaces; a and b require it to stay empty,
	 * and d requires that no /7/ path appears in it.
	 */
	static final StringBuffer asked = new StringBuffer();
	/**
	 * Released by test c once the progress text is seen; until then the handler holds the request
	 * for /6/114.res for up to 10 s, so the progress stays on screen long enough to be read.
	 */
	static final CountDownLatch lastFile = new CountDownLatch(1);
	static uQuranApp app;

	@BeforeClass
	public static void start() throws Exception {
		// Starting from an empty card means a translation left by an earlier run cannot be found
		// there, so the download tests really fetch their files.
		delete(new File(CARD));
		// Only translation 1 goes on the card, with all 114 chapters, so b can switch to it
		// without any request to the server.
		Path card = Files.createDirectories(Paths.get(CARD + "e/uQuran/trans/1"));
		for (int c = 1; c <= 114; c++)
			Files.copy(Paths.get("target/trans/1/" + c + ".res"), card.resolve(c + ".res"));
		// the translation server stand-in, at the JAD's Translation-Server; it holds the last French file until the test saw the progress
		HttpServer server = null;
		// Tries to bind every 200 ms; after the 601st failure (i == 600, about two minutes of
		// waiting) the BindException is thrown.
		for (int i = 0; server == null; i++)
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
			} catch (BindException e) { // another run on this machine holds the port for a while
				if (i == 600)
					throw e;
				Thread.sleep(200);
			}
		// Runs once per request: logs the path, holds the last French file, then answers with
		// target/trans plus the request path, or 404 when no such file exists.
		server.createContext("/", x -> {
			String p = x.getRequestURI().getPath();
			asked.append(p).append(' ');
			try {
				if (p.equals("/6/114.res"))
					lastFile.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			File f = new File("target/trans" + p);
			byte[] b = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			// A response length of -1 tells HttpServer that no body follows; this covers a missing
			// file and also a file of zero bytes, since 0 would mean a chunked body.
			x.sendResponseHeaders(f.isFile() ? 200 : 404, b.length > 0 ? b.length : -1);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		// The server is already listening here, so the MIDlet's first download finds it.
		app = Harness.start(240, 320);
		openChapter1();
	}

	/**
	 * On the index the first row is focused, so select opens chapter 1; the wait ends once the
	 * chapter screen's verse list exists.
	 */
	static void openChapter1() throws Exception {
		Harness.waitFor("the index", () -> IndexTest.indexList().items.length == 114, 10000);
		key(-5);
		Harness.waitFor("chapter 1", () -> Chapters.verseList() != null, 20000);
	}

	/**
	 * Depth first: listFiles gives null for a plain file or a missing path, which ends the
	 * recursion, so each folder is emptied before it is deleted.
	 */
	static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null)
			for (File c : in)
				delete(c);
		f.delete();
	}

	/** Whether every verse row of the list shows the line of that translation under it. */
	static boolean shows(ItemList l, String index) throws Exception {
		// Line i of the translation's chapter-1 file is the expected text under verse row i.
		List<String> lines = Files.readAllLines(Paths.get("target/trans/" + index + "/1.res"), StandardCharsets.UTF_8);
		// Checks rows 0 to 6, the verses of chapter 1.
		for (int row = 0; row < 7; row++)
			synchronized (AppManager.LOCK) {
				// Lays the row out as the list's renderer would; each ar label in it must match
				// the expected line, and a row with no ar label passes.
				PageElement r = (PageElement) l.renderer.layoutItem(l, l.items[row], row, false);
				for (Object o : r.items)
					if (o instanceof ar && !lines.get(row).equals(((ar) o).text))
						return false;
			}
		return true;
	}

	/**
	 * Waits until the current screen is a bo with this title; a cast failure on another kind of
	 * screen only counts as not met in waitFor.
	 */
	static bo dialog(String title) throws Exception {
		Harness.waitFor(title, () -> title.equals(((bo) AppManager.getInstance().getCurrentScreen()).title), 10000);
		return (bo) AppManager.getInstance().getCurrentScreen();
	}

	/**
	 * One DOWN (-2) per step forward and one UP (-1) per step back; for example, move(0, 3) sends
	 * three DOWN presses.
	 */
	static void move(int from, int to) throws Exception {
		for (; from < to; from++)
			key(-2);
		for (; from > to; from--)
			key(-1);
	}

	/** Options: picks the translation and the audio format, then DONE. */
	static void options(int translation, int audio) throws Exception {
		// Each move starts from the value the choice holds now (a_13 of items 1 and 3), so the
		// number of presses depends on the stored setting; choosing translation 6 from 0 takes six
		// DOWN presses.
		Chapters.menu(4);
		bo d = dialog("Options");
		move(((o) d.items.elementAt(1)).a_13(), translation);
		key(-5);
		// Steps on from the chosen translation's position to 14 before the audio choice is moved.
		move(translation, 14);
		move(((o) d.items.elementAt(3)).a_13(), audio);
		key(-5);
		key(-6);
	}

	@Test
	public void a_freeEditionResetsFrenchToArabic() throws Exception {
		AppInfo.isPro = false;
		try {
			options(6, 0);
			dialog("uQuran Pro Only");
		} finally {
			// Restored in finally so that a failure here does not leave the later tests running as
			// the free edition.
			AppInfo.isPro = true;
		}
		key(-6);
		Chapters.menu(4);
		assertEquals(0, ((o) dialog("Options").items.elementAt(1)).a_13());
		key(-6);
		assertEquals("", asked.toString());
	}

	@Test
	public void b_transliterationOnTheCardShowsAtTheSameVerse() throws Exception {
		ItemList before = Chapters.verseList();
		// Verse 3 is selected before the switch, so the later wait can check that the rebuilt list
		// keeps the selection.
		move(0, 3);
		options(1, 0);
		// A new translation builds a new ItemList, so the wait needs one that differs from before
		// and already shows the new lines.
		Harness.waitFor("transliteration", () -> Chapters.verseList() != before && Chapters.verseList() != null && shows(Chapters.verseList(), "1"), 20000);
		Harness.waitFor("the same verse", () -> Chapters.verseList().a_13() == 3, 2000);
		assertEquals("", asked.toString());
	}

	@Test
	public void c_frenchDownloadsWithProgressAndShows() throws Exception {
		ItemList before = Chapters.verseList();
		options(6, 0);
		dialog("Internet Required");
		key(-6);
		Harness.waitFor("progress", () -> Chapters.screenText().contains("Downloading 113 of 114"), 10000);
		lastFile.countDown();
		Harness.waitFor("French", () -> Chapters.verseList() != before && Chapters.verseList() != null && shows(Chapters.verseList(), "6"), 20000);
		Harness.waitFor("the same verse", () -> Chapters.verseList().a_13() == 3, 2000);
		for (int c = 1; c <= 114; c++)
			assertArrayEquals(Files.readAllBytes(Paths.get("target/trans/6/" + c + ".res")),
					Files.readAllBytes(Paths.get(CARD + "e/uQuran/trans/6/" + c + ".res")));
	}

	/**
	 * Waits at most 20 s and ignores interrupts, so a step that never comes does not block the
	 * thread forever.
	 */
	static void await(CountDownLatch latch) {
		try {
			latch.await(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * True only while t is BLOCKED entering the monitor of AppManager.LOCK; the state is checked
	 * first because getLockInfo is read only after it.
	 */
	static boolean waitsForLock(Thread t) {
		ThreadInfo i = ManagementFactory.getThreadMXBean().getThreadInfo(t.getId());
		return i.getThreadState() == Thread.State.BLOCKED && i.getLockInfo().getIdentityHashCode() == System.identityHashCode(AppManager.LOCK);
	}

	/** The loader measures verse 1's row of the reopened chapter while the host is about to paint: the paint waits for it. */
	@Test
	public void ca_reopenedChapterMeasuresVerseOneApartFromThePaint() throws Exception {
		ItemList before = Chapters.verseList();
		CountDownLatch hostFree = new CountDownLatch(1), measuring = new CountDownLatch(1), resume = new CountDownLatch(1), painted = new CountDownLatch(1);
		Thread[] host = new Thread[1];
		Display display = Display.getDisplay(app);
		// the host's event thread waits, so nothing paints before the loader measures verse 1's row
		display.callSerially(() -> {
			host[0] = Thread.currentThread();
			await(hostFree);
		});
		// The hook removes itself at its first match, so only one measurement pauses; calls from
		// other stacks pass through at once.
		Harness.onStringWidth = () -> {
			for (StackTraceElement e : Thread.currentThread().getStackTrace())
				if (e.getClassName().equals("unnamed.LayoutRequest") && e.getMethodName().equals("select")) {
					Harness.onStringWidth = null;
					measuring.countDown();
					await(resume);
					return;
				}
		};
		// Reopens chapter 1 on the test thread, which acts as the loader the hook pauses.
		app.ShowSurah(1, 1, false, true);
		assertTrue(measuring.await(20, TimeUnit.SECONDS));
		hostFree.countDown();
		display.callSerially(painted::countDown);
		// the host paints now, unless the paint waits for the loader
		while (!painted.await(20, TimeUnit.MILLISECONDS) && !waitsForLock(host[0]))
			;
		resume.countDown();
		Harness.waitFor("chapter 1 again", () -> Chapters.verseList() != before && Chapters.verseList() != null, 20000);
		assertTrue(painted.await(5, TimeUnit.SECONDS));
		// Clearing l.heights forces rowHeight to measure row 0 again, and the result must equal
		// the height recorded while the paint was waiting.
		synchronized (AppManager.LOCK) {
			ItemList l = Chapters.verseList();
			int measured = l.rowHeight(0);
			l.heights = null;
			assertEquals(l.rowHeight(0), measured);
		}
	}

	@Test
	public void d_missingTranslationFailsAndNoDownloadsNothing() throws Exception {
		ItemList shown = Chapters.verseList();
		options(3, 0);
		dialog("Internet Required");
		key(-6);
		dialog("Download Failed");
		key(-6);
		options(7, 0);
		dialog("Internet Required");
		key(-7);
		Harness.waitFor("the same chapter screen", () -> Chapters.verseList() == shown, 5000);
		assertTrue(shows(shown, "6"));
		assertFalse(asked.toString().contains("/7/") || new File(CARD + "e/uQuran/trans/7").exists());
		// reopened, the chapter still has French
		Chapters.menu(7);
		openChapter1();
		Harness.waitFor("French again", () -> shows(Chapters.verseList(), "6"), 5000);
	}

	@Test
	public void e_noMemoryCardRootCannotLoad() throws Exception {
		// Without the card's e folder, even an accepted download must end in Translation Cannot
		// Load; finally recreates the folder so f has a card.
		delete(new File(CARD + "e"));
		try {
			options(7, 0);
			dialog("Internet Required");
			key(-6);
			dialog("Translation Cannot Load");
		} finally {
			new File(CARD + "e").mkdirs();
		}
		key(-6);
	}

	@Test
	public void f_amrIsSavedAndMissingFilesNoted() throws Exception {
		// AMR is chosen with no AMR files on the card, which gives Missing Audio Files, while the
		// choice is still stored as 1 under audiof.
		options(6, 1);
		dialog("Missing Audio Files");
		key(-6);
		assertEquals(1, Preferences.getInt("audiof", 0));
	}
}
