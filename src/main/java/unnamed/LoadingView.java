package unnamed;

/**
 * A dialog with a message and a progress bar, shown without blocking while a chapter loads or
 * a translation downloads. DownloadProgress is the same view under its other name.
 */
public class LoadingView extends bo {
	private final ar message = new ar("");
	private int progress;

	public LoadingView(int style) {
		super(null);
		a(new LayoutSpec(2));
		a_15(message);
		LayoutResult bar = new LayoutResult() {
			void paint(Canvas c) {
				c.g.setColor(0x999999);
				c.g.drawRect(0, 2, w - 1, h - 5);
				c.g.setColor(0x2e7d32);
				// Progress above 100 draws a full bar. At 50 on a 102-pixel bar, the fill is (102
				// - 2) * 50 / 100 = 50 pixels wide.
				c.g.fillRect(1, 3, (w - 2) * Math.min(progress, 100) / 100, h - 6);
			}
		};
		bar.f(14);
		a_15(bar);
	}

	public void setText(String text) {
		message.setText(text);
	}

	public void setProgress(int percent) {
		// The value is only stored. The bar shows it at the next refresh.
		progress = percent;
	}

	public void setTransitionIn(Spacer transitionIn) {
		a(transitionIn);
	}

	public void setTransitionOut(Spacer transitionOut) {
		b(transitionOut);
	}

	public void start() {
		// The false flag returns at once, whereas NumberPrompt passes true and waits.
		a("Center", false);
	}

	public void refresh() {
		k_2();
	}

	public void close() {
		r_2();
	}
}
