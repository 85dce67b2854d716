package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

/** A read-only Set over an array; also the hidden-string decoder (a pass-through that returns its argument). */
public class DialogStrings<T> extends AbstractSet<T> {
	private final T[] items;

	public DialogStrings(T[] items) {
		this.items = items;
	}

	public static String decode(Object e) {
		return (String) e;
	}

	@Override
	public Iterator<T> iterator() {
		return Arrays.asList(items).iterator();
	}

	@Override
	public int size() {
		return items.length;
	}
}
