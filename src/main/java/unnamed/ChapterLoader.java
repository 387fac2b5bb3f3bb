/*
 * Loads one chapter's text into a single char buffer and indexes it by verse for drawing. The
 * constructor sizes the buffer from the chapter number and the "trans" preference. run is written
 * to be a Runnable body: it reads the chapter resource, may append a translation file from app
 * storage, then scans newlines to fill packed offset tables, reporting progress to the app and
 * finally calling loadingFinished. renderLine, renderLines and getVerse read those tables
 * afterwards, and the two rendering methods need setSource called first so that a renderer exists.
 */
package unnamed;

import com.quadalix.uQuran.AppInfo;
import com.quadalix.uQuran.SuraAyahRules;
import com.quadalix.uQuran.uQuranApp;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class ChapterLoader implements Runnable {
	// Largest translation length per chapter that is accepted unless AppInfo.isPro is set
	private static final int[] FREE_TRANSLATION_LIMITS = { 0,
			264, 49052, 27981, 30117, 22547, 24155, 26747, 10158, 20654, 14232,
			14736, 13677, 6739, 6733, 5341, 14958, 12354, 12328, 7619, 10096,
			9377, 10214, 8421, 10814, 7295, 10645, 9012, 11049, 7966, 6573,
			4214, 2919, 10626, 6786, 6177, 5733, 7215, 5784, 9287, 9598,
			6321, 6718, 6835, 2765, 3897, 4932, 4611, 4754, 2799, 2945,
			2910, 2519, 2641, 2899, 3123, 3288, 4733, 3807, 3627, 2841,
			1779, 1428, 1489, 2037, 2313, 2059, 2584, 2441, 2170, 1863,
			1785, 2107, 1605, 2016, 1308, 2013, 1627, 1435, 1426, 1096,
			838, 634, 1413, 845, 890, 478, 560, 755, 1132, 638,
			447, 584, 310, 205, 296, 539, 215, 758, 293, 336,
			294, 249, 126, 274, 188, 147, 227, 81, 177, 146,
			158, 96, 160, 154 };

	/**
	 * Capacity of text in chars; readText stops when it is full, so longer content is cut off.
	 */
	private int maxChars = 150000;
	private char[] text;
	private int textLength;
	public int chapter;
	public int verseCount;
	private uQuranApp app;
	public int translation;
	private boolean translated;
	public int startVerse;

	/**
	 * One entry per verse, packed as start << 14 | length and filled in by run.
	 */
	private int[] lineOffsets;
	/**
	 * Entries are packed as start << 16 | length; a zero entry means that verse has no translation
	 * text.
	 */
	private long[] translationOffsets;

	private TextRenderer renderer;

	public ChapterLoader(int chapter, int startVerse, boolean arabic) {
		this.text = null;
		this.textLength = 0;
		this.app = null;
		this.chapter = 1;
		this.startVerse = 1;
		this.lineOffsets = null;
		this.translationOffsets = null;

		this.chapter = chapter;
		this.startVerse = startVerse;

		verseCount = SuraAyahRules.getVerseCount(chapter);
		translation = unnamed.Preferences.getInt("trans", 0);
		if(translation == 0)
			this.translated = false;
		else
			this.translated = true;

		this.lineOffsets = new int[(this.verseCount + 1)];

		if (this.translated) {
			this.translationOffsets = new long[(this.verseCount + 1)];

			// Capacity grows for the longer early chapters and roughly doubles when a translation
			// will be appended, e.g. chapter 30 gets 40000 chars with a translation and 17000
			// without.
			if (chapter == 1)
				maxChars = 1500;
			else if (chapter == 2)
				maxChars = 150000;
			else if (chapter <= 20)
				maxChars = 80000;
			else if (chapter <= 45)
				maxChars = 40000;
			else {
				maxChars = 18000;
			}
		} else {
			if (chapter == 1)
				maxChars = 1500;
			else if (chapter == 2)
				maxChars = 70000;
			else if (chapter <= 20)
				maxChars = 40000;
			else if (chapter <= 45)
				maxChars = 17000;
			else
				maxChars = 12000;
		}
	}

	public final void flush() {
		renderer.flush();
	}

	public final int renderLine(int vs, int width) {
		int lineOffset = lineOffsets[(vs - 1)];
		// For start 100 and length 50 the entry is 1638450, which decodes back to start 100 and
		// end 150.
		int start = lineOffset >> 14;
		int end = start + (lineOffset & 0x3FFF);
		// Clamps to an empty range when the decoded end falls before the start.
		if (end < start) {
			end = start;
		}
		return renderer.layoutVerse(vs, vs == verseCount, text, start, end,
				width, false);
	}

	public final void renderLines(Canvas canvas, int minY, int currentVerse,
			int maxY) {
		// Verses are numbered from 1, so zero or a negative value draws nothing.
		if (currentVerse <= 0) {
			return;
		}

		int lineOffset = lineOffsets[(currentVerse - 1)];
		int start = lineOffset >> 14;
		int end = start + (lineOffset & 0x3FFF);
		if (end < start) {
			end = start;
		}
		renderer.drawVerse(canvas, currentVerse, currentVerse == verseCount,
				text, start, end, minY, maxY);
	}

	public final void setSource(DataSource source) {
		this.renderer = new TextRenderer(source);
	}

	public final void setApp(uQuranApp app) {
		this.app = app;
	}

	public final String getVerse(int ayat) {
		if (translated) {
			final long translationOffset = this.translationOffsets[(ayat - 1)];
			// Zero when the entry was never filled or run cleared it because no translation lines
			// were found.
			if (translationOffset == 0L) {
				return "";
			}
			return new String(text, (int) (translationOffset >> 16),
					(int) (translationOffset & 0xFFFF));
		}
		return "";
	}

	private void reportProgress(int i) {
		if (app != null)
			app.loadingProgress(i);
	}

	private static int freeTranslationLimit(int chapter) {
		// Chapters outside 1 to 114 get 0, so without Pro they keep no translation text.
		if (chapter > 0 && chapter < FREE_TRANSLATION_LIMITS.length) {
			return FREE_TRANSLATION_LIMITS[chapter];
		}
		return 0;
	}

	public final void run() {
		try {
			int transBytes = 0;

			text = new char[maxChars];
			try {
				InputStream is = this.getClass().getResourceAsStream(
						"/chaps/" + chapter + ".res");
				// The Arabic text always starts at index 0, and readText returns the index just
				// past it.
				textLength = readText(text, is, 0, true);
				is.close();

				// The translation is appended directly after the Arabic text in the same buffer.
				if (translated && !(translation == 0)
						&& AppStorage.isAvailable()
						&& AppStorage.getRoot() != null) {
					try {
						AppStorage.prepare();
						FileConnection fconn = (FileConnection) Connector.open(
								AppStorage.basePath + "trans" + "/"
										+ translation + "/" + chapter
										+ ".res", Connector.READ);

						if (fconn.exists()) {
							is = fconn.openInputStream();
							// Ids 4, 6, 7, 8, 9, 12 and 13 are decoded as UTF-8; every other id,
							// including unlisted ones, uses the platform default encoding.
							boolean isDefault = true;
							switch (translation) {
							case 0:
								isDefault = true;
								break;
							case 1:
								isDefault = true;
								break;
							case 2:
								isDefault = true;
								break;
							case 3:
								isDefault = true;
								break;
							case 4:
								isDefault = false;
								break;
							case 5:
								isDefault = true;
								break;
							case 6:
								isDefault = false;
								break;
							case 7:
								isDefault = false;
								break;
							case 8:
								isDefault = false;
								break;
							case 9:
								isDefault = false;
								break;
							case 10:
								isDefault = true;
								break;
							case 11:
								isDefault = true;
								break;
							case 12:
								isDefault = false;
								break;
							case 13:
								isDefault = false;
								break;
							}

							// readText returns an end index, so transBytes minus textLength is the
							// translation's char count.
							transBytes = readText(text, is, textLength, isDefault);
							// Over the limit, textLength stays unchanged, so the appended chars
							// remain in the buffer but are never parsed.
							if (AppInfo.isPro
									|| transBytes - textLength <= freeTranslationLimit(chapter))
								textLength = transBytes;
							is.close();
						}
						if (fconn.isOpen())
							fconn.close();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

					catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				System.out.println("Exception in Loading File!");
				e.printStackTrace();
			}

			byte b;
			int lineStart = 0;
			int lineNo = 0;
			int transNo = 0;
			int foundFirst = 0;
			int foundAnyTrans = 0;
			lineOffsets[0] = 0;
			for (int i = 0; i < textLength; ++i) {
				// The low byte of each char is compared to 10, the newline code.
				b = (byte) text[i];
				if (b == 10) {
					// Until foundFirst is set, each newline ends an Arabic verse, and
					// lineOffsets[lineNo] holds the line's start until that newline packs it.
					if (foundFirst == 0) {
						lineStart = lineOffsets[lineNo];
						lineOffsets[lineNo++] = ((lineStart << 14) | (i - lineStart));
						if (lineNo < verseCount) {
							lineOffsets[lineNo] = (i + 1);
						}
						// After the last Arabic verse, later newlines end translation lines, and
						// the first of those starts just past this newline.
						if ((lineNo == verseCount) && (this.translated)) {
							foundFirst = 1;
							translationOffsets[(transNo)] = (i + 1);
						}
					} else {
						foundAnyTrans = 1;
						if (this.translated) {
							long transStart = this.translationOffsets[(transNo)];
							this.translationOffsets[(transNo++)] = ((transStart << 16) | (i - transStart));
							// The tables have verseCount + 1 entries, so this check keeps the next
							// start inside the array.
							if (transNo <= this.verseCount)
								this.translationOffsets[(transNo)] = (i + 1);
						}
					}
				}
				// Parsing covers progress 15 to 90: i = 4000 of 8000 reports 37 + 15 = 52. The
				// short sleep lets other threads run.
				if (i % 2000 == 0) {
					reportProgress((int) (i * 75.0 / textLength) + 15);
					Thread.sleep(3L);
				}
			}

			// When no translation newline was found, entry 0 is cleared so that getVerse(1)
			// returns an empty string.
			if ((this.translated) && (foundAnyTrans == 0)) {
				this.translationOffsets[0] = 0L;
			}
			reportProgress(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even after a failure, so the app always learns that loading ended.
		if (this.app != null) {
			this.app.loadingFinished(this, 0, null);
		}
	}

	/**
	 * Fills buffer from start until maxChars is reached or the stream ends, and returns the index
	 * after the last char rather than a count. ascii selects platform-default decoding with
	 * progress reports; otherwise UTF-8 is used without progress.
	 */
	private int readText(char[] buffer, InputStream instream, int start,
			boolean ascii) {
		int bytesRead = -1;
		int n = start;
		// bytesRead starts at -1, so first forces at least one read.
		boolean first = true;
		InputStreamReader reader = null;
		try {
			if (ascii) {
				reader = new InputStreamReader(instream);
			} else {
				reader = new InputStreamReader(instream, "UTF-8");
			}

			try {
				while (n < this.maxChars && (bytesRead != -1 || first)) {
					first = false;
					bytesRead = reader.read(buffer, n, this.maxChars - n);
					if (ascii && !(bytesRead == -1)) {
						// Progress is reported only when the running total lands on a multiple of
						// 500; n = 5000 with maxChars 40000 reports 1.
						if ((n += bytesRead) % 500 == 0) {
							// Reading is the first 15 percent of the load.
							reportProgress(15 * n / this.maxChars);
							Thread.sleep(3L);
						}
					} else if (!ascii) {
						if (!(bytesRead == -1)) {
							n += bytesRead;
						}
					}
				}
				reportProgress(15);
				return n;
			} catch (EOFException e) {
				e.printStackTrace();
				return n;
			} catch (Exception e) {
				e.printStackTrace();
				// Other read errors drop only what this call read, keeping the text before
				// start.
				return start;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Failing to set up the encoding happens before any read, so n still equals start.
			return n;
		} finally {
			try {
				// Closing the reader also closes the stream that was passed in.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
