/*
 * Starts the MIDlet, waits until the first screen lists 114 chapters, checks the second name, then
 * requires one DOWN and select to open chapter 2, found by its name on screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndexTest {
	static LayoutRequest indexList() {
		return (LayoutRequest) AppManager.getInstance().getCurrentScreen().items.elementAt(0);
	}

	@Test
	public void indexListsTheChaptersAndOpensTheChosenOne() throws Exception {
		Harness.start(240, 320);
		Harness.waitFor("the index", () -> indexList().items.length == 114, 10000);
		assertEquals("2. Al-Baqarah", indexList().items[1]);
		Harness.key(-2);
		Harness.key(-5);
		Harness.waitFor("chapter 2", () -> Chapters.screenText().contains("Al-Baqarah"), 20000);
	}
}
