package unnamed;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class Labels {

	public static String unscrambleString(Object e) {
		return (String) e;
	}
}
