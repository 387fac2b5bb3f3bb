package unnamed;

/**
 * The progress view under the name the chapter screen uses for translation downloads.
 */
final class DownloadProgress extends LoadingView {
	DownloadProgress(int style) {
		super(style);
	}

	/**
	 * These short names forward to LoadingView's setText and start.
	 */
	void a(String text) {
		setText(text);
	}

	void x() {
		start();
	}
}
