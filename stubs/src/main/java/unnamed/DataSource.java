// Stand-in for the missing UI toolkit (not the original): another name of the resource file bf.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class DataSource extends bf {
	DataSource(InputStream in) throws IOException {
		super(in);
	}

	public static DataSource fromStream(InputStream in) throws IOException {
		return new DataSource(in);
	}

	public static DataSource open(String name) throws IOException {
		InputStream in = DataSource.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("Resource not found: " + name);
		}
		return fromStream(in);
	}

	public bp getImage(String name) {
		return a_4(name);
	}

	public String[] getOffsets() {
		String[] names = new String[themes.size()];
		themes.copyInto(names);
		return names;
	}

	public Hashtable getItem(String theme) {
		String[] e = (String[]) entries.get(theme);
		Hashtable props = new Hashtable();
		for (int i = 2; e != null && i < e.length; i++) {
			int eq = e[i].indexOf('=');
			props.put(e[i].substring(0, eq), e[i].substring(eq + 1));
		}
		return props;
	}
}
