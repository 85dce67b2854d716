package unnamed;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class IntentStrings {

	public static String unscramble(Object e) {
		return (String) e;
	}
}
