package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one recitation file from the memory card and reports to the chapter screen: started,
 * failed, or finished at the end of the file. Volume runs from 1 to 10.
 */
public final class AudioPlayer implements PlayerListener {
	/**
	 * This value serves both the support check and type 2 players, so changing it changes both.
	 */
	public static String mp3Codec = "audio/mpeg";
	private String path;
	private final String contentType;
	private final SurahScreen screen;
	private Player player;
	private boolean playing;
	private int volume = 7;
	private long pausedAt;

	public AudioPlayer(String path, int type, SurahScreen screen) {
		this.path = path;
		// Type 2 plays as MP3. Every other type plays as AMR.
		this.contentType = type == 2 ? mp3Codec : "audio/amr";
		this.screen = screen;
	}

	private static boolean supports(String type) {
		// A null protocol asks for the types of all protocols. A null result counts as no support.
		String[] types = Manager.getSupportedContentTypes(null);
		for (int i = 0; types != null && i < types.length; i++)
			if (types[i].equals(type))
				return true;
		return false;
	}

	public static boolean supportsMp3() {
		return supports(mp3Codec);
	}

	public static boolean isMp3Supported() {
		return supportsMp3();
	}

	public static boolean supportsAmr() {
		return supports("audio/amr");
	}

	public static boolean isAmrSupported() {
		return supportsAmr();
	}

	public void setSource(String path) {
		this.path = path;
	}

	public void play() {
		// Any earlier player is closed first, so only one plays at a time.
		close();
		try {
			FileConnection file = (FileConnection) Connector.open(path, Connector.READ);
			if (!file.exists()) {
				file.close();
				// A missing file is reported with a null message rather than an exception text.
				screen.onPlaybackFailed(null);
				return;
			}
			InputStream in = file.openInputStream();
			player = Manager.createPlayer(in, contentType);
			if (player == null) {
				screen.onPlaybackFailed(contentType + " is not supported");
				return;
			}
			player.addPlayerListener(this);
			player.realize();
			player.prefetch();
			// getControl throws on an unrealized player, so the saved volume can only be applied
			// after realize.
			setVolume(volume);
			// This is set before start, so an END_OF_MEDIA that arrives at once still counts.
			playing = true;
			player.start();
			screen.onPlaybackStarted();
		} catch (Exception ex) {
			playing = false;
			screen.onPlaybackFailed(ex.toString());
		}
	}

	public void stop() {
		playing = false;
		close();
	}

	private void close() {
		// player is cleared before the close, so events from the closed player fail the p ==
		// player check in playerUpdate.
		Player p = player;
		player = null;
		if (p != null) {
			try {
				p.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The host closes a player once it stops, so a pause keeps the position and closes the
	 * player; resume plays the file again from there.
	 */
	public void pause() {
		// Media time is in microseconds, the same unit setMediaTime takes in resume.
		if (player != null)
			pausedAt = player.getMediaTime();
		close();
	}

	public void resume() {
		// play() builds a new player that starts from the beginning, and the seek follows.
		play();
		try {
			if (player != null)
				player.setMediaTime(pausedAt);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		// The volume is clamped to 1..10 and set as level times 10, so 7 gives 70. Without a
		// player, it is kept for the next play.
		this.volume = Math.max(1, Math.min(10, volume));
		VolumeControl control = player == null ? null : (VolumeControl) player.getControl("VolumeControl");
		if (control != null)
			control.setLevel(this.volume * 10);
	}

	public void onLeftKey() {
		setVolume(volume - 1);
	}

	public void onRightKey() {
		setVolume(volume + 1);
	}

	/**
	 * Only the end of the file being played counts as finished; a stop or pause also ends the
	 * media here, but then the player is no longer the one in hand.
	 */
	public void playerUpdate(Player p, String event, Object data) {
		if (PlayerListener.END_OF_MEDIA.equals(event) && p == player && playing) {
			// This runs on the player's event thread, so the report takes AppManager.LOCK like the
			// other reports.
			synchronized (AppManager.LOCK) {
				screen.onPlaybackFinished();
			}
		}
	}
}
