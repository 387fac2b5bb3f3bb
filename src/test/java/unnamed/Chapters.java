package unnamed;

import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** Test helper: reads what the current screen shows. */
final class Chapters {
	/** The texts of the labels and buttons of the current screen, one a line. */
	static String screenText() {
		StringBuffer b = new StringBuffer();
		bl form = AppManager.getInstance().getCurrentScreen();
		for (int i = 0; i < form.items.size(); i++) {
			Object c = form.items.elementAt(i);
			// Only the form's own items are read; labels inside other items, such as the verse
			// list's rows, are not.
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

	/** The current screen's item whose first listener is of the given class, or null. */
	static LayoutResult itemOf(Class<?> listener) {
		for (Object o : AppManager.getInstance().getCurrentScreen().items) {
			// Every item is cast to LayoutResult, so an item of another type throws
			// ClassCastException instead of being skipped.
			LayoutResult c = (LayoutResult) o;
			if (c.listeners.size() > 0 && listener.isInstance(c.listeners.elementAt(0)))
				return c;
		}
		return null;
	}

	/** Opens the form's menu and chooses its entry at the given place (latest command first). */
	static void menu(int entry) throws InterruptedException {
		Harness.key(-6);
		// Each -2 press moves one entry down, so entry 0 takes no press.
		for (int i = 0; i < entry; i++)
			Harness.key(-2);
		Harness.key(-5);
	}

	/** Gives the host's screen a new size, as the window's Resize button does. */
	static void resize(int w, int h) {
		J2SEDeviceDisplay d = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		Rectangle r = new Rectangle(0, 0, w, h);
		// Both rectangles get the new size before sizeChanged, so the canvas reports it when the
		// size event is handled.
		d.setDisplayRectangle(r);
		d.setDisplayPaintable(r);
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
	}
}
