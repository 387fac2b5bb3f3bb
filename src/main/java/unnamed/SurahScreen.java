/*
 * Shows one chapter as a scrolling verse list below a row of chrome: a top bar with translation
 * and reciter labels and an audio icon (left out on compact screens), then a header row with
 * ornaments on each side. The constructor reads stored preferences and the chapter's bookmarks,
 * start builds the widgets through buildUi, and show scrolls the list to the loader's start verse;
 * setScreenSize calls buildUi again with rebuild set, which keeps the existing widgets and only
 * recomputes sizes, images and positions. actionPerformed handles the menu: options, bookmarks,
 * goto, index, exit and play. Recitation runs through the shared static uQuranApp.player:
 * playVerse starts one verse, and onPlaybackFinished chains each next verse until the chapter's
 * last. A drag along the left edge (onZoomStart, onZoomMove, onZoomEnd) maps the touch height to a
 * verse to jump to, or to a volume level while playing.
 */
package unnamed;

import com.quadalix.uQuran.BookmarkStore;
import com.quadalix.uQuran.AppInfo;
import com.quadalix.uQuran.SuraAyahRules;
import com.quadalix.uQuran.uQuranApp;

import javax.microedition.rms.RecordStore;

public final class SurahScreen implements ActionListener, ScreenListener
{
	private final cz exitCommand = new cz("Exit", 1);
	private final cz indexCommand = new cz("Index", 2);
	private final cz bookmarkCommand = new cz("Add/Remove Bookmark", 5);
	private final cz showBookmarksCommand = new cz("Show Bookmarks", 4);
	private final cz playCommand = new cz("Play Recitation", 3);
	private final cz optionsCommand = new cz("Options", 6);
	private final cz gotoCommand = new cz("Goto Verse", 7);
	private final cz diagnosticsCommand = new cz("Run Diagnostics", 8);
	/**
	 * Created anew each time the options dialog opens, and actionPerformed matches events against
	 * it by reference, so the old object no longer matches.
	 */
	private cz doneCommand = null;
	private cz closeCommand = null;
	private uQuranApp app = null;
	private bl canvas;
	/**
	 * Placeholder values until the first buildUi reads the real size from canvas; setScreenSize
	 * overwrites both before a rebuild.
	 */
	private int screenWidth = 240;
	private int screenHeight = 320;
	/**
	 * Measured in buildUi by setting a temporary title; both the list height and the zoom
	 * overlay's drag range subtract it.
	 */
	private int titleHeight = 0;
	private dd smallFont = null;
	private dd overlayFont = null;
	private ItemList surahList = null;
	/**
	 * Set only on the first build. It decides whether the top bar and audio icon exist, so it must
	 * not change on a rebuild.
	 */
	private boolean compact = false;
	private ChapterLoader surahData = null;
	private QuranPageLayout pageLayout = null;
	private int surahNumber = 1;
	private boolean playing = false;
	/**
	 * Verse number as displayed, not a list row: rows go in through toListIndex and come back out
	 * through toDisplayIndex.
	 */
	private int currentVerse = 0;
	/**
	 * The chapter's verse offset from SuraAyahRules, plus one in every chapter except 1 and 9.
	 */
	private int ayahOffset = 0;
	/**
	 * Display number of the verse handed to the player last; onPlaybackFinished compares it with
	 * verseCount to decide whether to chain on.
	 */
	private int playingVerse = 0;
	/**
	 * Position in the options translation list (0 to 13). buildUi turns it into the top bar text,
	 * and it differs from surahData.translation while a change is pending.
	 */
	private int translationIndex = 0;
	/**
	 * Index into the "MP3", "AMR" choice list; playVerse chooses the player's format argument from
	 * it.
	 */
	private int audioFormat = 0;
	/**
	 * Only touches with x below this value start an edge drag, and the zoom overlay is centred in
	 * the width to the right of it.
	 */
	protected int marginX;
	private bp ayahBackground = null;
	private bp bookmarkBackground = null;
	private bp hezbImage = null;
	private bp juzImage = null;
	private bp sajdahImage = null;
	private bp bismillahImage = null;
	private dd indexFont = null;
	private boolean inZoom = false;
	/**
	 * True once a drag has produced a verse or volume to apply; hideZoomOverlay applies the value
	 * and clears the flag.
	 */
	private boolean zoomChanged = false;
	private bk zoomLabel = null;
	private bp zoomBezel = null;
	/**
	 * Target verse for the edge drag, and also the verse picked in the bookmark dialog, which
	 * arrives through setZoomVerse.
	 */
	private int zoomVerse = 1;
	/**
	 * Last verse shown on the overlay, so the label and the redraw change only when the mapped
	 * verse changes; 0 means none yet.
	 */
	private int lastZoomVerse = 0;
	private int zoomVolume = 0;
	/**
	 * Chosen on the first move of a drag: true while audio is playing, and then the drag sets
	 * volume instead of a verse.
	 */
	private boolean volumeZoom = false;
	private bk topBar = null;
	private cf headerIcon = null;
	private cf ornamentLeftIcon = null;
	private cf ornamentRightIcon = null;
	private bk translationLabel = new bk("Arabic Only");
	private bk reciterLabel = new bk("Mishary");
	private cf audioIcon = new cf();
	private int counter2 = 1;
	/**
	 * Boxed values 0 to verseCount, built once on the first build.
	 */
	private Integer[] verseNumbers = null;
	private bo optionsAlert = null;
	/**
	 * Indexed by verse number: a nonzero byte marks a bookmarked verse, and index 0 is never set
	 * by toggleBookmark.
	 */
	private byte[] bookmarks = null;
	private bo bookmarkAlert = null;
	private cz gotoBookmarkCommand = null;
	private cz cancelBookmarkCommand = null;
	/**
	 * Created only after a translation download has started; the onDownload callbacks drive it.
	 */
	private DownloadProgress downloadAlert = null;

	/**
	 * The loader supplies the chapter, the start verse and the verse count. No widgets exist after
	 * construction; start has to run first.
	 */
	public SurahScreen(ChapterLoader loader)
	{
		// First run: fall back to AMR audio when MP3 is not available
		if(Preferences.getInt("fuse", 1) == 1)
		{
        	if (!AudioPlayer.supportsMp3() && AudioPlayer.supportsAmr()) {
                    Preferences.setInt("audiof", 1);
                }
			// Clearing "fuse" keeps the MP3/AMR check to the first run only, so a format the user
			// picks later is never overwritten here.
			Preferences.setInt("fuse", 0);
		}
		translationIndex = Preferences.getInt("trans", 0);
		this.surahData = loader;
		surahNumber = this.surahData.chapter;
		currentVerse = surahData.startVerse;
		ayahOffset = SuraAyahRules.getVerseOffset(surahNumber);
        	if (surahNumber != 1 && surahNumber != 9) {
                    ayahOffset += 1;
                }
        	bookmarks = BookmarkStore.load(surahData.chapter);
		// Read after the first-run block, so on such a device the AMR value (1) written just above
		// takes effect at once.
		audioFormat = Preferences.getInt("audiof", 0);
	}
	/**
	 * Must be called before show, because buildUi creates canvas and surahList and show depends on
	 * both.
	 */
	public final void start(uQuranApp app)
	{
		buildUi(app, false);
	}
	// rebuild is true when only the layout has to be redone for a new screen size
	private void buildUi(uQuranApp app, boolean rebuild)
	{
		if(!rebuild)
		{
			// Only the first build stores app; a rebuild uses this.app and ignores the argument.
			this.app = app;
			db.b(false);
			canvas = new bl(null);
			canvas.a((ScreenListener) this);
                        canvas.a(new at(false));
			canvas.d(false);
			canvas.a(new Divider());
			// Size is read from canvas only here; on a rebuild, setScreenSize has already put the
			// new size in the fields.
			screenWidth = canvas.g();
			screenHeight = canvas.h();
		}
		// A height of 360 or less counts as compact at the first build. Compact screens get no top
		// bar, so nothing below may touch audioIcon's images while compact; a rebuild keeps the bar
		// the screen was built with. A height of 360 or less gets the small font.
		if(!rebuild && screenHeight <= 360)
		{
			compact = true;
		}
		// Unlike compact, the font is chosen again on every build, so rotating to a height above
		// 360 moves back to the larger font.
		if(screenHeight <= 360)
		{
			smallFont = dd.a(0, 0, 8);
		} else
		{
			smallFont = dd.a(0, 0, 0);
		}
		DataSource resources = this.app.getResources(1);
		if(!rebuild)
			surahData.setSource(resources);
		// indexFont uses the "IndexNormal" resource only when the small font is taller than 14;
		// otherwise it reuses smallFont.
		if(smallFont.a_2() > 14)
			indexFont = resources.a_5("IndexNormal");
		 else
			indexFont = smallFont;
        	// The image set is picked by width, with height breaking ties. Width 240 at any
        	// height, or 320 at height 308 or less, takes the 240 set, and 320x240 also takes the
        	// landscape background "SurahBG320x240". 320x480 falls through to the next branch.
        	if (screenWidth == 240
                 || screenWidth == 320 && screenHeight <= 308) {
                    if (screenHeight <= 308) {
                        canvas.a(resources.a_4("SurahBG320x240"));
                    } else {
                        canvas.a(resources.a_4("SurahBG"));
                    }

                    ayahBackground = resources.a_4("Ayah240");
                    bookmarkBackground = resources.a_4("AyahBookmark240");
                    hezbImage = resources.a_4("Hezb240");
                    juzImage = resources.a_4("Juzz240");
                    sajdahImage = resources.a_4("Sajdah240");
                    bismillahImage = resources.a_4("Bismillah240");
         	} else if (screenWidth == 320) {
                    canvas.a(resources.a_4("SurahBG"));
                    ayahBackground = resources.a_4("Ayah");
                    bookmarkBackground = resources.a_4("AyahBookmark");
                    bismillahImage = resources.a_4("Bismillah");
                    hezbImage = resources.a_4("Hezb");
                    juzImage = resources.a_4("Juzz");
                    sajdahImage = resources.a_4("Sajdah");
        	} else if (screenWidth == 360) {
                    canvas.a(resources.a_4("SurahBG"));
                    ayahBackground = resources.a_4("Ayah");
                    bookmarkBackground = resources.a_4("AyahBookmark");
                    bismillahImage = resources.a_4("Bismillah");
                    hezbImage = resources.a_4("Hezb");
                    juzImage = resources.a_4("Juzz");
                    sajdahImage = resources.a_4("Sajdah");
        	} else if (screenWidth == 480) {
                    // At width 480, a height of 360 or less takes the plain resource names with
                    // the 480x320 background; taller screens take the "480" set.
                    if(screenHeight <= 360)
                    {
	                    canvas.a(resources.a_4("SurahBG480x320"));
	                    ayahBackground = resources.a_4("Ayah");
	                    bookmarkBackground = resources.a_4("AyahBookmark");
	                    bismillahImage = resources.a_4("Bismillah");
	                    hezbImage = resources.a_4("Hezb");
	                    juzImage = resources.a_4("Juzz");
	                    sajdahImage = resources.a_4("Sajdah");
                    }
                    else
                    {
	                    canvas.a(resources.a_4("SurahBG"));
	                    ayahBackground = resources.a_4("Ayah480");
	                    bookmarkBackground = resources.a_4("AyahBookmark480");
	                    bismillahImage = resources.a_4("Bismillah480");
	                    hezbImage = resources.a_4("Hezb480");
	                    juzImage = resources.a_4("Juzz480");
	                    sajdahImage = resources.a_4("Sajdah480");
                    }
         	} else if (screenWidth == 640) {
                    canvas.a(resources.a_4("SurahBG640"));
                    ayahBackground = resources.a_4("Ayah");
                    bookmarkBackground = resources.a_4("AyahBookmark");
                    hezbImage = resources.a_4("Hezb");
                    juzImage = resources.a_4("Juzz");
                    sajdahImage = resources.a_4("Sajdah");
                    bismillahImage = resources.a_4("Bismillah");
         	} else {
                    // Any other width ends the app here, and the return leaves surahList null;
                    // show checks for that.
                    bo.a("Device Not Supported", "Device with dimension: " + screenWidth + " x " + screenHeight + " is NOT supported yet. Please contact us for more information.", "OK", null, false);
             		this.app.notifyDestroyed();
             		return;
         	}

		// chromeHeight is the running height of the chrome above the list: the top bar, then the
		// header row.
		int chromeHeight = 0;
		if(!compact)
		{

			bp topBarImage = null;

        	// Unsupported widths have already returned above, so one of these branches always sets
        	// topBarImage.
        	if (screenWidth == 240)
            topBarImage = resources.a_4("TopGreenBar240");
        	else if (screenWidth == 320)
            topBarImage = resources.a_4("TopGreenBar");
        	else if (screenWidth == 360 || screenWidth == 640)
            topBarImage = resources.a_4("TopGreenBar");
        	else if (screenWidth == 480)
            topBarImage = resources.a_4("TopGreenBar480");

			// Each widget is created and added to canvas only on the first build. Sizes and images
			// are set again on every build because they depend on the current width.
			if(!rebuild)
				topBar = new bk();
			topBar.g(false);
			topBar.a(topBarImage);
			topBar.b(new cx(topBarImage.a_3(), topBarImage.b()));
			topBar.c(0);
			topBar.d(0);
			if(!rebuild)
			{
				topBar.b_6().b(0, 0, 0, 0);
				topBar.b_6().a(0, 0, 0, 0);
				topBar.c_5().b(0, 0, 0, 0);
				topBar.c_5().a(0, 0, 0, 0);
				topBar.c_5().a(((cg) null));
				topBar.b_6().a(((cg) null));
			}
			// Each label is half the bar's width less 13 pixels. The translation label sits at x =
			// 13; the reciter label is placed relative to the audio icon below.
			translationLabel.b(new cx(topBarImage.a_3() / 2 - 13, topBarImage.b()));
			translationLabel.b_6().c(0);
			translationLabel.c(13);
			translationLabel.d(0);
			if(!rebuild)
			{
				translationLabel.b_6().b(0, 0, 0, 0);
				translationLabel.b_6().a(0, 0, 0, 0);
				translationLabel.g(false);
				translationLabel.b_6().b(0xffffff);
				translationLabel.n(4);
				translationLabel.m(1);

			}
			translationLabel.b_6().a(indexFont);
			// The text is set only at the first build, so a rebuild keeps whatever the label
			// already shows.
			if(!rebuild)
			{
			if(translationIndex == 0)
				translationLabel.a("Arabic Only");
			 else
			if(translationIndex == 1)
				translationLabel.a("Transliteration");
			 else
			if(translationIndex == 2)
				translationLabel.a("Shakir");
			 else
			if(translationIndex == 3)
				translationLabel.a("Yusuf Ali");
			 else
			if(translationIndex == 4)
				translationLabel.a("M. Khan");
			 else
			if(translationIndex == 5)
				translationLabel.a("Asad");
			 else
			if(translationIndex == 6)
				translationLabel.a("French");
			 else
			if(translationIndex == 7)
				translationLabel.a("Spanish");
			 else
			if(translationIndex == 8)
				translationLabel.a("German");
			 else
			if(translationIndex == 9)
				translationLabel.a("Dutch");
			 else
			if(translationIndex == 10)
				translationLabel.a("Melayu");
			 else
				if(translationIndex == 11)
					translationLabel.a("Indonesian");
				 else
					if(translationIndex == 12)
						translationLabel.a("Romanian");
					 else
						if(translationIndex == 13)
							translationLabel.a("Italian");
			}

			reciterLabel.b(new cx(topBarImage.a_3() / 2 - 13, topBarImage.b()));
			reciterLabel.b_6().c(0);
			reciterLabel.d(0);
			if(!rebuild)
			{
				reciterLabel.b_6().b(0, 0, 0, 0);
				reciterLabel.b_6().a(0, 0, 0, 0);
				reciterLabel.g(false);
				reciterLabel.b_6().b(0xffffff);
				reciterLabel.n(4);
				reciterLabel.m(1);
			}
			reciterLabel.b_6().a(indexFont);

			if(!rebuild)
				audioIcon.m(4);

			bp soundNone = null;
			bp soundFound = null;

        	// Unlike the background, the sound images use the 240 set for 320-wide screens only at
        	// height 240 or less, and 480-wide screens at height 360 or less take the plain set.
        	if (screenWidth == 240 || screenWidth == 320 && screenHeight <= 240) {
                    soundNone = resources.a_4("SoundNone240");
                    soundFound = resources.a_4("SoundFound240");
        	} else if (screenWidth == 320 || screenWidth == 480 && screenHeight <= 360) {
                    soundNone = resources.a_4("SoundNone");
                    soundFound = resources.a_4("SoundFound");
        	} else if (screenWidth == 360 || screenWidth == 640) {
                    soundNone = resources.a_4("SoundNone");
                    soundFound = resources.a_4("SoundFound");
        	} else if (screenWidth == 480) {
                    soundNone = resources.a_4("SoundNone480");
                    soundFound = resources.a_4("SoundFound480");
        	}

			audioIcon.a(soundNone);

			audioIcon.c(soundFound);

			audioIcon.b(soundFound);
			if(!rebuild)
			{
				audioIcon.c_5().c(0);
				audioIcon.c_5().a(0, 0, 0, 0);
				audioIcon.c_5().b(0, 0, 0, 0);
				audioIcon.c_5().a(((cg) null));
				audioIcon.b_6().c(0);
				audioIcon.b_6().a(0, 0, 0, 0);
				audioIcon.b_6().b(0, 0, 0, 0);
				audioIcon.b_6().a(((cg) null));
				audioIcon.d_7().c(0);
				audioIcon.d_7().a(0, 0, 0, 0);
				audioIcon.d_7().b(0, 0, 0, 0);
				audioIcon.d_7().a(((cg) null));
				audioIcon.a(new ProAudioListener(this));
			}
			audioIcon.b(new cx(soundNone.a_3(), soundNone.b()));
			// The icon is right-aligned 2 pixels from the edge, and the reciter label starts 50
			// pixels to its left: on a 240-wide screen with a 30-pixel icon, the icon is at x =
			// 208 and the label at x = 158.
			audioIcon.c(screenWidth - soundNone.a_3() - 2);
			reciterLabel.c(audioIcon.e_2() - 50);
			int audY;
			// Centres the icon vertically in the bar, clamped at 0 when the icon is taller than
			// the bar, then moves it down one pixel.
			if((audY = (topBarImage.b() - soundNone.b()) / 2) < 0)
			{
				audY = 0;
			}
			audioIcon.d(audY + 1);
			if(!rebuild)
			{
				audioIcon.a(new AudioIconListener(this));

	            // Widgets are added in this order: bar first, then labels and icon.
	            canvas.a_15(topBar);
				canvas.a_15(translationLabel);
				canvas.a_15(reciterLabel);
				canvas.a_15(audioIcon);
			}
			chromeHeight += topBar.h();
		}

		bp headerBg = null;
		bp headerPressed = null;
		bp ornamentLeft = null;
		bp ornamentLeftTap = null;
		bp ornamentRight = null;
		bp ornamentRightTap = null;

    	// The header and ornaments follow the same width and height rules as the background: 320
    	// at height 308 or less takes the 240 set, and 480 at height 360 or less takes the plain
    	// set.
    	if (screenWidth == 240 || screenWidth == 320 && screenHeight <= 308) {
                ornamentLeft = resources.a_4("OrnamentLeft240");
                ornamentLeftTap = resources.a_4("OrnamentLeftTap240");
                ornamentRight = resources.a_4("OrnamentRight240");
                ornamentRightTap = resources.a_4("OrnamentRightTap240");
                headerBg = resources.a_4("HeaderBG240");
                headerPressed = resources.a_4("HeaderBGPress240");
        	} else if (screenWidth == 320 || screenWidth == 480 && screenHeight <= 360) {
                ornamentLeft = resources.a_4("OrnamentLeft");
                ornamentLeftTap = resources.a_4("OrnamentLeftTap");
                ornamentRight = resources.a_4("OrnamentRight");
                ornamentRightTap = resources.a_4("OrnamentRightTap");
                headerBg = resources.a_4("HeaderBG");
                headerPressed = resources.a_4("HeaderBGPress");
        	} else if (screenWidth == 360 || screenWidth == 640) {
                ornamentLeft = resources.a_4("OrnamentLeft");
                ornamentLeftTap = resources.a_4("OrnamentLeftTap");
                ornamentRight = resources.a_4("OrnamentRight");
                ornamentRightTap = resources.a_4("OrnamentRightTap");
                headerBg = resources.a_4("HeaderBG");
                headerPressed = resources.a_4("HeaderBGPress");
        	} else if (screenWidth == 480) {
                ornamentLeft = resources.a_4("OrnamentLeft480");
                ornamentLeftTap = resources.a_4("OrnamentLeftTap480");
                ornamentRight = resources.a_4("OrnamentRight480");
                ornamentRightTap = resources.a_4("OrnamentRightTap480");
                headerBg = resources.a_4("HeaderBG480");
               	headerPressed = resources.a_4("HeaderBGPress480");
        	}

		if(!rebuild)
			headerIcon = new cf();
		headerIcon.b(new cx(headerBg.a_3(), headerBg.b()));
		// Centred horizontally; it sits at y = chromeHeight, which is just under the top bar, or 0
		// on compact screens.
		headerIcon.c((screenWidth - headerBg.a_3()) / 2);

		headerIcon.d(chromeHeight);
		headerIcon.c_5().a(headerBg);
        headerIcon.b_6().a(headerBg);

		if(!rebuild)
		{
			headerIcon.d_7().a(((cg) null));
			headerIcon.b_6().a(((cg) null));
			headerIcon.c_5().a(((cg) null));
			headerIcon.d_7().b(0, 0, 0, 0);
			headerIcon.d_7().a(0, 0, 0, 0);
		}
        headerIcon.d_7().a(headerPressed);
		if(!rebuild)
			headerIcon.b_6().b(0, 0, 0, 0);
		headerIcon.b_6().a(indexFont);
		headerIcon.d_7().a(indexFont);
		if(!rebuild)
		{
			headerIcon.b_6().a(0, 0, 0, 0);
			headerIcon.c_5().b(0, 0, 0, 0);
			headerIcon.c_5().a(0, 0, 0, 0);
		}
		headerIcon.c_5().a(indexFont);
		if(!rebuild)
		{
			headerIcon.c_5().b(0);
			headerIcon.d_7().b(0xffffff);
			headerIcon.b_6().b(0);
			headerIcon.m(4);
			headerIcon.n(4);
			// The chapter name is set only on the first build, since the chapter never changes for
			// this screen.
			headerIcon.a(SuraAyahRules.getSurahName(surahData.chapter));
			headerIcon.a(new HeaderListener(this));
			canvas.a_15(headerIcon);
		}
		if(!rebuild)
			ornamentLeftIcon = new cf();
		ornamentLeftIcon.a(ornamentLeft);

		ornamentLeftIcon.c(ornamentLeftTap);
		ornamentLeftIcon.b(ornamentLeftTap);

		ornamentLeftIcon.b(new cx(ornamentLeft.a_3(), ornamentLeft.b()));
		ornamentLeftIcon.c(0);
		ornamentLeftIcon.d(chromeHeight);
		if(!rebuild)
		{
			ornamentLeftIcon.c_5().a(((cg) null));
			ornamentLeftIcon.b_6().a(((cg) null));
			ornamentLeftIcon.d_7().a(((cg) null));
			ornamentLeftIcon.d_7().b(0, 0, 0, 0);
			ornamentLeftIcon.d_7().a(0, 0, 0, 0);
			ornamentLeftIcon.b_6().b(0, 0, 0, 0);
			ornamentLeftIcon.b_6().a(0, 0, 0, 0);
			ornamentLeftIcon.c_5().b(0, 0, 0, 0);
			ornamentLeftIcon.c_5().a(0, 0, 0, 0);
			ornamentLeftIcon.b_6().c(0);
			ornamentLeftIcon.c_5().c(0);
			ornamentLeftIcon.d_7().c(0);
			ornamentLeftIcon.a(new LeftOrnamentListener(this));
			canvas.a_15(ornamentLeftIcon);
		}
		if(!rebuild)
			ornamentRightIcon = new cf();
		ornamentRightIcon.a(ornamentRight);
		ornamentRightIcon.c(ornamentRightTap);
		ornamentRightIcon.b(ornamentRightTap);
		ornamentRightIcon.b(new cx(ornamentRight.a_3(), ornamentRight.b()));
		// Right-aligned using the ornament's own width, which was set on the line above.
		ornamentRightIcon.c(screenWidth - ornamentRightIcon.g());
		ornamentRightIcon.d(chromeHeight);
		if(!rebuild)
		{
			ornamentRightIcon.b_6().b(0, 0, 0, 0);
			ornamentRightIcon.b_6().a(0, 0, 0, 0);
			ornamentRightIcon.c_5().b(0, 0, 0, 0);
			ornamentRightIcon.c_5().a(0, 0, 0, 0);
			ornamentRightIcon.d_7().b(0, 0, 0, 0);
			ornamentRightIcon.d_7().a(0, 0, 0, 0);
			ornamentRightIcon.c_5().a(((cg) null));
			ornamentRightIcon.b_6().a(((cg) null));
			ornamentRightIcon.d_7().a(((cg) null));
			ornamentRightIcon.b_6().c(0);
			ornamentRightIcon.c_5().c(0);
			ornamentRightIcon.d_7().c(0);
			ornamentRightIcon.a(new RightOrnamentListener(this));
			canvas.a_15(ornamentRightIcon);
		}
		// The list begins one pixel above the bottom of the ornament row: a 30-pixel bar and a
		// 40-pixel ornament give chromeHeight 69.
		chromeHeight += ornamentRightIcon.h() - 1;
		if(!rebuild)
		{

			// One entry per verse plus entry 0, holding 0 through verseCount.
			verseNumbers = new Integer[surahData.verseCount + 1];
			for(int i = 0; i < surahData.verseCount + 1; i++)
			{
				verseNumbers[i] = new Integer(i);
			}
			surahList = new ItemList(this, new SurahItems(this));
		} else
		{

			// On a rebuild the list is kept and the loader is flushed before the new layout is
			// attached.
			surahData.flush();
		}
		// A new layout on every build, built from this screen, so it reads the current sizes and
		// images through the static accessors.
		pageLayout = new QuranPageLayout(this);
		surahList.a(pageLayout);
		if(!rebuild)
		{
			surahList.c_5().c(0);
			surahList.b_6().c(0);
			surahList.m(1);
			surahList.d(true);
			surahList.c_5().a(((cg) null));
			surahList.b_6().a(((cg) null));
			surahList.n(false);
			surahList.o(0);
			surahList.n(0);
			surahList.l(true);
		}
		// Set a temporary title only to measure the title bar height
		canvas.f("Surah iQuran");
		titleHeight = canvas.a_20().b().b();
		// What is left below the chrome and title: height 320, title 20 and chromeHeight 69 leave
		// 231 pixels.
		int listHeight = screenHeight - titleHeight - chromeHeight;
		surahList.b(new cx(screenWidth, listHeight));
		canvas.f(((String) null));
		if(!rebuild)
		{
			surahList.b_6().b(0, 0, 0, 0);
			surahList.b_6().a(0, 0, 0, 0);
			surahList.c_5().b(0, 0, 0, 0);
			surahList.c_5().a(0, 0, 0, 0);
		}
		surahList.c(0);
		surahList.d(chromeHeight);
		if(!rebuild)
		{
			surahList.a_(true);
			surahList.a(new SurahListListener(this));
			canvas.a_15(surahList);
			// Commands are registered once; canvas.a(this) sends their events to actionPerformed.
			canvas.e(indexCommand);
			canvas.e(exitCommand);
			canvas.e(diagnosticsCommand);
			canvas.e(optionsCommand);
			canvas.e(showBookmarksCommand);
			canvas.e(bookmarkCommand);
			canvas.e(playCommand);
			canvas.e(gotoCommand);
			canvas.a((ActionListener)this);
		} else
		{

			canvas.k_2();
		}
	}
	public final void show()
	{
		// A screen size that is not supported ends the app while building, before the list exists.
		if(surahList == null)
			return;
		try
		{
			// Errors here are only logged, so the list is still scrolled to its verse.
			canvas.p_3();
		}
		catch(Exception e)
		{
			System.out.println("[Surah View] EXCEPTION in Show: " + e.toString());
			e.printStackTrace();
		}
		// The list opens at the verse the loader was given, so a reopened chapter keeps its place.
		surahList.a(toListIndex(currentVerse), true);
		surahList.l_2();
	}
	/**
	 * Playback stops only while playing, but the shared player is always cleared, so the next
	 * screen creates a new one. Called before leaving this screen or reopening the chapter.
	 */
	private void release()
	{
        	if (playing && uQuranApp.player != null) {
			uQuranApp.player.stop();
    			playing = false;
        	}

        	uQuranApp.player = null;
		canvas.b(this);
	}
	/**
	 * Compares event.a_2() by reference with each command field in turn; the first match runs, and
	 * an event with no command closes the options dialog.
	 */
	public final void actionPerformed(ActionEvent event)
	{
		if(event.a_2() == doneCommand)
		{
			boolean refresh = false;
        	// When AppInfo.isPro is false, translations above 1 are refused: the dialog closes,
        	// the index is reloaded from the stored "trans" value, and the method returns before
        	// audio format or translation are handled. Picking 3 shows the message and keeps the
        	// previously stored choice.
        	if (!AppInfo.isPro && translationIndex > 1) {
                translationIndex = 0;
                refresh = true;
        	}
			optionsAlert.r_2();
			optionsAlert = null;
        	if (refresh) {
    			canvas.m(true);
    			translationIndex = Preferences.getInt("trans", 0);
    			bo.a("uQuran Pro Only", "Only 'Arabic' and 'Transliteration' is available in the Free version of uQuran. Please consider uQuran Pro", "OK", null, false);
        		return;
        	}
        	// A new format is stored and the shared player dropped, so the next playVerse builds a
        	// player with the new format.
        	if (this.audioFormat != Preferences.getInt("audiof", 0)) {
                Preferences.setInt("audiof", this.audioFormat);
                uQuranApp.player = null;
                if ((AppInfo.isPro || surahData.chapter == 1) && AppStorage.hasFileAccess()
                         && AppStorage.getMemoryCardRoot() != null
                         && !AppStorage.hasAudioFiles(surahData.chapter, 1)) {
                    bo.a("Missing Audio Files", "Note: You do not have the required audio files for the currently selected Audio Format.\n\nPlease see instructions on how to install and download audio files online: support.example/kb", "OK", null, false);
                }
        	}

			// The new translation is stored and the chapter reopened only when the data is already
			// on hand. The reopen uses the current row converted by toDisplayIndex, so the reader
			// keeps their place.
			if(translationIndex != surahData.translation)
			{
				if(AppStorage.hasTranslation(surahData.chapter, translationIndex))
				{
					Preferences.setInt("trans", translationIndex);
					release();
					app.ShowSurah(surahData.chapter, toDisplayIndex(surahList.a_13()), false, true);
					return;
				}
				// When the data has to be downloaded, "trans" is not written here; onDownloadDone
				// stores it once the download finishes.
				if(bo.a("Internet Required", "uQuran will need to download the data and save it on your Memory Card. Please permit when asked. Continue?", "YES", "NO", false))
				{
					if(AppStorage.hasFileAccess())
					{
						if(AppStorage.getMemoryCardRoot() != null)
						{
							AppStorage.downloadTranslation(this, translationIndex);
							downloadAlert = new DownloadProgress(0);
	                        downloadAlert.a("Downloading Translation");
	                        downloadAlert.a(bb.a(0, false, 300));
	                        downloadAlert.b(bb.a(0, false, 300));
	                        downloadAlert.x();
						}
						 else
							bo.a("Translation Cannot Load", "uQuran could not get access to your phone's memory card and thus the selected translation cannot be downloaded", "OK", null, false);
					}
					 else
						bo.a("Translation Cannot Load", "Your mobile did NOT permit uQuran to access the memory card and thus selected translation will not be available", "OK", null, false);
				}
			}
		} else
		if(event.a_2() == null)
		{
			// Reached when the event carries no command, which is taken to mean the options dialog
			// was dismissed.
			optionsAlert.r_2();
			optionsAlert = null;
		} else
		if(event.a_2() == gotoBookmarkCommand)
		{
			// zoomVerse holds the verse picked in the bookmark list, set through setZoomVerse, and
			// showVerse also updates currentVerse.
			showVerse(toListIndex(zoomVerse));
			canvas.k_2();
			bookmarkAlert.r_2();
			bookmarkAlert = null;
		} else
		if(event.a_2() == cancelBookmarkCommand)
		{
			bookmarkAlert.r_2();
			bookmarkAlert = null;
		} else
		if(event.a_2() == exitCommand)
		{
			this.app.notifyDestroyed();
		}
		else
		if(event.a_2() == indexCommand)
		{
			release();
			app.ShowIndex();
		} else
		if(event.a_2() == bookmarkCommand)
		{
			// Toggles the row the list is on now; toggleBookmark converts it to a verse number.
			toggleBookmark(surahList.a_13());
		} else
		if(event.a_2() == showBookmarksCommand)
		{
			int bookmarkCount = 0;
			for(int i = 0; i < bookmarks.length; i++)
				if(bookmarks[i] != 0)
				{
					bookmarkCount++;
				}
			if(bookmarks == null || bookmarks.length == 0 || bookmarkCount == 0)
			{
				bo.a("No Bookmarks", "There are no bookmarks set for this Surah to display", "OK", null, false);
				return;
			}
			bookmarkAlert = new bo("Select Bookmark");
	        bookmarkAlert.a(new LayoutSpec(2));
			// Names are taken from array positions, which are verse numbers: marks at 3 and 7 give
			// "Verse 3" and "Verse 7".
			String bookmarkNames[] = new String[bookmarkCount];
			int counter = 0;
			for(int i = 0; i < bookmarks.length; i++)
			{
				if(bookmarks[i] != 0)
					bookmarkNames[counter++] = "Verse " + i;
			}
			o bookmarksChoiceGroup = new o(bookmarkNames);
	        bookmarksChoiceGroup.c_5().a(0xf4f5dd);
	        bookmarksChoiceGroup.b_6().a(0xffffff);
	        bookmarksChoiceGroup.a(new ChoiceMeasurer(this));
			// Two thirds of the screen: 160 pixels on a 240-wide screen.
			bookmarksChoiceGroup.e((screenWidth * 2) / 3);
			bookmarksChoiceGroup.f(45);
			bookmarksChoiceGroup.a(new BookmarkChoiceListener(this));
			gotoBookmarkCommand = new cz("GOTO", 1);
			cancelBookmarkCommand = new cz("CANCEL", 2);
			bookmarkAlert.a_15(bookmarksChoiceGroup);
			bookmarkAlert.e(gotoBookmarkCommand);
			bookmarkAlert.e(cancelBookmarkCommand);
            bookmarkAlert.a((ActionListener) this);
			bookmarkAlert.d(true);
			bookmarkAlert.a("Center", true);
		} else
		if(event.a_2() == diagnosticsCommand)
		{
			app.ShowDiagnostics();
		} else
		if(event.a_2() == playCommand)
		{

        	// Audio is allowed when AppInfo.isPro is set, or in chapter 1. The command toggles: it
        	// stops playback when playing, and otherwise starts at the current row.
        	if (AppInfo.isPro || surahData.chapter == 1) {
                	if (playing && uQuranApp.player != null) {
    	    			uQuranApp.player.stop();
            			playing = false;
            			showPlayState(this);
                	} else {
    	    			playVerse(surahList.a_13());
                	}
        	} else {
        		bo.a("uQuran Pro Only", "Free version of uQuran only offers audio for Surah Al-Fatiha. Please consider uQuran Pro", "OK", null, false);
        	}
		} else
		if(event.a_2() == optionsCommand)
		{
        	// Playback is stopped before the dialog opens, because a format change there can
        	// discard the player.
        	if (playing && uQuranApp.player != null) {
    			uQuranApp.player.stop();
    			playing = false;
    			showPlayState(this);
        	}

			optionsAlert = new bo("Options");
	        optionsAlert.a(new LayoutSpec(2));

			ar localLabelView = new ar("Select Translation");
            localLabelView.a_9().c(0);
            localLabelView.a_9().a(((cg) (null)));
			localLabelView.a_9().b(0x666666);
			localLabelView.d(false);
            localLabelView.g(false);
            localLabelView.f(((String) null));
            localLabelView.f(40);
        	String[] names = null;
        	if (AppInfo.isPro) {
            	names = new String[] {
                    	"Arabic Only", "Transliteration", "English - Shakir",
                    	"English - Yusuf Ali", "English - Mohsin Khan",
                    	"English - Mohd Asad", "French", "Spanish", "German",
                    	"Dutch", "Melayu", "Indonesian", "Romanian", "Italian",
            	};
        	} else {
            	names = new String[] {
                    	"Arabic Only", "Transliteration", "English - Shakir [in Pro]",
                    	"English - Yusuf Ali [in Pro]",
                    	"English - Mohsin Khan [in Pro]",
                    	"English - Mohd Asad [in Pro]", "French [in Pro]",
                    	"Spanish [in Pro]", "German [in Pro]", "Dutch [in Pro]",
                    	"Melayu [in Pro]", "Indonesian [in Pro]",
                    	"Romanian [in Pro]", "Italian [in Pro]",
                	};
        	}
				o TranslationChoices = new o(names);
            TranslationChoices.c_5().a(0xf4f5dd);
            TranslationChoices.b_6().a(0xffffff);
	        TranslationChoices.a(new ChoiceMeasurer(this));
            TranslationChoices.a(new TranslationChoiceListener(this));
            // Each choice list opens with the current selection, and its listener writes changes
            // back through setTranslationIndex or setAudioFormat.
            TranslationChoices.c_(translationIndex);

			ar audioLabelView = new ar("Audio Format");
            audioLabelView.a_9().c(0);
            audioLabelView.a_9().a(((cg) (null)));
			audioLabelView.a_9().b(0x666666);
			audioLabelView.d(false);
            audioLabelView.g(false);
            audioLabelView.f(((String) null));
            audioLabelView.f(40);
            audioLabelView.e(180);

            String[] names2 = new String[]{
                	"MP3", "AMR",
            };
            o AudioFormatChoices = new o(names2);
            AudioFormatChoices.c_5().a(0xf4f5dd);
            AudioFormatChoices.b_6().a(0xffffff);
	        AudioFormatChoices.a(new ChoiceMeasurer(this));
            AudioFormatChoices.a(new AudioFormatChoiceListener(this));
            AudioFormatChoices.c_(audioFormat);

        	doneCommand = new cz("DONE", 1);
			optionsAlert.a_15(localLabelView);
			optionsAlert.a_15(TranslationChoices);
			optionsAlert.a_15(audioLabelView);
			optionsAlert.a_15(AudioFormatChoices);
        	optionsAlert.e(doneCommand);
			optionsAlert.a((ActionListener) this);
            		optionsAlert.d(true);
            		optionsAlert.a("Center", true);
		} else
		if(event.a_2() == gotoCommand)
		{
        	// A result of -1, or any value outside 1 to verseCount, is ignored. Unlike showVerse,
        	// this jump leaves currentVerse unchanged.
        	int verseNumber = new NumberPrompt("Enter Verse Number", 1,
					surahData.verseCount).prompt();
        	if (verseNumber != -1 && verseNumber >= 1 && verseNumber <= surahData.verseCount) {
            	surahList.a(toListIndex(verseNumber), true);
        	}
		}
	}
	/**
	 * Takes a list row. It does nothing during an edge drag, and row 0 in chapters other than 1
	 * and 9 maps to verse 0, which is skipped. surahList.k_2 is called in every case except the
	 * drag.
	 */
	public final void toggleBookmark(int index)
	{
		if(inZoom)
			return;
		if((index = toDisplayIndex(index)) > 0)
		{
			if(bookmarks[index] == 0)
			{
				// Bookmarks are stored as "b<count>" = chapter << 10 | verse, with the count under "bkc"
				int chapter = surahData.chapter;
				RecordStore store = Preferences.openStore();
				// The chapter goes in the upper bits and the verse in the low ten: chapter 2,
				// verse 5 gives 2 << 10 | 5 = 2053, stored under "b" plus the new count.
				int key = chapter << 10 | index;
				int count = Preferences.readInt(store, "bkc", 0) + 1;
				boolean added;
				// The count is compared before anything is written, so a refused bookmark leaves
				// "bkc" and the stored entries unchanged.
				if(!AppInfo.isPro && count > AppInfo.getFreeLimit())
				{
					Preferences.closeStore(store);
					added = false;
				} else
				{
					Preferences.writeInt(store, "bkc", count);
					Preferences.writeInt(store, "b" + count, key);
					Preferences.closeStore(store);
					added = true;
				}
        		if (added) {
        			bookmarks[index] = 1;
        		} else {
        			bo.a("Limit Reached",
                        "Only "
                        + AppInfo.getFreeLimit()
                        + " Bookmarks are available in uQuran Free. Please consider uQuran Pro.",
                        "OK", null, false);
        		}
			} else
			{
				// Removal goes through BookmarkStore; the local byte is cleared either way so the
				// list redraws unmarked.
				BookmarkStore.remove(surahData.chapter, index);
				bookmarks[index] = 0;
			}
		}
		surahList.k_2();
	}
	/**
	 * While playing, action ids 2 and 5 go to the player's onLeftKey and onRightKey and the key
	 * counts as consumed (false); every other key returns true.
	 */
	public final boolean handleKey(int keyCode)
	{
		if(playing)
		{
			int actionId;
			if((actionId = AppManager.getInstance().a_7(keyCode)) == 2)
			{
        		if (uQuranApp.player != null) {
    	    			uQuranApp.player.onLeftKey();
        		}
				return false;
			} else
			if(actionId == 5)
			{
        		if (uQuranApp.player != null) {
    	    			uQuranApp.player.onRightKey();
        		}
				return false;
			}
		}
		return true;
	}
	public final boolean onZoomStart(int x)
	{
        	// A drag only starts within the left margin; the method always returns true.
        	if (x < marginX) {
    			inZoom = true;
        	}

		return true;
	}
	public final boolean onZoomMove(int x, int y)
	{
		if(!inZoom)
			return true;
		// Staying at or left of marginX keeps the drag alive. Moving past it ends the drag through
		// hideZoomOverlay(false), which applies nothing.
		if(x < marginX + 1)
		{
			if(playing)
				volumeZoom = true;
			// The overlay is built on first use and reused afterwards; the bezel and font are
			// looked up only once.
			if(zoomLabel == null)
			{
				zoomLabel = new bk();
				zoomLabel.m(4);
				if(zoomBezel == null)
				{
					DataSource resources = app.getResources(1);
	            	if (screenWidth == 240
	                     || screenWidth == 320 && screenHeight <= 308) {
	            	        zoomBezel = resources.a_4("FSBezel240");
	            	} else if (screenWidth == 320 || screenWidth == 480 && screenHeight <= 360) {
                        zoomBezel = resources.a_4("FSBezel");
	            	} else if (screenWidth == 360 || screenWidth == 640) {
	                	zoomBezel = resources.a_4("FSBezel360");
	            	} else if (screenWidth == 480) {
                    	zoomBezel = resources.a_4("FSBezel480");
	            	}
					if(overlayFont == null)
					{
						overlayFont = dd.a(0, 1, 16);
					}
				}
				zoomLabel.a_9().a(zoomBezel);
				zoomLabel.a_9().c(0);
				zoomLabel.b(new cx(zoomBezel.a_3(), zoomBezel.b()));
				// Centred in the width right of the margin, since the shift covers the whole
				// difference: width 240, bezel 100 and margin 20 give (120 >> 1) + 20 = 80.
				zoomLabel.c((screenWidth - zoomBezel.a_3() - marginX >> 1) + marginX);
				zoomLabel.d(surahList.f() + (surahList.h() - surahList.f() - zoomBezel.b() - titleHeight >> 1));
				zoomLabel.a_9().b(0, 0, 0, 0);
				zoomLabel.a_9().a(0, 0, 0, 0);
				zoomLabel.a_9().b(0, 0, 0, 0);
				zoomLabel.a_9().a(0, 0, 0, 0);
				zoomLabel.a_9().a(overlayFont);

				zoomLabel.a_9().b(0xefefef);
				zoomLabel.a_9().a(((cg) (null)));

				zoomLabel.g(false);
				canvas.a_15(zoomLabel);
			}
			zoomLabel.f(true);
			if(volumeZoom)
			{
        		if (uQuranApp.player != null) {
	        	    try {
                        zoomVolume = uQuranApp.player.getVolume();
	        	    	// The drag range is 15 pixels inside the list and less the title height,
	        	    	// cut into ten steps. With list top 69, height 231 and title 20, the range
	        	    	// is 84 to 280 with a step of 19.6, so y = 180 gives volume 4; results
	        	    	// below 1 become 1.
	        	    	float minTop = surahList.f() + 15;
                        float maxBottom = minTop + surahList.h()
                                - titleHeight - 15.0F;
                        float step = (maxBottom - minTop) / 10.0F;
                        zoomVolume = (int) ((y - minTop) / step);

                        if (zoomVolume <= 0)
                            zoomVolume = 1;

        	    		zoomLabel.a(("VOLUME " + zoomVolume));
        	    		zoomChanged = true;
        	    		canvas.m(true);
        	    	} catch (Exception k) {
        	    	}
        		}
			} else {
            	if (AppInfo.isPro || surahData.chapter == 1) {
                	zoomVerse = 1;
                	float minTop = surahList.f() + 15;
                	float maxBottom = minTop + surahList.h()
                             - titleHeight - 15.0F;
                	// The same range is divided by verseCount and clamped to 1 through verseCount:
                	// with 7 verses the step is 28, so y = 180 gives (180 - 84) / 28 = 3.
                	float step = (maxBottom - minTop) / surahData.verseCount;
                	zoomVerse = (int) ((y - minTop) / step);

                	if (zoomVerse <= 0) {
                    	zoomVerse = 1;
                	}

                	if (zoomVerse > surahData.verseCount) {
                    	zoomVerse = surahData.verseCount;
                	}

                	if (lastZoomVerse != zoomVerse) {
                    	lastZoomVerse = zoomVerse;
                    	zoomLabel.a(("VERSE " + zoomVerse));
                    	zoomChanged = true;
                    	canvas.m(true);
                	}
            	} else {
                    // Outside AppInfo.isPro and chapter 1, zoomChanged stays false, so releasing
                    // the drag only steps one verse on.
                    zoomLabel.a("Only in Pro");
            	}
			}
		} else
		{
			inZoom = false;
			hideZoomOverlay(false);
		}
		return false;
	}
	/**
	 * Returns false when a drag was active, which marks the gesture as used; both drag flags are
	 * reset either way.
	 */
	public final boolean onZoomEnd()
	{
		boolean result = true;
		if(inZoom)
		{
			hideZoomOverlay(true);
			result = false;
		}
		inZoom = false;
		volumeZoom = false;
		return result;
	}
	/**
	 * pushChanges is true only when a drag ends normally. It jumps to the chosen verse, or applies
	 * the chosen volume to the player; any failure when setting volume is ignored.
	 */
	private void hideZoomOverlay(boolean pushChanges)
	{
        	if (zoomLabel != null) {
    			zoomLabel.f(false);
        	}

        	if (!volumeZoom) {
            	if (pushChanges) {
                	if (zoomChanged) {
                    	showVerse(toListIndex(zoomVerse));
                	} else {
                    	// A drag that never changed the verse, such as a plain tap on the edge,
                    	// moves to the next verse.
                    	showVerse(toListIndex(++currentVerse));
                	}
            	}
        	} else if (pushChanges && zoomChanged) {
            	if (uQuranApp.player != null) {
                	try {
        	    			uQuranApp.player.setVolume(zoomVolume);
                	} catch (Exception k) {}
            	}
        	}

        	volumeZoom = false;
        	lastZoomVerse = 0;
        	canvas.k_2();
        	zoomChanged = false;
        	canvas.m(false);
	}
	/**
	 * Takes a list row and records the matching verse number in currentVerse before scrolling the
	 * list to that row.
	 */
	private void showVerse(int index)
	{
        currentVerse = toDisplayIndex(index);
        surahList.a(index, true);
        canvas.k_2();
	}
	/**
	 * Converts a displayed verse number to a list row. Chapters 1 and 9 have no leading row: verse
	 * 5 becomes row 4 there, but row 5 in chapter 2. Results below 0 become 0, and the row is capped
	 * at the last row: verseCount - 1 for chapters 1 and 9, verseCount for the others.
	 */
	private int toListIndex(int pageIndex)
	{
        	int listIndex = pageIndex - 1;
        	if (surahData.chapter != 1 && surahData.chapter != 9) {
                listIndex += 1;
        	}
        	if (listIndex < 0) {
            	listIndex = 0;
        	}

        	if ((surahData.chapter == 1 || surahData.chapter == 9) && listIndex >= surahData.verseCount) {
                listIndex = surahData.verseCount - 1;
        	} else if (listIndex > surahData.verseCount) {
                listIndex = surahData.verseCount;
        	}

        	return listIndex;
	}
	/**
	 * Turns a list row into a verse number. In chapters 1 and 9, row 0 is verse 1; in other
	 * chapters the row is already the verse, so row 0 gives 0.
	 */
	private int toDisplayIndex(int verse)
	{
		if(surahData.chapter == 1 || surahData.chapter == 9)
		{
			verse++;
		}
		return verse;
	}
	/**
	 * The same value sets the progress and the progress text.
	 */
	public final void onDownloadProgress(int i)
	{
		downloadAlert.a("Downloading " + i + " of 114");
        downloadAlert.setProgress(i);
        downloadAlert.k_2();
	}
	public final void onDownloadDone()
	{
		// The translation is stored only on success, so a failed download leaves the stored choice
		// as it was.
		Preferences.setInt("trans", translationIndex);
        downloadAlert.setProgress(100);
        downloadAlert.k_2();
        downloadAlert.r_2();
		release();
		app.ShowSurah(surahData.chapter, toDisplayIndex(surahList.a_13()), false, true);
	}
	public final void onDownloadFailed()
	{
        downloadAlert.setProgress(0);
        downloadAlert.k_2();
        downloadAlert.r_2();
        bo.a("Download Failed", "Data could not be downloaded. Please read our FAQs for manual installation.", "OK", null, false);
	}
	/**
	 * Takes a list row. The player is created once with the chosen format; later calls only change
	 * its source, so a new format applies only after the player has been cleared. playing becomes
	 * true only in onPlaybackStarted.
	 */
	private void playVerse(int listIndex)
	{
	    playingVerse = toDisplayIndex(listIndex);
		if(uQuranApp.player == null)
			uQuranApp.player = new AudioPlayer(AppStorage.getAudioPath(surahData.chapter, playingVerse, 1), audioFormat == 0 ? 2 : 3, this);
		else
			uQuranApp.player.setSource(AppStorage.getAudioPath(surahData.chapter, playingVerse, 1));
		uQuranApp.player.play();
		showVerse(listIndex);
	}
	/**
	 * Picks the audio icon images with the same width and height rules as buildUi, using the
	 * "SoundPlaying" images while playing.
	 */
	private void refreshPlayButton()
	{
		if(compact)
			return;

		DataSource resources = app.getResources(1);

		bp soundPlaying = null;
		bp soundFound = null;

    	if (screenWidth == 240 || screenWidth == 320 && screenHeight <= 240) {
            if (playing) {
                soundPlaying = resources.a_4("SoundPlaying240");
                soundFound = resources.a_4("SoundFound240");
            } else {
                soundPlaying = resources.a_4("SoundNone240");
                soundFound = resources.a_4("SoundFound240");
            }
    	} else if (screenWidth == 320 || screenWidth == 480 && screenHeight <= 360) {
            if (playing) {
                soundPlaying = resources.a_4("SoundPlaying");
                soundFound = resources.a_4("SoundFound");
            } else {
                soundPlaying = resources.a_4("SoundNone");
                soundFound = resources.a_4("SoundFound");
            }
    	} else if (screenWidth == 320
            || screenWidth == 360 || screenWidth == 640) {
            if (playing) {
                soundPlaying = resources.a_4("SoundPlaying");
                soundFound = resources.a_4("SoundFound");
            } else {
                soundPlaying = resources.a_4("SoundNone");
                soundFound = resources.a_4("SoundFound");
            }
    	} else if (screenWidth == 480) {
            if (playing) {
                soundPlaying = resources.a_4("SoundPlaying480");
                soundFound = resources.a_4("SoundFound480");
            } else {
                soundPlaying = resources.a_4("SoundNone480");
                soundFound = resources.a_4("SoundFound480");
            }
    	}
		audioIcon.a(soundPlaying);
		audioIcon.c(soundFound);
		audioIcon.b(soundFound);
	}
	public final void onPlaybackStarted()
	{
		playing = true;
		playCommand.a("Stop Recitation");
		refreshPlayButton();
	}
	/**
	 * Clears the player so the next play creates a new one. The message depends on memory card
	 * access, then on whether a card root was found, then on whether an error text was given.
	 */
	public final void onPlaybackFailed(String errorStr)
	{
        System.out.println("[PLAYER FAILED]: " + errorStr);
		playing = false;
		playCommand.a("Play Recitation");
		refreshPlayButton();
		uQuranApp.player = null;
        if (!AppStorage.hasFileAccess()) {
            // Mobile doesn't have access to memory card.
    		bo.a("Cannot Play Audio", "Your phone unfortunately does not support audio playback from a memory card." + (errorStr != null ? " Error: " + errorStr : ""), "OK", null, false);
        } else if (AppStorage.getMemoryCardRoot() == null) {
            // No memory card in phone
    		bo.a("Cannot Play Audio", "uQuran did not find a memory card installed on your phone. This is required for recitation." + (errorStr != null ? " Error: " + errorStr : ""), "OK", null, false);
        } else if (errorStr != null) {
            bo.a("Cannot Play Audio", "uQuran was not able to play any audio. Ensure audio is installed correctly on memory card. Try also changing the audio Format from Menu->Options and install the corresponding files (read more on our online FAQs page) to see if it works.", "OK", null, false);
        } else {
            bo.a("Cannot Play Audio", "uQuran was not able to play any audio. Ensure audio is installed correctly on memory card. Please read our online FAQs to learn how to install audio files. " + (errorStr != null ? " Error: " + errorStr : ""), "OK", null, false);
        }
	}
	/**
	 * Chains through the chapter. In chapter 1, after verse 3 comes toListIndex(4) = row 3, and
	 * playVerse turns that back into verse 4. After the last verse it stops and restores the play
	 * label.
	 */
	public final void onPlaybackFinished()
	{
        System.out.println("[PLAYER FINISHED PLAYING]");
        playing = false;
		uQuranApp.player.stop();
        hideZoomOverlay(false);
		if(playingVerse != surahData.verseCount)
		{
			playVerse(toListIndex(playingVerse + 1));
			// The label stays "Stop Recitation" between verses even though playing is false until
			// the next start callback.
			playCommand.a("Stop Recitation");
		} else
		{
			showVerse(surahList.a_13());
			playCommand.a("Play Recitation");
			refreshPlayButton();
		}
	}
	/**
	 * Rebuilds the layout at the new size with the existing widgets; compact and the top bar's
	 * presence stay as they were first built.
	 */
	public final void setScreenSize(int w, int h)
	{
		screenWidth = w;
		screenHeight = h;
		buildUi(this.app, true);
	}

	/**
	 * Replays the current row and returns the playing flag as it stands right after play() is
	 * called.
	 */
	final boolean nextTrack()
	{
		playVerse(surahList.a_13());
		return playing;
	}
	// Accessors for the list's renderer and the listeners of this package
	static int screenWidth(SurahScreen s) { return s.screenWidth; }
	static int rawHeight(SurahScreen s) { return s.screenHeight; }
	static ChapterLoader surahInfo(SurahScreen s) { return s.surahData; }
	static bp ayahBackground(SurahScreen s) { return s.ayahBackground; }
	static bp bookmarkBackground(SurahScreen s) { return s.bookmarkBackground; }
	static bp bismillahImage(SurahScreen s) { return s.bismillahImage; }
	static bp hezbImage(SurahScreen s) { return s.hezbImage; }
	static bp juzImage(SurahScreen s) { return s.juzImage; }
	static bp sajdahImage(SurahScreen s) { return s.sajdahImage; }
	static dd indexFont(SurahScreen s) { return s.indexFont; }
	static dd labelFont(SurahScreen s) { return s.smallFont; }
	static int surahNumber(SurahScreen s) { return s.surahNumber; }
	static int currentVerse(SurahScreen s) { return s.currentVerse; }
	static int playingAyah(SurahScreen s) { return s.playingVerse; }
	static boolean isPlaying(SurahScreen s) { return s.playing; }
	static void setPlaying(SurahScreen s, boolean playing) { s.playing = playing; }
	static byte[] markers(SurahScreen s) { return s.bookmarks; }
	/**
	 * Converts a list row to its verse number through toDisplayIndex.
	 */
	static int verseAt(SurahScreen s, int row) { return s.toDisplayIndex(row); }
	static Integer[] verseNumbers(SurahScreen s) { return s.verseNumbers; }
	static uQuranApp app(SurahScreen s) { return s.app; }
	static void release(SurahScreen s) { s.release(); }
	static void setZoomVerse(SurahScreen s, int verse) { s.zoomVerse = verse; }
	static void setTranslationIndex(SurahScreen s, int index) { s.translationIndex = index; }
	static void setAudioFormat(SurahScreen s, int format) { s.audioFormat = format; }
	/**
	 * Sets the play label and the audio icon to match the playing flag; on compact screens only
	 * the label changes.
	 */
	static void showPlayState(SurahScreen s)
	{
		s.playCommand.a(s.playing ? "Stop Recitation" : "Play Recitation");
		s.refreshPlayButton();
	}
}
