/*
 * Reads chapters at 240x320 through one MIDlet for the whole class. The host is wrapped so that
 * the app's ends are counted without stopping the JVM. The tests run in name order, and each uses
 * what the previous left: c leaves chapter 2 at verse 255 for d and e, y ends the app once and z
 * expects a second end.
 */
package unnamed;

import static org.junit.Assert.*;

import com.quadalix.uQuran.uQuranApp;

import java.lang.reflect.Proxy;
import java.util.Scanner;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** Reading a chapter at 240x320; one MIDlet for the class, so the order matters. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReadingTest {
	static uQuranApp app;
	/**
	 * Written by the thread that calls notifyDestroyed and read by the polling test thread, hence
	 * volatile.
	 */
	static volatile int ends;
	static DisplayAccess display;

	@BeforeClass
	public static void start() throws Exception {
		app = Harness.start(240, 320);
		// Kept for z, which sends its key after the app has already ended once.
		display = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
		// the host stand-in counts the MIDlet's notifyDestroyed calls and keeps it running
		final MicroEmulator host = MIDletBridge.getMicroEmulator();
		// Every host method except notifyDestroyed is forwarded to the real host; notifyDestroyed
		// is only counted, so the MIDlet keeps running for the later tests.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(host.getClass().getClassLoader(),
				new Class[] { MicroEmulator.class }, (p, m, a) -> {
					if (!m.getName().equals("notifyDestroyed"))
						return m.invoke(host, a);
					ends++;
					return null;
				}));
	}

	static bl screen() {
		return AppManager.getInstance().getCurrentScreen();
	}

	/**
	 * On a chapter screen, the first screen listener is its SurahScreen; on other screens, waitFor
	 * takes the resulting exception as not met.
	 */
	static SurahScreen surah() {
		return (SurahScreen) screen().screenListeners.elementAt(0);
	}

	static int selected() {
		return Chapters.verseList().a_13();
	}

	static void chapter(int n) throws Exception {
		Harness.waitFor("chapter " + n, () -> SurahScreen.surahInfo(surah()).chapter == n, 20000);
	}

	/** Index command (from a chapter), then the chapter chosen in the index. */
	static void open(int n) throws Exception {
		if (screen().screenListeners.size() > 0)
			Chapters.menu(7);
		Harness.waitFor("the index", () -> IndexTest.indexList().items.length == 114, 10000);
		for (int i = 1; i < n; i++)
			Harness.key(-2);
		Harness.key(-5);
		chapter(n);
	}

	/** Lays row r out as the list does; returns its number label, its mark and the text drawn. */
	static String row(int r) {
		final StringBuffer b = new StringBuffer();
		synchronized (AppManager.LOCK) {
			LayoutRequest l = Chapters.verseList();
			PageElement p = (PageElement) l.renderer.layoutItem(l, l.items[r], r, false);
			Label mark = (Label) p.items.elementAt(1);
			// The mark is told apart by the identity of its background image, compared with the
			// screen's juz and sajdah images.
			TextStyle img = mark.style().bgImage;
			b.append(((Label) p.items.elementAt(0)).text).append(img == SurahScreen.juzImage(surah()) ? "|juz" + mark.text
					: img == SurahScreen.sajdahImage(surah()) ? "|sajdah" : "|").append("| ");
			((LayoutResult) p.items.elementAt(2)).paint(new Canvas(new Graphics() {
				public void drawString(String s, int x, int y, int anchor) {
					b.append(s).append(' ');
				}

				public void setColor(int c) {
				}

				public void setFont(Font f) {
				}
			}));
		}
		return b.toString().trim();
	}

	static void check(int n, String name, int lead) throws Exception {
		open(n);
		// The delimiter \A makes the Scanner return the whole resource as one token, which is
		// split into one line per verse.
		String[] v = new Scanner(ReadingTest.class.getResourceAsStream("/chaps/" + n + ".res"), "UTF-8")
				.useDelimiter("\\A").next().split("\n");
		// lead is the number of rows above verse 1: 1 for chapters 2 and 32, 0 for chapters 1 and
		// 9. Verse i is row i - 1 + lead.
		assertEquals(v.length + lead, Chapters.verseList().items.length);
		assertTrue(Chapters.screenText().contains(name + "\n"));
		for (int i = 0; i < v.length; i++)
			assertEquals((i + 1) + " " + v[i].trim().replaceAll("\\s+", " "), row(i + lead).replaceFirst("\\|.*?\\| ", " "));
	}

	@Test
	public void a_indexOpensChaptersWithTheirVersesAndMarks() throws Exception {
		check(2, "Al-Baqarah", 1);
		// Chapter 2 has a lead of 1, so rows 142 and 253 are verses 142 and 253; in chapter 9
		// (lead 0) row 92 is verse 93, and in chapter 32 row 15 is verse 15.
		assertTrue(row(142).contains("|juz2|"));
		assertTrue(row(253).contains("|juz3|"));
		assertTrue(row(141).contains("||"));
		check(9, "At-Tawbah", 0);
		assertTrue(row(92).startsWith("93|juz11|"));
		check(32, "As-Sajdah", 1);
		assertTrue(row(15).contains("|sajdah|"));
		check(1, "Al-Fatihah", 0);
	}

	@Test
	public void b_ornamentsOpenPreviousAndNextChapterWrapping() throws Exception {
		tap(LeftOrnamentListener.class);
		chapter(114);
		tap(RightOrnamentListener.class);
		chapter(1);
	}

	static void tap(Class<?> listener) throws Exception {
		// Taps 2 pixels inside the item's top-left corner.
		Harness.tap(Chapters.itemOf(listener).x + 2, Chapters.itemOf(listener).y + 2);
	}

	static void gotoVerse(String digits, int answer) throws Exception {
		// Menu entry 0 opens the prompt. Each digit is sent with its character code as the key
		// code, and the answer is -6 to accept or -7 to cancel.
		Chapters.menu(0);
		Harness.waitFor("the prompt", () -> screen() instanceof NumberPrompt, 5000);
		for (char c : digits.toCharArray())
			Harness.key(c);
		Harness.key(answer);
	}

	@Test
	public void c_gotoVerseMovesOnlyToAVerseInRange() throws Exception {
		open(2);
		gotoVerse("255", -6);
		Harness.waitFor("verse 255", () -> selected() == 255, 5000);
		gotoVerse("0", -6);
		gotoVerse("287", -6);
		gotoVerse("12", -7);
		// the next prompt opens only once the answers before it are handled
		gotoVerse("", -7);
		Harness.waitFor("no prompt", () -> !(screen() instanceof NumberPrompt), 5000);
		assertEquals(255, selected());
	}

	@Test
	public void d_dragDownTheStripJumpsToTheVerseShownAndATapStepsOn() throws Exception {
		// Drags down the left edge (x = 2) from 20 pixels below the list's top to half its height;
		// the selection must jump past verse 10 to the verse the VERSE label shows.
		int top = Chapters.verseList().y;
		Harness.drag(2, top + 20, 2, top + Chapters.verseList().h / 2);
		Harness.waitFor("the jump", () -> shown() > 10 && selected() == shown(), 5000);
		int verse = selected();
		Harness.tap(2, top + 20);
		Harness.waitFor("the next verse", () -> selected() == verse + 1, 5000);
	}

	static int shown() {
		// Takes n from the "VERSE n" line of the screen text; without that line parseInt throws,
		// which waitFor counts as not met.
		return Integer.parseInt(Chapters.screenText().replaceAll("(?s).*VERSE (\\d+)\n.*", "$1"));
	}

	@Test
	public void e_newScreenSizeLaysTheChapterOutAgain() throws Exception {
		// After a resize from 240x320 to 360x640, row 255 must read the same, and the right
		// ornament must end at the new right edge.
		String verse = row(255);
		Chapters.resize(360, 640);
		Harness.waitFor("the new width", () -> Chapters.verseList().w == 360, 5000);
		assertEquals(verse, row(255));
		LayoutResult right = Chapters.itemOf(RightOrnamentListener.class);
		assertEquals(360, right.x + right.w);
	}

	@Test
	public void y_exitEndsTheApp() throws Exception {
		// Menu entry 6 is the exit; the wrapped host counts the end.
		Chapters.menu(6);
		Harness.waitFor("the end", () -> ends == 1, 5000);
	}

	@Test
	public void z_unsupportedWidthShowsDeviceNotSupportedAndEndsTheApp() throws Exception {
		Chapters.resize(300, 400);
		Harness.waitFor("the alert", () -> "Device Not Supported".equals(screen().title), 5000);
		display.keyPressed(-6); // the host forgot the MIDlet at its first end
		Harness.waitFor("the end", () -> ends == 2, 5000);
	}
}
