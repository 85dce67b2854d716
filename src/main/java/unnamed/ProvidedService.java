package unnamed;

/** A service handed out by a ServiceProvider. */
public interface ProvidedService {
}
