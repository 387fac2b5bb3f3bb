/*
 * Renders one row of a sura's ayah list, and the same object and child widgets are reused for
 * every row. The constructor positions an ayah-number label, a decoration line, the ayah text and
 * a wrapped verse label by screen width. It advances the shared marginX cursor on the SurahScreen
 * while doing so, and it allocates a per-ayah height cache. For each row, layoutItem rewrites
 * those children's text, sizes, background box and decoration image, and it returns itself sized
 * to the row. measureItem runs the same method with measureOnly set, so only the row's bounds are
 * computed. Row heights are worked out once by measureAyahHeight and then reused from heightCache.
 */
package unnamed;

import com.quadalix.uQuran.SuraAyahRules;

final class QuranPageLayout extends PageElement implements ItemMeasurer {
    /**
     * Ayah-number label. Its size comes from the ayah background image, and layoutItem sets its
     * number text and background image on every laid-out row.
     */
    private Label label;
    /**
     * Decoration under the number label. For each row layoutItem either gives it an image, and for
     * marker rows a number, or clears it.
     */
    private Label markerLine;
    private Label textLine;
    private ColoredBox evenBackground;
    private ColoredBox highlightBackground;
    private ColoredBox audioBackground;
    private ColoredBox selectedBackground;
    private ColoredBox defaultBackground;
    private ColoredBox currentBackground;
    /**
     * Shows the ayah at the index set in layoutItem. Its height per row is the cached ayah height,
     * or the Bismillah image height for row 0.
     */
    private AyahText ayahText;
    /**
     * Wrapped label holding the text of surahInfo.getVerse for the row. It is always placed
     * directly below ayahText.
     */
    private LabelView ayahLabel;
    /**
     * Bounds of the row last handled by layoutItem. measureItem returns this value, so it must be
     * written on every path through layoutItem.
     */
    private Bounds lastBounds;
    /**
     * Set only for the duration of a measureItem call. While it is true, layoutItem skips every
     * change to text, backgrounds and decorations and only works out lastBounds.
     */
    private boolean measureOnly;
    /**
     * Both positioners turn a width and height into Bounds through place. The same two instances
     * are reused for every row.
     */
    private Bounds textPositioner;
    private Bounds markerPositioner;
    /**
     * Holds one height per ayah, filled lazily by layoutItem. Measurement and layout fill it
     * differently: the measuring path raises decorated rows to a minimum before storing, and the
     * layout path does not. The value kept for an ayah is whichever path reached it first, because
     * later calls only read non-zero slots.
     */
    private int[] heightCache;
    /**
     * The shared screen. marginX, fonts, images, surah info, play state and markers are all read
     * from it. marginX is also written here, so building another layout changes the cursor that
     * this one's later measurements read.
     */
    private final SurahScreen context;

    public QuranPageLayout(final SurahScreen context) {
        super();
        this.measureOnly = false;
        this.heightCache = null;
        this.context = context;
        this.label = new Label();
        this.markerLine = new Label();
        this.textLine = new Label("");
        // Six background boxes are created once, with constant arguments, and layoutItem assigns
        // one of them to the row as its background.
        this.evenBackground = new ColoredBox(this.context, 16052189, 0);
        this.highlightBackground = new ColoredBox(this.context, 9889143, 0);
        this.audioBackground = new ColoredBox(this.context, 16766514, 0);
        this.selectedBackground = new ColoredBox(this.context, 16762162, 0);
        this.defaultBackground = new ColoredBox(this.context, 16447467, 0);
        this.currentBackground = new ColoredBox(this.context, 14536856, 0);
        this.ayahText = new AyahText(this.context);
        this.ayahLabel = new LabelView(null, 2, 2);
        this.lastBounds = null;
        this.textPositioner = new Bounds();
        this.markerPositioner = new Bounds();
        this.add(new Divider());
        this.contentStyle().setMargin(0, 0, 0, 0);
        this.contentStyle().setPadding(3, 3, 0, 0);
        this.layoutStyle().setMargin(0, 0, 0, 0);
        this.layoutStyle().setPadding(3, 3, 0, 0);
        // marginX is reset here and then advanced by the width-specific branches below. Everything
        // placed after them reads the final value, so these steps must stay in this order.
        this.context.marginX = 0;
        // The cache is indexed directly by ayah number, so it needs verseCount + 1 slots to cover
        // ayahs 1..verseCount. Slot 0 is the header row. A stored 0 means "not measured yet".
        this.heightCache = new int[SurahScreen.surahInfo(this.context).verseCount + 1];
        this.label.setAlignment(4);
        // The number label takes exactly the width and height of the ayah background image, so
        // that image fills it. That width is also what the branches below add to marginX.
        this.label.setBounds(new Bounds(SurahScreen.ayahBackground(this.context).width(), SurahScreen.ayahBackground(this.context).height()));
        this.label.contentStyle().setPadding(0, 0, 0, 0);
        this.label.contentStyle().setTransparency(0);
        this.label.contentStyle().setMargin(0, 0, 0, 0);
        this.label.contentStyle().setBorder(null);
        this.label.contentStyle().setFont(SurahScreen.indexFont(this.context));
        this.label.contentStyle().setGravity(0);
        this.label.setFixed(false);
        this.markerLine.setAlignment(4);
        this.markerLine.contentStyle().setTransparency(0);
        this.markerLine.contentStyle().setMargin(0, 0, 0, 0);
        this.markerLine.contentStyle().setBorder(null);
        this.markerLine.contentStyle().setFont(SurahScreen.indexFont(this.context));
        this.markerLine.contentStyle().setGravity(0);
        this.markerLine.setFixed(false);
        this.markerLine.setFixed(false);
        // The layout is chosen by exact screen width. A 320 screen whose raw height is 308 or less
        // takes the 240 layout, with padding 11. A width not listed here leaves the label and
        // marker x unset and marginX at 0. For example, a 360 screen with a 40-wide label ends
        // with marginX 40 + 9 = 49.
        if (SurahScreen.screenWidth(this.context) == 240 || (SurahScreen.screenWidth(this.context) == 320 && SurahScreen.rawHeight(this.context) <= 308)) {
            this.markerLine.contentStyle().setPadding(11, 0, 0, 0);
            this.markerLine.setX(context.marginX);
            this.label.setX(context.marginX);
            this.context.marginX += this.label.getPreferredWidth();
        }
        else if (SurahScreen.screenWidth(this.context) == 320) {
            this.markerLine.setX(context.marginX);
            this.label.setX(context.marginX);
            this.context.marginX += this.label.getPreferredWidth();
        }
        else if (SurahScreen.screenWidth(this.context) == 360) {
            this.markerLine.contentStyle().setPadding(13, 0, 0, 0);
            this.markerLine.setX(context.marginX);
            this.label.setX(context.marginX);
            this.context.marginX += this.label.getPreferredWidth();
            // Only the 360 layout adds an extra 9 to marginX. That moves the ayah text, the
            // label and all background boxes placed afterwards to the right.
            this.context.marginX += 9;
        }
        else if (SurahScreen.screenWidth(this.context) == 480) {
            this.markerLine.contentStyle().setPadding(18, 0, 0, 0);
            this.markerLine.setX(context.marginX);
            this.label.setX(context.marginX);
            this.context.marginX += this.label.getPreferredWidth();
        }
        else if (SurahScreen.screenWidth(this.context) == 640) {
            this.markerLine.contentStyle().setPadding(13, 0, 0, 0);
            this.markerLine.setX(context.marginX);
            this.label.setX(context.marginX);
            this.context.marginX += this.label.getPreferredWidth();
        }
        this.ayahText.contentStyle().setMargin(0, 0, 0, 0);
        this.ayahText.contentStyle().setPadding(0, 0, 0, 0);
        this.ayahText.layoutStyle().setMargin(0, 0, 0, 0);
        this.ayahText.layoutStyle().setPadding(0, 0, 0, 0);
        this.ayahLabel.layoutStyle().setTransparency(0);
        this.ayahText.contentStyle().setTransparency(0);
        this.ayahText.layoutStyle().setBorder(null);
        this.ayahText.contentStyle().setBorder(null);
        // The ayah text fills the rest of the width, screenWidth - marginX, and starts at the
        // cursor. For example, a 320 screen with marginX 40 gets width 280. The starting height is
        // 35 on 240 screens and 42 on all others, and layoutItem later replaces it for each row.
        if (SurahScreen.screenWidth(this.context) == 240) {
            this.ayahText.setBounds(new Bounds(SurahScreen.screenWidth(this.context) - context.marginX, 35));
            this.ayahText.setX(context.marginX);
        }
        else {
            this.ayahText.setBounds(new Bounds(SurahScreen.screenWidth(this.context) - context.marginX, 42));
            this.ayahText.setX(context.marginX);
            if (SurahScreen.screenWidth(this.context) == 480 && SurahScreen.rawHeight(this.context) <= 360) {
                this.ayahText.setX(context.marginX);
            }
        }
        this.ayahText.setY(0);
        this.ayahLabel.setAlignment(0);
        this.ayahLabel.setFocusable(false);
        this.ayahLabel.setFixed(false);
        this.ayahLabel.setWrapped(true);
        this.ayahLabel.contentStyle().setMargin(0, 0, 0, 0);
        this.ayahLabel.contentStyle().setPadding(3, 0, 5, 0);
        this.ayahLabel.contentStyle().setFont(SurahScreen.labelFont(this.context));
        this.ayahLabel.layoutStyle().setMargin(0, 0, 0, 0);
        this.ayahLabel.layoutStyle().setPadding(3, 0, 5, 0);
        this.ayahLabel.layoutStyle().setFont(SurahScreen.labelFont(this.context));
        this.ayahLabel.layoutStyle().setTransparency(0);
        this.ayahLabel.contentStyle().setTransparency(0);
        this.ayahLabel.layoutStyle().setBorder(null);
        this.ayahLabel.contentStyle().setBorder(null);
        this.ayahLabel.setHint((String)null);
        // For each listed width the verse label sits at the cursor and starts just below the ayah
        // text's preferred height. For a width that matches none of these branches, its x and y
        // are left unset.
        if (SurahScreen.screenWidth(this.context) == 240) {
            this.ayahLabel.setX(context.marginX);
            this.ayahLabel.setY(this.ayahText.getPreferredHeight());
        }
        else if (SurahScreen.screenWidth(this.context) == 320) {
            this.ayahLabel.setX(context.marginX);
            this.ayahLabel.setY(this.ayahText.getPreferredHeight());
        }
        else if (SurahScreen.screenWidth(this.context) == 360 || SurahScreen.screenWidth(this.context) == 640) {
            this.ayahLabel.setX(context.marginX);
            this.ayahLabel.setY(this.ayahText.getPreferredHeight());
        }
        else if (SurahScreen.screenWidth(this.context) == 480) {
            this.ayahLabel.setX(context.marginX);
            if (SurahScreen.rawHeight(this.context) <= 360) {
                this.ayahLabel.setX(context.marginX);
            }
            this.ayahLabel.setY(this.ayahText.getPreferredHeight());
        }
        this.textLine.style().setMargin(0, 0, context.marginX, 0);
        // The label width leaves room for marginX plus 10 and 5 of margin. For example, on a 480
        // screen with marginX 30, that gives 480 - 30 - 15 = 435.
        this.ayahLabel.setSize(new Bounds(SurahScreen.screenWidth(this.context) - context.marginX - 10 - 5, this.ayahLabel.getPreferredHeight()));
        this.ayahLabel.setBounds(this.ayahLabel.getBounds());
        this.textLine.style().setBackgroundColor(14536856);
        this.textLine.style().setPadding(0, 0, 0, 0);
        this.textLine.style().setBorder(null);
        // These four children are the only widgets that layoutItem repositions and retexts per
        // row. Each row therefore shows whatever values were last written to them.
        this.addItem(this.label);
        this.addItem(this.markerLine);
        this.addItem(this.ayahText);
        this.addItem(this.ayahLabel);
        // The background boxes are placed at the final marginX. This must run after every branch
        // above has finished moving the cursor.
        this.evenBackground.x = context.marginX;
        this.highlightBackground.x = context.marginX;
        this.audioBackground.x = context.marginX;
        this.defaultBackground.x = context.marginX;
        this.selectedBackground.x = context.marginX;
        this.currentBackground.x = context.marginX;
    }
    
    /**
     * This returns the row height for ayah n, laid out in the width left after the cursor offset
     * and a 10 margin. It returns 0 when n is outside 0..verseCount or when measuring throws.
     * Because 0 also marks an empty cache slot, such rows are measured again on every call.
     */
    private int measureAyahHeight(final int n) {
        // For example, in a 7-ayah chapter, n = 8 or n = -1 returns 0 at once, without touching
        // the surah info.
        if (n < 0 || n > SurahScreen.surahInfo(this.context).verseCount) {
            return 0;
        }
        try {
            // Row 0 is measured from the Bismillah image, except in chapters 1 and 9, where it is
            // measured like any other ayah.
            if (SurahScreen.surahNumber(this.context) != 1 && SurahScreen.surahNumber(this.context) != 9 && n == 0) {
                return SurahScreen.bismillahImage(this.context).height();
            }
            // Text rows are measured at screenWidth - marginX - 10. For example, a 320 screen with
            // marginX 40 wraps at 270, so a change to marginX alters every uncached height.
            return SurahScreen.surahInfo(this.context).renderLine(n, SurahScreen.screenWidth(this.context) - this.context.marginX - 10);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Only 0 (normal number label) and 1 (marked row) map to a background image. Any other value
     * yields null.
     */
    private TextStyle backgroundFor(final int n) {
        if (n == 0) {
            return SurahScreen.ayahBackground(this.context);
        }
        if (n == 1) {
            return SurahScreen.bookmarkBackground(this.context);
        }
        return null;
    }
    
    /**
     * Lays out the row for item o, or only measures it when measureOnly is set, and returns this
     * object as the row. The loop body runs once: every path ends in a break, which leaves a
     * single exit at the return.
     */
    @Override
    public final LayoutResult layoutItem(final LayoutRequest layoutRequest, final Object o, final int n, final boolean b) {
        // A null item gives null, with no state touched and lastBounds left as it was.
        if (o == null) {
            return null;
        }
        // The item is unboxed to int, so anything that is not an Integer fails here with a
        // ClassCastException. surahAt is the ayah number that indexes heightCache and the verse
        // text.
        final int surahAt = SurahScreen.verseAt(this.context, (int)o);
        while (true) {
            // Row 0 is the header row. It is always screen-wide, and its height comes from the
            // Bismillah image rather than from an ayah. The labels and decoration are cleared so
            // that values left from the previous row are not drawn.
            if (surahAt == 0) {
                if (this.measureOnly) {
                    this.lastBounds = new Bounds(SurahScreen.screenWidth(this.context), SurahScreen.bismillahImage(this.context).height());
                    break;
                }
                // The header row shows ayah index 0 at the Bismillah image height and full screen
                // width. The final size is then read back from ayahText.getHeight, not from the
                // image.
                this.ayahText.setIndex(0);
                this.ayahText.setBounds(this.textPositioner.place(SurahScreen.screenWidth(this.context), SurahScreen.bismillahImage(this.context).height()));
                this.ayahText.setX(context.marginX);
                this.ayahLabel.setText((String)null);
                this.label.setText((String)null);
                this.label.style().setBgImage(null);
                this.style().setBackground(null);
                final Bounds bounds = new Bounds(SurahScreen.screenWidth(this.context), this.ayahText.getHeight());
                this.setSize(bounds);
                this.lastBounds = bounds;
                break;
            }
            ColoredBox coloredBox = null;
            boolean marked = false;
            if (!this.measureOnly) {
                // The marker lookup uses the position n rather than the item o. A row counts as
                // marked only when its mapped index is positive and that markers entry is exactly
                // 1.
                final int markerIndex = SurahScreen.verseAt(this.context, n);
                if (markerIndex > 0) {
                    marked = (SurahScreen.markers(this.context)[markerIndex] == 1);
                }
                // The background is chosen in priority order. The ayah being played comes first.
                // Next is a marked row, which gets the selected colour when it is the requested
                // index. Even-numbered ayahs that are not the current verse get the alternate
                // shade, and every other row gets the default. Chapters 1 and 9 drop the surahAt > 0
                // condition.
                if (SurahScreen.isPlaying(this.context) && SurahScreen.playingAyah(this.context) == surahAt) {
                    coloredBox = this.highlightBackground;
                }
                else if (marked) {
                    coloredBox = this.audioBackground;
                    if (layoutRequest.index() == n) {
                        coloredBox = this.selectedBackground;
                    }
                }
                else if (SurahScreen.currentVerse(this.context) != surahAt && surahAt % 2 == 0 && surahAt > 0 && SurahScreen.surahNumber(this.context) != 1 && SurahScreen.surahNumber(this.context) != 9) {
                    coloredBox = this.evenBackground;
                }
                else if (SurahScreen.currentVerse(this.context) != surahAt && surahAt % 2 == 0 && (SurahScreen.surahNumber(this.context) == 1 || SurahScreen.surahNumber(this.context) == 9)) {
                    coloredBox = this.evenBackground;
                }
                else {
                    coloredBox = this.defaultBackground;
                }
                // This check runs after the priority chain, so it overrides the even or default
                // shade. The current-request row gets currentBackground unless it is marked or is
                // the ayah now playing. For example, with ayah 4 requested and ayah 7 playing, row
                // 4 gets currentBackground instead of evenBackground.
                if (!marked && layoutRequest.index() == n && (!SurahScreen.isPlaying(this.context) || SurahScreen.playingAyah(this.context) != surahAt)) {
                    coloredBox = this.currentBackground;
                }
                // In layout mode the height is measured and cached without the decoration minimum
                // that the measuring path applies.
                int height;
                if ((height = this.heightCache[surahAt]) == 0) {
                    height = this.measureAyahHeight(surahAt);
                    this.heightCache[surahAt] = height;
                }
                // The ayah text is resized to full screen width and the row's ayah height. It is
                // then moved back to the cursor and pointed at this ayah.
                this.ayahText.setSize(this.textPositioner.place(SurahScreen.screenWidth(this.context), height));
                this.ayahText.setBounds(this.ayahText.getBounds());
                this.ayahText.setX(context.marginX);
                this.ayahText.setIndex(surahAt);
            }
            // This path runs in both modes. The verse label is sized to screenWidth - marginX - 3
            // and its preferred height, then gets this ayah's text. A negative ayah number gives
            // an empty string.
            this.ayahLabel.setSize(this.markerPositioner.place(SurahScreen.screenWidth(this.context) - context.marginX - 3, this.ayahLabel.getPreferredHeight()));
            this.ayahLabel.setBounds(this.ayahLabel.getBounds());
            this.ayahLabel.setText((surahAt < 0) ? "" : SurahScreen.surahInfo(this.context).getVerse(surahAt));
            // Placing the verse label at the ayah text's height stacks the two vertically. That
            // sum is the row height used below.
            this.ayahLabel.setY(this.ayahText.getHeight());
            if (!this.measureOnly) {
                // The number text is the same either way. Only the background image differs: the
                // marked image for index 1, the normal image for index 0.
                if (marked) {
                    this.label.style().setBgImage(this.backgroundFor(1));
                    this.label.setText("" + surahAt);
                }
                else {
                    this.label.style().setBgImage(this.backgroundFor(0));
                    this.label.setText("" + surahAt);
                }
                // The row spans the full screen width and is as tall as the ayah text plus the
                // verse label. For example, 60 + 20 gives 80.
                final Bounds bounds2 = new Bounds(SurahScreen.screenWidth(this.context), this.ayahText.getHeight() + this.ayahLabel.getHeight());
                this.setSize(bounds2);
                this.lastBounds = bounds2;
                // mode is first used as the label's y (0). It is then reused as the number
                // written into the marker, which defaults to 1 for any sura or ayah not listed in
                // the switch.
                int mode = 0;
                this.label.setY(mode);
                final int sura = SurahScreen.surahInfo(this.context).chapter;
                // The checks run in a fixed order, Basmalah first, then marker, then sajdah, so an
                // ayah matching several rules shows only the first decoration. Each shown
                // decoration takes its own image's size and sits at y = label height, because the
                // label's y was just set to 0.
                if (SuraAyahRules.hasBasmalah(sura, surahAt)) {
                    this.markerLine.setText((String)null);
                    this.markerLine.style().setBgImage(SurahScreen.hezbImage(this.context));
                    this.markerLine.setBounds(new Bounds(SurahScreen.hezbImage(this.context).width(), SurahScreen.hezbImage(this.context).height()));
                    // The decoration is sized from its own image and offset to the bottom edge of
                    // the number label.
                    this.markerLine.setY(this.label.getY() + this.label.getHeight());
                }
                else if (SuraAyahRules.hasMarker(sura, surahAt)) {
                    // Number shown in the marker for this sura/ayah position
                    switch (sura) {
                        default: {
                            mode = 1;
                            break;
                        }
                        case 1: {
                            if (surahAt == 1) {
                                mode = 1;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 9: {
                            if (surahAt == 93) {
                                mode = 11;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 78: {
                            if (surahAt == 1) {
                                mode = 30;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 17: {
                            if (surahAt == 1) {
                                mode = 15;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 39: {
                            if (surahAt == 32) {
                                mode = 24;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 18: {
                            if (surahAt == 75) {
                                mode = 16;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 29: {
                            if (surahAt == 46) {
                                mode = 21;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 58: {
                            if (surahAt == 1) {
                                mode = 28;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 11: {
                            if (surahAt == 6) {
                                mode = 12;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 3: {
                            if (surahAt == 93) {
                                mode = 4;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 36: {
                            if (surahAt == 28) {
                                mode = 23;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 15: {
                            if (surahAt == 1) {
                                mode = 14;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 25: {
                            if (surahAt == 21) {
                                mode = 19;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 46: {
                            if (surahAt == 1) {
                                mode = 26;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 33: {
                            if (surahAt == 31) {
                                mode = 22;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 8: {
                            if (surahAt == 41) {
                                mode = 10;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 41: {
                            if (surahAt == 47) {
                                mode = 25;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 51: {
                            if (surahAt == 31) {
                                mode = 27;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 6: {
                            if (surahAt == 111) {
                                mode = 8;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 67: {
                            if (surahAt == 1) {
                                mode = 29;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 27: {
                            if (surahAt == 56) {
                                mode = 20;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 23: {
                            if (surahAt == 1) {
                                mode = 18;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 4: {
                            if (surahAt == 24) {
                                mode = 5;
                                break;
                            }
                            if (surahAt == 148) {
                                mode = 6;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 21: {
                            if (surahAt == 1) {
                                mode = 17;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 12: {
                            if (surahAt == 53) {
                                mode = 13;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 5: {
                            if (surahAt == 82) {
                                mode = 7;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 7: {
                            if (surahAt == 88) {
                                mode = 9;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                        case 2: {
                            if (surahAt == 142) {
                                mode = 2;
                                break;
                            }
                            if (surahAt == 253) {
                                mode = 3;
                                break;
                            }
                            mode = 1;
                            break;
                        }
                    }
                    this.markerLine.setText("" + mode);
                    this.markerLine.style().setBgImage(SurahScreen.juzImage(this.context));
                    this.markerLine.setBounds(new Bounds(SurahScreen.juzImage(this.context).width(), SurahScreen.juzImage(this.context).height()));
                    this.markerLine.setY(this.label.getY() + this.label.getHeight());
                }
                else if (SuraAyahRules.hasSajdah(sura, surahAt)) {
                    this.markerLine.setText((String)null);
                    this.markerLine.style().setBgImage(SurahScreen.sajdahImage(this.context));
                    this.markerLine.setBounds(new Bounds(SurahScreen.sajdahImage(this.context).width(), SurahScreen.sajdahImage(this.context).height()));
                    this.markerLine.setY(this.label.getY() + this.label.getHeight());
                }
                else {
                    this.markerLine.setText((String)null);
                    this.markerLine.style().setBgImage(null);
                }
                // This is the box chosen at the start of the row, applied only after all children
                // are placed.
                this.style().setBackground(coloredBox);
                break;
            }
            int height;
            // When measuring, a decorated ayah is given at least enough height for the Hezb
            // image plus the number label. The raised value is what gets cached.
            if ((height = this.heightCache[surahAt]) == 0) {
                height = this.measureAyahHeight(surahAt);
                // For example, with a Hezb image 30 high and a number label 25 high, a decorated
                // ayah measured at 40 is raised to 55 before it is cached. A plain ayah keeps 40.
                final int sura = SurahScreen.surahInfo(this.context).chapter;
                if (SuraAyahRules.hasBasmalah(sura, surahAt)) {
                    if (height < SurahScreen.hezbImage(this.context).height() + this.label.getHeight()) {
                        height = SurahScreen.hezbImage(this.context).height() + this.label.getHeight();
                    }
                }
                else if (SuraAyahRules.hasMarker(sura, surahAt)) {
                    if (height < SurahScreen.hezbImage(this.context).height() + this.label.getHeight()) {
                        height = SurahScreen.hezbImage(this.context).height() + this.label.getHeight();
                    }
                }
                else if (SuraAyahRules.hasSajdah(sura, surahAt) && height < SurahScreen.hezbImage(this.context).height() + this.label.getHeight()) {
                    height = SurahScreen.hezbImage(this.context).height() + this.label.getHeight();
                }
                this.heightCache[surahAt] = height;
            }
            // The measured row is the cached height plus the verse label's current height. This is
            // the same sum used in layout mode, but with the cached value in place of the ayah
            // text's height.
            this.lastBounds = new Bounds(SurahScreen.screenWidth(this.context), height + this.ayahLabel.getHeight());
            break;
        }
        return this;
    }
    
    /**
     * Returns null for every request. The first check has no effect on the result.
     */
    @Override
    public final LayoutResult prepareItem(final LayoutRequest layoutRequest) {
        if (layoutRequest.index() == 0 && SurahScreen.surahInfo(this.context).chapter != 1 && SurahScreen.surahInfo(this.context).chapter != 9) {
            return null;
        }
        return null;
    }
    
    /**
     * Gives the row size without changing what is on screen. A null item gives 0 by 0.
     */
    @Override
    public final Bounds measureItem(final LayoutRequest layoutRequest, final Object o, final int n, final boolean b) {
        if (o == null) {
            return new Bounds(0, 0);
        }
        // measureOnly must be set before the call and reset after it. If it stayed true, the next
        // real layout would skip all visual updates.
        this.measureOnly = true;
        this.layoutItem(layoutRequest, o, n, b);
        this.measureOnly = false;
        // The result is read from lastBounds, which the layoutItem call above has just overwritten
        // for this item.
        return this.lastBounds;
    }
}
