// Stand-in for the missing UI toolkit (not the original): the theme in force.
package unnamed;

import java.util.Hashtable;

public class ResourceCache {
	private static final ResourceCache instance = new ResourceCache();
	private final Hashtable theme = new Hashtable();

	public static ResourceCache getInstance() {
		return instance;
	}

	public void add(Hashtable props) {
		java.util.Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			theme.put(key, props.get(key));
		}
	}

	static int color(String key, int fallback) {
		String value = (String) instance.theme.get(key);
		return value == null ? fallback : Integer.parseInt(value, 16);
	}
}
