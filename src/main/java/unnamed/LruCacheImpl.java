/*
 * Implements Cache while declaring no members of its own.
 */
package unnamed;

public class LruCacheImpl implements Cache {
}
