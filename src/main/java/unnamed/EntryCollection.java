/*
 * Holds HttpItem entries, listing them and accepting one addition at a time.
 */
package unnamed;

import java.util.List;

public interface EntryCollection {

    List<HttpItem> getEntries();

    void addEntry(final HttpItem item);

}
