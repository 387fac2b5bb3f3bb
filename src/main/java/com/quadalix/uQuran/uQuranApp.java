/*
 * Runs the MIDlet that loads packed resources and switches between screens tracked by an integer
 * code: -1 none yet, 0 index, 1 surah, 2 bookmarks, 3 settings, 4 about. The first startApp call
 * does one-time setup and opens the index, and later calls only resume audio. Opening a surah
 * shows a loading view and runs a ChapterLoader on its own thread; loadingFinished, given that
 * loader, builds and shows the SurahScreen. The About and Diagnostics dialogs share the alert
 * field, which actionPerformed closes. The static player is shared with other classes and follows
 * pause and resume.
 */
package com.quadalix.uQuran;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Alert;
import unnamed.AppManager;
import unnamed.AppStorage;
import unnamed.AudioPlayer;
import unnamed.ChapterLoader;
import unnamed.Command;
import unnamed.DataSource;
import unnamed.IndexScreen;
import unnamed.Label;
import unnamed.LabelView;
import unnamed.LayoutSpec;
import unnamed.LoadingView;
import unnamed.ResourceCache;
import unnamed.SurahScreen;
import unnamed.Spacer;

public class uQuranApp extends MIDlet implements ActionListener {
	/**
	 * Cleared by every Show method except ShowDiagnostics once a screen is opened.
	 */
	private boolean firstScreenPending = true;
	/**
	 * Code of the screen last opened, checked by each Show method to skip reopening it; -1 until
	 * the index is first shown.
	 */
	private int currentScreen = -1;
	/**
	 * Surah number last requested, 1 to 114 after ShowSurah; 0 until then, which diagnostics
	 * treats as surah 1.
	 */
	private int currentSurah = 0;
	/**
	 * Two weak slots indexed by the getResources argument, so the garbage collector may drop a
	 * loaded DataSource and getResources will then read it again.
	 */
	private WeakReference[] resourceCache = null;	
	private IndexScreen indexScreen = null;
	
	public static boolean shownFileErrorAtStartup = false;
	

	private LoadingView loadingView = null;
	
	/**
	 * The open About or Diagnostics dialog, closed and cleared by actionPerformed.
	 */
	private Alert alert = null;
	/**
	 * Static so other classes, such as the audio listener, can stop it; startApp and pauseApp
	 * resume and pause it with the MIDlet lifecycle.
	 */
	public static AudioPlayer player = null;
	
    /**
     * Static flag so only the first startApp call initializes; the platform calls startApp again
     * after each pause.
     */
    private static boolean firstStart = true;
	
	public void startApp() {			
		if (firstStart) {
			try {
				firstStart = false;
				// AppManager must be given this MIDlet before any screen is built or queried.
				AppManager.init(this);
				
				// Loads the main resource file up front, so later getResources(0) calls can reuse
				// it while it is still reachable.
				getResources(0);
				
				// A failing reload is ignored so startup still reaches the index screen.
				try {
					AppManager.getInstance().getCurrentScreen().reload();
				} catch (Exception ex) {
				} 
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			System.out.println("Showing Index");
			try {
				ShowIndex();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			System.out.println("Done Showing Index");
			
			
			return;
		}
		
		// On later calls, playback continues only if the player reports it is playing.
		if (player != null && player.isPlaying()) player.resume();
	}
	
	public void pauseApp() {
		if (player != null) player.pause();
	}
	
	public void destroyApp(boolean unconditional) {		
		
	}
	
	public void actionPerformed(ActionEvent evt) {
		if (alert != null) {
			alert.close();
			alert = null;
		}
		// About is opened from the index, so closing it returns there
		if (currentScreen == 4) currentScreen = 0;
	}
	
	/**
	 * Returns the DataSource for which, 0 for the main file and 1 for the surah file. A cached
	 * copy is reused while its weak reference holds; otherwise the file is read as a jar resource,
	 * falling back to DataSource.open when getResourceAsStream finds none. On failure an alert is
	 * shown and null is returned instead of an exception.
	 */
	public DataSource getResources(int which) {
		DataSource result = null;
		String resourceFile = null;
		
		if (which == 0) { 
			resourceFile = "/iquran.res";
		} else 
			if (which == 1) { 
				resourceFile = "/surah.res"; 
				}
		
		
		if (resourceCache != null && resourceCache[which] != null) {
			result = (DataSource)resourceCache[which].get();
		} 
		
		try {
			if (result == null) {
				InputStream fis = this.getClass().getResourceAsStream(resourceFile);
				if (fis == null) {
					result = DataSource.open(resourceFile);
				} else {					
					result = DataSource.fromStream(fis);
				}
				// Registers the first item of a newly read file with the shared ResourceCache; a
				// file with no offsets registers nothing.
				if (result.getOffsets().length > 0) {
			        ResourceCache.getInstance().add(result.getItem(result.getOffsets()[0]));
				}
				
				// The slot array is created on the first load and holds both files.
				if (resourceCache == null) {
					resourceCache = new WeakReference[2];
					resourceCache[0] = null;
					resourceCache[1] = null;
				}
				
				resourceCache[which] = new WeakReference(result);
			}
		} catch (Exception ex) {
			Alert.show("Resources Exception", ex.toString(), "OK", null, true);
			ex.printStackTrace();
			
		}
		
		return result;
	}
	
	public void ShowIndex() {
		try {
			if (currentScreen == 0) return; // already showing
			
			currentScreen = 0;
			firstScreenPending = false;
			// A new IndexScreen is built on each call rather than reusing the previous one.
			indexScreen = new IndexScreen();
			
			indexScreen.init(this);			
			indexScreen.show();
			
		} catch (Exception ex) {
			// Failing to show the index ends the MIDlet rather than leaving no screen.
			ex.printStackTrace();
			notifyDestroyed();
		}
	}
	
	/**
	 * Opens surah which at verse, passing highlightQuran to the loader; forceReload reloads even
	 * when the same surah is already open.
	 */
	public void ShowSurah(int which, int verse, boolean highlightQuran, boolean forceReload) {
		try {
			// surah numbers wrap around between 1 and 114
			if (which > 114) which = 1;
			else if (which < 1) which = 114;
			
			// After wrapping, e.g. 115 to 1 or 0 to 114, an open surah is reloaded only with
			// forceReload.
			if ((currentScreen == 1) && (currentSurah == which) && (forceReload == false)) return; // already showing
			
			currentScreen = 1;
			currentSurah = which;
			firstScreenPending = false;
			
			loadingView = new LoadingView(0);
			loadingView.setText("Loading " + SuraAyahRules.getSurahName(which));									
			loadingView.setTransitionIn(Spacer.create(0, false, 300));
			loadingView.setTransitionOut(Spacer.create(0, false, 300));
			loadingView.start();
			
			// The chapter is read on a separate thread so the loading view keeps drawing; the
			// loader holds this app until loadingFinished clears it.
			ChapterLoader loader = new ChapterLoader(which, verse, highlightQuran);			
			loader.setApp(this);			
			new Thread(loader).start();
			
			                    
		} catch (Exception ex) {
			Alert.show("Surah Exception", ex.toString(), "OK", null, true);
			ex.printStackTrace();
			
		}
	}
	
	public void ShowBookmarks() {
		try {
			if (currentScreen == 2) return; // already showing
			
			currentScreen = 2;
			firstScreenPending = false;
		} catch (Exception ex) {
			Alert.show("Surah Exception", ex.toString(), "OK", null, true);
			ex.printStackTrace();
		}
	}
	
	public void ShowSettings() {
		try {
			if (currentScreen == 3) return; // already showing
			
			currentScreen = 3;
			firstScreenPending = false;
		} catch (Exception ex) {
			Alert.show("Surah Exception", ex.toString(), "OK", null, true);
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a non-dismissible dialog, with its commands routed to actionPerformed, holding the
	 * logo from the main resource file, the name and version, and a notice whose text depends on
	 * the pro flag.
	 */
	public void ShowAbout() {
		try {
			if (currentScreen == 4) return; // already showing
			
			currentScreen = 4;
			firstScreenPending = false;
			
			
			// Uses the cached main resources when still held, otherwise reads them again for the
			// logo image.
			DataSource dataSource = getResources(0);			
			alert = new Alert("About " + AppInfo.getAppName());
			
			alert.setLayout(new LayoutSpec(2));
			alert.setDismissible(false);
			alert.addCommandListener(this);
			
			Label hikmaLabel = new Label(dataSource.getImage("iQuranLogo"));
			hikmaLabel.getContentStyle().setTransparency(0);
			hikmaLabel.setCentered(true);
			hikmaLabel.setAlignment(4);
			alert.addItem(hikmaLabel);
						
			Label label = new Label(AppInfo.getAppName() + " " + AppInfo.version);
			label.getContentStyle().setTransparency(0);
			label.setCentered(true);
			label.getStyle().setPadding(2, 5);
			alert.addItem(label);
						
			LabelView labelView = new LabelView(null, 1, 2);			
			labelView.getStyle().setTransparency(0);
			labelView.getStyle().setBorder(null);
			labelView.getFocusStyle().setBorder(null);
		    labelView.getStyle().setColor(0x666666);
		    labelView.getFocusStyle().setColor(0x666666);
		    labelView.setScrollable(false);
		    labelView.setOpaque(true);
		    labelView.setWrapped(true);
		    labelView.setBackground(null);
		    
		    if (AppInfo.isPro) {
		    	labelView.setText("Full Qur'an in Uthmani Font\n\nCopyrights 2009 (c) Sample Apps Ltd. All rights reserved.\nwww.sampleapps.example\n\nNote: Piracy is a CRIME and HARAM. You may NOT hack/crack/distribute/sell/borrow/lend uQuran or install its pirated copies.");	
		    } else {
		    	labelView.setText("Full Qur'an in Uthmani Font\n\nCopyrights 2009 (c) Sample Apps Ltd. All rights reserved.\nwww.sampleapps.example");
		    }
		    
			alert.addItem(labelView);
			
			Command okCommand = new Command("OK", 1);
			alert.addCommand(okCommand);
			alert.show();
						
		} catch (Exception ex) {
			Alert.show("Surah Exception", ex.toString(), "OK", null, true);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Opens a dialog listing file system roots, audio content types, codec support and whether
	 * audio for the current surah exists. It leaves currentScreen unchanged, so actionPerformed
	 * only closes the dialog.
	 */
	public void ShowDiagnostics() {
		alert = new Alert("Diagnostics");
		
		alert.setLayout(new LayoutSpec(2));
		alert.setDismissible(false);
		alert.addCommandListener(this);
		
	
		LabelView labelView = new LabelView(null, 1, 2);			
		labelView.getStyle().setTransparency(0);
		labelView.getStyle().setBorder(null);
		labelView.getFocusStyle().setBorder(null);
	    labelView.getStyle().setColor(0x0);
	    labelView.getFocusStyle().setColor(0x0);
	    labelView.setScrollable(false);
	    labelView.setOpaque(true);
	    labelView.setWrapped(true);
	    labelView.setBackground(null);
	    labelView.setText("When contacting us with questions, please provide us with following results:");
	    
	    Enumeration roots = FileSystemRegistry.listRoots();
	    
		String sProtocols = "";
		String sRoots = "";
		
		// Each root is read in its own try, so one bad entry only drops that root from the list.
		while (roots.hasMoreElements()) {		
			try {
				String root = (String)roots.nextElement();
				sRoots += root + "\n";
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		try {
			// A null protocol asks the media Manager for content types across all protocols; only
			// those starting with audio are listed, one per line.
			String[] ct = Manager.getSupportedContentTypes(null);
			if (ct != null) {
			   for (int i=0;i<ct.length;i++) {
				   if (ct[i].startsWith("audio")) {
					   sProtocols += ct[i] + "\n";
				   }
			   }
			}
		} catch (Exception x) {
		}
		
		// Before any surah is opened currentSurah is 0, so surah 1 is checked; after opening surah
		// 36 it checks 36.
		int surah = currentSurah == 0 ? 1 : currentSurah; 
		
		LabelView diagnosticView = new LabelView(null, 1, 2);			
		diagnosticView.getStyle().setTransparency(0);
		diagnosticView.getStyle().setBorder(null);
		diagnosticView.getFocusStyle().setBorder(null);
	    diagnosticView.getStyle().setColor(0x666666);
	    diagnosticView.getFocusStyle().setColor(0x666666);
	    diagnosticView.setScrollable(false);
	    diagnosticView.setOpaque(true);
	    diagnosticView.setWrapped(true);
	    diagnosticView.setBackground(null);
	    
	    diagnosticView.setText("Please include the following info if you need to contact us for support:\n\n" +
	    		"FileSystem Init: " + (AppStorage.isInitialized() ? "Yes" : "No") + "\n" +
	    		"Memory Card: " + (AppStorage.getMemoryCard() != null ? AppStorage.getMemoryCard() : "NOT FOUND") + "\n" +
	    		"App Root: " + (AppStorage.basePath != null ? AppStorage.basePath : "NOT FOUND") + "\n" +
	    		"MP3 Audio Support: " + (AudioPlayer.isMp3Supported() ? "Yes" : "No") + "\n" +
	    		"MP3 Audio Codec: " + AudioPlayer.mp3Codec + "\n" +
	    		"AMR Audio Support: " + (AudioPlayer.isAmrSupported() ? "Yes" : "No") + "\n" +
	    		"Audio Exists for " + surah + ": " + (AppStorage.audioExists(surah, 1) ? "Yes" : "No") + "\n" +
	    		"\nRoots:\n" + sRoots + "\nProtocols:\n" + sProtocols);
	    
		
		
		alert.addItem(diagnosticView);
		
		Command okCommand = new Command("CLOSE", 1);
		alert.addCommand(okCommand);
		alert.show();
	}
	
	
	/**
	 * Pushes the loader's percentage to the loading view and redraws it.
	 */
	public void loadingProgress(int percentLoaded) {
		loadingView.setProgress(percentLoaded);		
		loadingView.refresh();
	}

	/**
	 * Result 0 means success and builds and shows a SurahScreen from the loader; any other result
	 * is only logged. The loader's link to this app is cleared first.
	 */
	public void loadingFinished(ChapterLoader loader, int result, String errorMessage) {			
		try {
			loader.setApp(null);
			
			if (result == 0) {				
				// Each step touches the loading view only while it is the current screen, so a
				// view already closed or replaced is left alone.
				if ((loadingView != null) && (AppManager.getInstance().getCurrentScreen() == loadingView)) {
					loadingView.setText("Setting up view.. ");
					loadingView.refresh();					
				}
				
				// Close existing loading screen, if exists
				if ((loadingView != null) && (AppManager.getInstance().getCurrentScreen() == loadingView))
					loadingView.close();
				
				SurahScreen screen = new SurahScreen(loader);
				screen.start(this);
				
				// Close existing loading screen, if exists
				if ((loadingView != null) && (AppManager.getInstance().getCurrentScreen() == loadingView))
					loadingView.close();
				
				// Shown only after start and the repeated loading view check, so the loading view
				// is closed by now if it had become current.
				screen.show();
			} else {
				System.out.println("ERROR, COULD NOT LOAD: " + result + "  Msg: " + errorMessage);
			}								
		} catch (Exception ex) {
			System.out.println("Finished Exception");
			ex.printStackTrace();
		}
	}

	
	/**
	 * Closes the loading view when a load is cancelled; no surah screen is built.
	 */
	public void loadingCancelled(ChapterLoader loader) {
		loadingView.close();
	}

}
