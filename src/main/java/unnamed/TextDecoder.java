package unnamed;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class TextDecoder {

	public static String decode(Object e) {
		return (String) e;
	}

	public static String decodeText(Object e) {
		return (String) e;
	}
}
