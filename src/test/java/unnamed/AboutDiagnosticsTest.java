/*
 * Drives the running app from a freshly deleted card. It opens About twice from the index menu,
 * checks its text each time and expects key -6 to return to the same index form. It then opens
 * chapter 1, checks the Diagnostics lines for file access, audio and roots, and closes back to
 * that chapter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class AboutDiagnosticsTest {
	static bl screen() {
		return AppManager.getInstance().getCurrentScreen();
	}

	static void waitForTitle(final String title) throws InterruptedException {
		// Waits up to 20000 ms for the current form's title to match.
		Harness.waitFor(title, () -> title.equals(screen().title), 20000);
	}

	@Test
	public void aboutAndDiagnosticsShowTheirFactsAndCloseByTheirCommand() throws Exception {
		OptionsTest.delete(new File(OptionsTest.CARD)); // a new card: the host makes its roots again
		Harness.start(240, 320);
		Harness.waitFor("the index", () -> IndexTest.indexList().items.length == 114, 10000);
		bl index = screen();
		// The second pass checks that About opens again after being closed.
		for (int time = 0; time < 2; time++) {
			Chapters.menu(0);
			waitForTitle("About uQuran Pro");
			String text = Chapters.screenText();
			assertTrue(text, text.contains("uQuran Pro v0.12\n") && text.contains("Full Qur'an in Uthmani Font"));
			Harness.key(-6);
			Harness.waitFor("the index again", () -> screen() == index, 5000);
		}

		Harness.key(-5);
		// The chapter screen counts as loaded once its form carries 8 commands.
		Harness.waitFor("chapter 1", () -> screen().commands.size() == 8, 20000);
		bl chapter = screen();
		Chapters.menu(5);
		waitForTitle("Diagnostics");
		String text = Chapters.screenText();
		assertTrue(text, text.contains("FileSystem Init: Yes\nMemory Card: e/\nApp Root: file:///e/uQuran/\n"));
		assertTrue(text, text.contains("AMR Audio Support: No\nAudio Exists for 1: No\n"));
		assertTrue(text, text.contains("Roots:\nc/\ne/\n"));
		assertEquals("CLOSE", ((cz) screen().commands.elementAt(0)).name);
		Harness.key(-6);
		Harness.waitFor("the chapter again", () -> screen() == chapter, 5000);
	}
}
