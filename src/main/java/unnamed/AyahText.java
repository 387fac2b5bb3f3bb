package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The Arabic text of one row. Its index is the displayed verse number; row 0 is the leading
 * Bismillah row, drawn from its image.
 */
final class AyahText extends LayoutResult {
	private final SurahScreen screen;
	private int verse;

	AyahText(SurahScreen screen) {
		this.screen = screen;
	}

	public void setIndex(int verse) {
		this.verse = verse;
	}

	void paint(Canvas c) {
		super.paint(c);
		if (verse == 0) {
			bp image = SurahScreen.bismillahImage(screen);
			// Row 0 centres the image. On a 240-pixel screen, a 200-pixel image starts at x 20.
			c.g.drawImage(image.image, (SurahScreen.screenWidth(screen) - image.a_3()) / 2, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			// Verse rows are drawn by the chapter's renderer at the row's full height h.
			SurahScreen.surahInfo(screen).renderLines(c, 0, verse, h);
		}
	}
}
