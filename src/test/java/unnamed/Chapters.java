package unnamed;

/** Test helper: reads what the current screen shows. */
final class Chapters {
	/** The texts of the labels and buttons of the current screen, one a line. */
	static String screenText() {
		StringBuffer b = new StringBuffer();
		bl form = AppManager.getInstance().getCurrentScreen();
		for (int i = 0; i < form.items.size(); i++) {
			Object c = form.items.elementAt(i);
			if (c instanceof bk)
				b.append(((bk) c).text).append('\n');
			if (c instanceof ar)
				b.append(((ar) c).text).append('\n');
		}
		return b.toString();
	}

	/** The chapter screen's verse list, or null on another screen. */
	static ItemList verseList() {
		for (Object o : AppManager.getInstance().getCurrentScreen().items)
			if (o instanceof ItemList)
				return (ItemList) o;
		return null;
	}

	/** Opens the form's menu and chooses its entry at the given place (latest command first). */
	static void menu(int entry) throws InterruptedException {
		Harness.key(-6);
		for (int i = 0; i < entry; i++)
			Harness.key(-2);
		Harness.key(-5);
	}
}
