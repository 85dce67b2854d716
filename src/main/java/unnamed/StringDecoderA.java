package unnamed;

/** Hidden-string decoder: a pass-through that returns its argument. */
public class StringDecoderA {

	public static String decode(Object e) {
		return (String) e;
	}
}
