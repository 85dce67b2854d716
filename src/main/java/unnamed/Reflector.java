package unnamed;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class Reflector {

	public static String decodeText(Object e) {
		return (String) e;
	}
}
