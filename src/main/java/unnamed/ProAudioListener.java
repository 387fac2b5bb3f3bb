/*
 * Toggles audio for the owning surah screen: stops the shared player if playing, otherwise starts
 * the next track; without pro, only chapter 1 plays.
 */
package unnamed;

import com.quadalix.uQuran.AppInfo;
import com.quadalix.uQuran.uQuranApp;

final class ProAudioListener implements ActionListener {
	private final SurahScreen owner;
	
	ProAudioListener(SurahScreen owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) { 
		// the free version only plays audio for the first surah
		if ((!AppInfo.isPro) && (SurahScreen.surahInfo(owner).chapter != 1)) {
			Alert.show("uQuran Pro Only", "Free version of uQuran only offers audio for Surah Al-Fatiha. Please consider uQuran Pro", "OK", null, false);
			return;
		} 
			
		if (SurahScreen.isPlaying(owner) && uQuranApp.player != null) {
			uQuranApp.player.stop();
			SurahScreen.setPlaying(owner, false);
		} else {
			// Whatever nextTrack returns becomes the screen's playing flag.
			SurahScreen.setPlaying(owner, owner.nextTrack());
		}
	}
}
