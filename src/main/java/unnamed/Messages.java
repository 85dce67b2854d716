package unnamed;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class Messages {

	public static String get(Object e) {
		return (String) e;
	}
}
