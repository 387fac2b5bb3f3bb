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
}
