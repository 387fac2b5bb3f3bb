package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * The app's folder on the memory card (JSR-75): translations under trans/<index>/<chapter>.res,
 * recitations under audio/<reciter>/<chapter><verse>.mp3 or .amr. Translations are downloaded
 * from the translation server that the JAD attribute Translation-Server names.
 */
public final class AppStorage {
	/**
	 * This is set only by getMemoryCardRoot. It stays null before that call, or when the phone
	 * lists no root.
	 */
	public static String basePath = null;

	public static boolean hasFileAccess() {
		// The platform sets this property only when the JSR-75 FileConnection package is present.
		return System.getProperty("microedition.io.file.FileConnection.version") != null;
	}

	public static boolean isAvailable() {
		return hasFileAccess();
	}

	public static boolean isInitialized() {
		return hasFileAccess();
	}

	/**
	 * The memory card root: the last root the phone lists, or null without one. It also sets
	 * basePath, the app's folder on it.
	 */
	public static String getMemoryCardRoot() {
		String root = null;
		try {
			// If listing throws part way through, root keeps the last root reached.
			Enumeration roots = FileSystemRegistry.listRoots();
			while (roots.hasMoreElements())
				root = (String) roots.nextElement();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		basePath = root == null ? null : "file:///" + root + "uQuran/";
		return root;
	}

	public static String getMemoryCard() {
		return getMemoryCardRoot();
	}

	public static String getRoot() {
		return getMemoryCardRoot();
	}

	/**
	 * This expects basePath to have been set by an earlier getMemoryCardRoot call.
	 */
	public static void prepare() throws IOException {
		makeFolder(basePath);
	}

	public static boolean hasTranslation(int chapter, int index) {
		// Index 0 needs no file, so it always counts as present.
		return index == 0 || exists(translationPath(index, chapter));
	}

	public static String getAudioPath(int chapter, int verse, int reciter) {
		getMemoryCardRoot();
		// Chapter and verse are zero-padded to three digits. For example, chapter 2, verse 5 with
		// "audiof" 0 gives audio/<reciter>/002005.mp3.
		return basePath + "audio/" + reciter + "/" + (1000 + chapter + "").substring(1) + (1000 + verse + "").substring(1)
				+ (Preferences.getInt("audiof", 0) == 1 ? ".amr" : ".mp3");
	}

	/**
	 * Whether the recitation of the chapter's first verse is on the card in the chosen format.
	 */
	public static boolean hasAudioFiles(int chapter, int reciter) {
		// Only verse 1 is checked, and it stands for the whole chapter.
		return getMemoryCardRoot() != null && exists(getAudioPath(chapter, 1, reciter));
	}

	public static boolean audioExists(int chapter, int reciter) {
		return hasAudioFiles(chapter, reciter);
	}

	/**
	 * Fetches all 114 chapters of translation index on a thread of its own, reporting to the
	 * screen while holding the toolkit's lock, so each report waits for the event in hand.
	 */
	public static void downloadTranslation(final SurahScreen screen, final int index) {
		// The attribute is used as a URL prefix. Index 3, chapter 5 fetches <server>3/5.res.
		final String server = SurahScreen.app(screen).getAppProperty("Translation-Server");
		new Thread() {
			public void run() {
				try {
					prepare();
					// Each folder level is made in turn, parent first.
					makeFolder(basePath + "trans/");
					makeFolder(basePath + "trans/" + index + "/");
					for (int chapter = 1; chapter <= 114; chapter++) {
						// One failed chapter ends the loop. Chapters already written stay on the
						// card.
						download(server + index + "/" + chapter + ".res", translationPath(index, chapter));
						synchronized (AppManager.LOCK) {
							screen.onDownloadProgress(chapter);
						}
					}
					synchronized (AppManager.LOCK) {
						screen.onDownloadDone();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					synchronized (AppManager.LOCK) {
						screen.onDownloadFailed();
					}
				}
			}
		}.start();
	}

	private static String translationPath(int index, int chapter) {
		getMemoryCardRoot();
		return basePath + "trans/" + index + "/" + chapter + ".res";
	}

	private static void download(String url, String path) throws IOException {
		HttpConnection http = (HttpConnection) Connector.open(url);
		FileConnection file = null;
		try {
			// Any status but 200 throws before the file is opened, so an existing file keeps its
			// contents.
			if (http.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP " + http.getResponseCode() + " for " + url);
			InputStream in = http.openInputStream();
			file = (FileConnection) Connector.open(path);
			// An existing file is cut to zero, so a shorter download leaves no old tail behind.
			if (file.exists())
				file.truncate(0);
			else
				file.create();
			OutputStream out = file.openOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} finally {
			// Both connections are closed even when the copy throws.
			http.close();
			if (file != null)
				file.close();
		}
	}

	private static boolean exists(String path) {
		// Without a card, every path counts as missing.
		if (basePath == null)
			return false;
		try {
			FileConnection file = (FileConnection) Connector.open(path, Connector.READ);
			boolean found = file.exists();
			file.close();
			return found;
		} catch (Exception ex) {
			return false;
		}
	}

	private static void makeFolder(String path) throws IOException {
		// An existing folder is left as it is.
		FileConnection folder = (FileConnection) Connector.open(path);
		if (!folder.exists())
			folder.mkdir();
		folder.close();
	}
}
