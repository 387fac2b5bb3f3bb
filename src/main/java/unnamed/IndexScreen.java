/*
 * Builds the home form once in init and shows it with show(), so init must run first because form
 * and list stay null until then. The list's own listener opens the chosen chapter, while this
 * object, registered on the form, handles the two menu commands.
 */
package unnamed;

import com.quadalix.uQuran.AppInfo;
import com.quadalix.uQuran.SuraAyahRules;
import com.quadalix.uQuran.uQuranApp;

/**
 * The home screen: the 114 chapters by number and name. Choosing one opens it at its first
 * verse; the menu offers About and Exit.
 */
public final class IndexScreen implements ActionListener {
	private final cz exitCommand = new cz("Exit", 1);
	private final cz aboutCommand = new cz("About", 2);
	private uQuranApp app;
	private bl form;
	private LayoutRequest list;

	public void init(uQuranApp app) {
		this.app = app;
		// Labels read like "1. Al-Fatihah", one per chapter.
		String[] names = new String[114];
		for (int i = 0; i < names.length; i++)
			names[i] = (i + 1) + ". " + SuraAyahRules.getSurahName(i + 1);
		form = new bl(AppInfo.getAppName());
		list = new o(names);
		list.b(new cx(form.g(), form.h() - 2 * bl.barHeight()));
		list.a(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// a_13() is the zero-based row, so adding one gives the chapter; the chapter opens
				// at verse 1.
				IndexScreen.this.app.ShowSurah(list.a_13() + 1, 1, false, false);
			}
		});
		form.a_15(list);
		form.e(exitCommand);
		form.e(aboutCommand);
		form.a(this);
	}

	public void show() {
		form.p_3();
		list.l_2();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.a_2() == exitCommand)
			app.notifyDestroyed();
		else if (e.a_2() == aboutCommand)
			app.ShowAbout();
	}
}
