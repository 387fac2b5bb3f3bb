/*
 * Stores each key as a record of its own, holding writeUTF(key) followed by writeInt(value). find
 * reads the leading string of each record until one matches, so every read or write is linear in
 * the number of keys. openStore and closeStore bracket a batch of calls, as BookmarkStore does
 * across its loop, while getInt and setInt open and close around a single call. A failed open
 * yields null, after which readInt returns the default and writeInt writes nothing, both printing
 * the exception.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Int settings in one RecordStore, one record (UTF key followed by the int) per key. Failures are
 * printed and reads fall back to the given default.
 */
public final class Preferences {
	private static final String STORE_NAME = "settings";

	public static RecordStore openStore() {
		try {
			// Passing true creates the store on first use instead of failing.
			return RecordStore.openRecordStore(STORE_NAME, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void closeStore(RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int readInt(RecordStore store, String key, int def) {
		try {
			int id = find(store, key);
			if (id != 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				// Skips the key so the next read lands on the int.
				in.readUTF();
				return in.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return def;
	}

	public static void writeInt(RecordStore store, String key, int value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeInt(value);
			byte[] data = bytes.toByteArray();
			int id = find(store, key);
			if (id != 0) {
				// Overwriting the existing record in place keeps one record per key, so repeated
				// writes don't pile up duplicates.
				store.setRecord(id, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getInt(String key, int def) {
		RecordStore store = openStore();
		int value = readInt(store, key, def);
		closeStore(store);
		return value;
	}

	public static void setInt(String key, int value) {
		RecordStore store = openStore();
		writeInt(store, key, value);
		closeStore(store);
	}

	// Returns the id of the record holding the key, or 0 (record ids start at 1)
	private static int find(RecordStore store, String key) throws Exception {
		// With no filter or comparator, enumeration order is unspecified, so find relies on each
		// key being stored once.
		RecordEnumeration records = store.enumerateRecords(null, null, false);
		try {
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				if (key.equals(in.readUTF())) {
					return id;
				}
			}
		} finally {
			// Runs on the early return and on exceptions alike, releasing the enumeration either
			// way.
			records.destroy();
		}

		return 0;
	}
}
