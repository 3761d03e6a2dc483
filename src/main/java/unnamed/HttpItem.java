package unnamed;

/**
 * An entry that an EntryCollection holds.
 */
public interface HttpItem {
}
