/*
 * Checks recitation on chapter 1 at 360x640 with short silent MP3 files for verses 5 to 7 and an
 * AMR file for verse 6, all written to the card before the MIDlet starts. Playback is started
 * through menu entry 1 or the top bar's icon. A verse only counts as playing once both the
 * player's state and the menu label agree. Each test ends with chapter 1 open, the audio stopped
 * and MP3 chosen, so the tests do not depend on their order.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadalix.uQuran.AppInfo;
import com.quadalix.uQuran.uQuranApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class RecitationTest {
	static uQuranApp app;

	// silent MPEG-1 Layer III frames (128 kbps, 44.1 kHz, 417 bytes each, 26 ms)
	static void mp3(String name, int frames) throws Exception {
		// Named by three-digit chapter and verse, so 001006 is chapter 1 verse 6, as the playback
		// of verses 5 to 7 and the failure at verse 3 show.
		File dir = new File(System.getProperty("user.home"), ".microemulator/filesystem/e/uQuran/audio/1");
		dir.mkdirs();
		// Forty frames make 16680 bytes and about 1040 ms; only each frame's first three bytes are
		// set, and the rest stay zero.
		byte[] b = new byte[417 * frames];
		for (int i = 0; i < b.length; i += 417) {
			b[i] = (byte) 0xFF;
			b[i + 1] = (byte) 0xFB;
			b[i + 2] = (byte) 0x90;
		}
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(b);
		out.close();
	}

	@BeforeClass
	public static void openChapter1() throws Exception {
		mp3("001005.mp3", 40);
		mp3("001006.mp3", 40);
		mp3("001007.mp3", 40);
		// An AMR file does exist for verse 6, so the AMR failure in missingFileAndAmrCannotPlay
		// comes from the format and not from a missing file.
		mp3("001006.amr", 1);
		app = Harness.start(360, 640);
		Harness.waitFor("the index", () -> IndexTest.indexList().items.length == 114, 10000);
		Harness.key(-5);
		waitChapter(1);
	}

	/**
	 * Null while a dialog is the current screen; alert relies on this to wait until the chapter
	 * screen returns.
	 */
	static SurahScreen s() {
		for (Object l : AppManager.getInstance().getCurrentScreen().listeners)
			if (l instanceof SurahScreen)
				return (SurahScreen) l;
		return null;
	}

	static void waitChapter(int n) throws Exception {
		Harness.waitFor("chapter " + n, () -> SurahScreen.surahInfo(s()).chapter == n, 20000);
	}

	/**
	 * The command whose name ends in Recitation, which reads Play Recitation or Stop Recitation.
	 */
	static String label() {
		for (Object c : AppManager.getInstance().getCurrentScreen().commands)
			if (((cz) c).name.endsWith("Recitation"))
				return ((cz) c).name;
		return null;
	}

	/**
	 * Verse v is row v - 1 in chapter 1. Each press is followed by a wait for the row to change
	 * before the next is read; reaching verse 6 from row 0 takes five DOWN presses.
	 */
	static void select(int verse) throws Exception {
		ItemList list = Chapters.verseList();
		for (int r; (r = list.a_13()) != verse - 1;) {
			Harness.key(r < verse - 1 ? -2 : -1);
			final int row = r;
			Harness.waitFor("row", () -> list.a_13() != row, 5000);
		}
	}

	// the top bar's audio icon: ProAudioListener plays or stops, AudioIconListener shows the state
	static void tapIcon() throws Exception {
		LayoutResult icon = Chapters.itemOf(ProAudioListener.class);
		Harness.tap(icon.x + 5, icon.y + 5);
	}

	static void playing(int verse) throws Exception {
		// Checking the label as well waits for the menu command to be updated, not only for the
		// player.
		Harness.waitFor("verse " + verse + " playing", () -> SurahScreen.isPlaying(s()) && SurahScreen.playingAyah(s()) == verse
				&& "Stop Recitation".equals(label()), 5000);
	}

	static void stopped() throws Exception {
		Harness.waitFor("stopped", () -> !SurahScreen.isPlaying(s()) && "Play Recitation".equals(label()), 10000);
	}

	/**
	 * Dismisses the dialog with -6 and waits until the chapter screen is current again.
	 */
	static void alert(String title) throws Exception {
		Harness.waitFor(title, () -> ((bo) AppManager.getInstance().getCurrentScreen()).title.equals(title), 5000);
		Harness.key(-6);
		Harness.waitFor("the chapter", () -> s() != null, 5000);
	}

	@Test
	public void playsFromTheSelectedVerseToTheEndOfTheChapter() throws Exception {
		select(6);
		Chapters.menu(1);
		playing(6);
		playing(7);
		stopped();
	}

	@Test
	public void playAgainAndTheAudioIconStop() throws Exception {
		select(5);
		Chapters.menu(1);
		playing(5);
		Chapters.menu(1);
		stopped();
		tapIcon();
		playing(5);
		tapIcon();
		stopped();
	}

	@Test
	public void missingFileAndAmrCannotPlay() throws Exception {
		// Verse 3 has no file, so it cannot play; with the format set to 1 in both the preferences
		// and the screen, verse 6's AMR file fails too; both are reset to 0 at the end.
		select(3);
		Chapters.menu(1);
		alert("Cannot Play Audio");
		stopped();
		// AMR chosen, as Options stores it; the host plays no AMR
		Preferences.setInt("audiof", 1);
		SurahScreen.setAudioFormat(s(), 1);
		select(6);
		Chapters.menu(1);
		alert("Cannot Play Audio");
		stopped();
		Preferences.setInt("audiof", 0);
		SurahScreen.setAudioFormat(s(), 0);
	}

	@Test
	public void freeVersionPlaysOnlyChapter1() throws Exception {
		AppInfo.isPro = false;
		try {
			select(5);
			Chapters.menu(1);
			playing(5);
			Chapters.menu(1);
			Chapters.menu(7);
			Harness.waitFor("the index", () -> IndexTest.indexList().items.length == 114, 10000);
			Harness.key(-2);
			Harness.key(-5);
			waitChapter(2);
			Chapters.menu(1);
			alert("uQuran Pro Only");
			tapIcon();
			alert("uQuran Pro Only");
			assertFalse(SurahScreen.isPlaying(s()));
		} finally {
			AppInfo.isPro = true;
		}
		Chapters.menu(7);
		Harness.waitFor("the index", () -> IndexTest.indexList().items.length == 114, 10000);
		Harness.key(-5);
		waitChapter(1);
	}

	// turned to landscape, the screen keeps the top bar it was built with, above the chapter's header
	@Test
	public void aShorterScreenKeepsTheTopBarAboveTheHeader() throws Exception {
		// The resize back in finally restores the portrait layout that the other tests tap on.
		Chapters.resize(640, 360);
		try {
			Harness.waitFor("the new width", () -> Chapters.verseList().w == 640, 5000);
			LayoutResult icon = Chapters.itemOf(ProAudioListener.class), header = Chapters.itemOf(HeaderListener.class);
			assertTrue(header.y + " under " + (icon.y + icon.h), header.y >= icon.y + icon.h);
		} finally {
			Chapters.resize(360, 640);
			Harness.waitFor("the old width", () -> Chapters.verseList().w == 360, 5000);
		}
	}

	// the host's null sound device ends each file about half a second after it starts,
	// whatever its length: pause at once, then set the volume while paused
	@Test
	public void pauseResumeAndVolumeDrag() throws Exception {
		// After pauseApp and a second, longer than a file lasts here, verse 5 must still be
		// playing. A drag down the left edge changes the volume, and the screen shows it as VOLUME
		// n. startApp resumes with verse 6, and the chapter then plays to its end.
		select(5);
		Chapters.menu(1);
		playing(5);
		MIDletBridge.getMIDletAccess(app).pauseApp();
		Thread.sleep(1000);
		playing(5);
		Harness.drag(5, 300, 5, 500);
		Harness.waitFor("VOLUME n", () -> uQuranApp.player.getVolume() != 7
				&& Chapters.screenText().contains("VOLUME " + uQuranApp.player.getVolume()), 5000);
		MIDletBridge.getMIDletAccess(app).startApp();
		playing(6);
		stopped();
	}
}
