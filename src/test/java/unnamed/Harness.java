package unnamed;

import com.quadalix.uQuran.uQuranApp;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Test helper: runs the MIDlet in MicroEmulator without a window (one MIDlet per JVM) and sends it input. */
public final class Harness {
	public interface Condition {
		boolean met() throws Exception;
	}

	private static uQuranApp app;
	/** While set, runs on the measuring thread before each text width is measured. */
	static volatile Runnable onStringWidth;

	/** Starts the MIDlet on a W x H screen, memory RMS, memory card under user.home, JAD from target/uquran.jad. */
	public static uQuranApp start(int w, int h) throws Exception {
		EmulatorContext ctx = new EmulatorContext() {
			private final DisplayComponent component = new NoUiDisplayComponent();
			private final InputMethod input = new J2SEInputMethod();
			private final DeviceDisplay display = new J2SEDeviceDisplay(this);
			private final FontManager fonts = new J2SEFontManager() {
				public int stringWidth(javax.microedition.lcdui.Font f, String s) {
					// The hook is read once, so another thread clearing it between the check and
					// the call cannot make this run null.
					Runnable r = onStringWidth;
					if (r != null)
						r.run();
					return super.stringWidth(f, s);
				}
			};
			public DisplayComponent getDisplayComponent() { return component; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return display; }
			public FontManager getDeviceFontManager() { return fonts; }
			// Resources are looked up through the current MIDlet's class, so they load only once a
			// MIDlet is current.
			public InputStream getResourceAsStream(String name) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		Common common = new Common(ctx) {
			{
				// This initializer runs after Common's constructor and before initParams below, so
				// the JAD's attributes are loaded first; without target/uquran.jad it throws
				// FileNotFoundException.
				InputStream in = new FileInputStream("target/uquran.jad");
				jad.read(in);
				in.close();
			}
		};
		// "--rms memory" keeps record stores in memory, so every JVM starts with no saved
		// preferences.
		common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "" + w, "" + h)), null,
				J2SEDevice.class);
		common.registerImplementation("org.microemu.cldc.file.FileSystem", null, false);
		MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
		app = new uQuranApp();
		MIDletBridge.getMIDletAccess(app).startApp();
		return app;
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Returns once MicroEmulator's event thread has handed on every event queued before. */
	private static void settle() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(app).callSerially(new Runnable() {
			public void run() { done.countDown(); }
		});
		// Handed on only means posted to AppManager's queue, and its own thread may not have
		// handled them yet, so checks after key or tap still poll with waitFor. After 5 s this
		// returns without error.
		done.await(5, TimeUnit.SECONDS);
	}

	public static void key(int keyCode) throws InterruptedException {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		settle();
	}

	public static void tap(int x, int y) throws InterruptedException {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		settle();
	}

	public static void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
		display().pointerPressed(x1, y1);
		// one drag at a time: MicroEmulator merges queued drags and then delivers the first position
		for (int i = 1; i <= 4; i++) {
			// Integer steps: from y 100 to 300 the drags land at 150, 200, 250 and 300, the last
			// one on the end point.
			display().pointerDragged(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			settle();
		}
		display().pointerReleased(x2, y2);
		settle();
	}

	/** Polls the condition (exceptions count as not met) until it holds; fails after timeoutMs. */
	public static void waitFor(String what, Condition c, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		Exception last = null;
		// With timeoutMs 0 or less the condition is never evaluated and the call fails at once.
		while (System.currentTimeMillis() < end) {
			try {
				if (c.met())
					return;
			} catch (Exception e) {
				last = e;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what + (last == null ? "" : ": " + last));
	}
}
