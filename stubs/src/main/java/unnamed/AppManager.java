// Stand-in for the missing UI toolkit (not the original): the display. It owns the one
// full-screen canvas, paints the current form with its soft-key bar, and runs the toolkit's
// own event thread: the canvas queues key, pointer and size events, and that thread hands them
// to the current form. A modal dialog opened on that thread keeps handling the queue until it
// closes; opened on any other thread, it waits until the event thread closes it.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppManager implements Runnable {
	static final int KEY = 0, PRESS = 1, DRAG = 2, RELEASE = 3, SIZE = 4;
	static final Object LOCK = new Object();
	private static AppManager instance;
	private final Screen screen = new Screen();
	private final Vector queue = new Vector();
	private final Thread thread = new Thread(this);
	private bl current;

	public static void init(MIDlet midlet) {
		instance = new AppManager();
		Display.getDisplay(midlet).setCurrent(instance.screen);
		instance.thread.start();
	}

	public static AppManager getInstance() {
		return instance;
	}

	public bl getCurrentScreen() {
		return current;
	}

	public int a_7(int keyCode) {
		switch (keyCode) {
		case -1:
			return 1;
		case -2:
			return 6;
		case -3:
			return 2;
		case -4:
			return 5;
		case -5:
			return 8;
		}
		try {
			return screen.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	static int width() {
		return instance.screen.getWidth();
	}

	static int height() {
		return instance.screen.getHeight();
	}

	static void repaint() {
		if (instance != null) {
			instance.screen.repaint();
		}
	}

	void show(bl form) {
		synchronized (LOCK) {
			current = form;
			if (form.focusedItem == null) {
				form.moveFocus(1);
			}
		}
		repaint();
	}

	void showModeless(bo dialog) {
		synchronized (LOCK) {
			if (!dialog.open) {
				dialog.below = current;
				dialog.open = true;
			}
			show(dialog);
		}
	}

	void showModal(bo dialog) {
		synchronized (LOCK) {
			showModeless(dialog);
			while (dialog.open) {
				if (Thread.currentThread() == thread && !queue.isEmpty()) {
					dispatch((int[]) queue.elementAt(0));
				} else {
					waitForEvent();
				}
			}
		}
	}

	void close(bo dialog) {
		synchronized (LOCK) {
			if (!dialog.open) {
				return;
			}
			dialog.open = false;
			if (current == dialog) {
				current = dialog.below;
			} else {
				for (bl f = current; f instanceof bo; f = ((bo) f).below) {
					if (((bo) f).below == dialog) {
						((bo) f).below = dialog.below;
					}
				}
			}
			LOCK.notifyAll();
		}
		repaint();
	}

	private void waitForEvent() {
		try {
			LOCK.wait();
		} catch (InterruptedException e) {
		}
	}

	public void run() {
		while (true) {
			synchronized (LOCK) {
				if (queue.isEmpty()) {
					waitForEvent();
				} else {
					dispatch((int[]) queue.elementAt(0));
				}
			}
		}
	}

	private void dispatch(int[] e) {
		queue.removeElementAt(0);
		try {
			if (e[0] == SIZE) {
				for (bl f = current; f != null; f = f instanceof bo ? ((bo) f).below : null) {
					f.event(SIZE, e[1], e[2]);
				}
			} else if (current != null) {
				current.event(e[0], e[1], e[2]);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		repaint();
	}

	private void post(int type, int a, int b) {
		synchronized (LOCK) {
			queue.addElement(new int[] { type, a, b });
			LOCK.notifyAll();
		}
	}

	private class Screen extends javax.microedition.lcdui.Canvas {
		Screen() {
			setFullScreenMode(true);
		}

		protected void paint(Graphics g) {
			synchronized (LOCK) {
				int w = getWidth(), h = getHeight();
				g.setClip(0, 0, w, h);
				g.setColor(0xffffff);
				g.fillRect(0, 0, w, h);
				bl form = current;
				if (form == null) {
					return;
				}
				try {
					form.paintScreen(new Canvas(g));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				g.setClip(0, 0, w, h);
				bl.paintBar(g, w, h - bl.barHeight(), form.softLabel(true), form.softLabel(false));
			}
		}

		protected void keyPressed(int keyCode) {
			post(KEY, keyCode, 0);
		}

		protected void keyRepeated(int keyCode) {
			post(KEY, keyCode, 0);
		}

		protected void pointerPressed(int x, int y) {
			post(PRESS, x, y);
		}

		protected void pointerDragged(int x, int y) {
			post(DRAG, x, y);
		}

		protected void pointerReleased(int x, int y) {
			post(RELEASE, x, y);
		}

		protected void sizeChanged(int w, int h) {
			post(SIZE, w, h);
		}
	}
}
