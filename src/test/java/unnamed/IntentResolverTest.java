/*
 * Adds five intent filters from two packages to a resolver subclass. It checks that queries by
 * action, data scheme, MIME type, category and package return the matching filters in the order
 * they were added. It checks that equal-filter lookups compare types and hosts. It also checks
 * that removing a filter through removeFilter or through the iterator updates both later queries
 * and the filter set.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentResolverTest {

    /**
     * Pairs a filter with the package name that matchesPackage compares against, writing the
     * inherited intentFilter field directly.
     */
    static class Info extends ComponentParser.IntentInfo {
        final String pkg;

        Info(String pkg, IntentFilter filter) {
            this.pkg = pkg;
            this.intentFilter = filter;
        }
    }

    /**
     * Overrides the two hooks the resolver calls: building typed arrays, and deciding whether a
     * filter belongs to a package, which queries narrowed by setPackage rely on.
     */
    static class Resolver extends IntentResolver<Info, Info> {
        @Override
        protected Info[] newArray(int size) {
            return new Info[size];
        }

        @Override
        protected boolean matchesPackage(String packageName, Info f) {
            return packageName.equals(f.pkg);
        }
    }

    /**
     * Builds a filter for one action and adds the scheme, MIME type and category only where the
     * argument is non-null. addDataType can throw MalformedMimeTypeException, hence the throws
     * clause.
     */
    private static Info info(String pkg, String action, String scheme, String type, String category) throws Exception {
        IntentFilter f = new IntentFilter(action);
        if (scheme != null) f.addDataScheme(scheme);
        if (type != null) f.addDataType(type);
        if (category != null) f.addCategory(category);
        return new Info(pkg, f);
    }

    @Test
    public void filtersAddedQueriedAndRemoved() throws Exception {
        Resolver r = new Resolver();
        Info web1 = info("a.b", Intent.ACTION_VIEW, "http", null, null);
        Info web2 = info("c.d", Intent.ACTION_VIEW, "http", null, null);
        Info share = info("a.b", Intent.ACTION_SEND, null, "text/plain", null);
        Info launcher = info("c.d", Intent.ACTION_MAIN, null, null, Intent.CATEGORY_LAUNCHER);
        Info image = info("a.b", Intent.ACTION_SEND, null, "image/*", null);
        for (Info i : Arrays.asList(web1, web2, share, launcher, image)) r.addFilter(i);

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h/p"));
        // An http VIEW intent with no type matches both http filters, one from each package.
        assertEquals(Arrays.asList(web1, web2), r.queryIntent(view, null, false, 0));
        assertEquals(Arrays.asList(share), r.queryIntent(new Intent(Intent.ACTION_SEND), "text/plain", false, 0));
        assertEquals(Arrays.asList(image), r.queryIntent(new Intent(Intent.ACTION_SEND), "image/png", false, 0));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertEquals(Arrays.asList(launcher), r.queryIntent(main, null, false, 0));
        main.addCategory(Intent.CATEGORY_HOME);
        // With HOME added the intent carries a category that no filter declares, and Android
        // filters match only when every intent category is in the filter.
        assertTrue(r.queryIntent(main, null, false, 0).isEmpty());
        // Narrowing the intent to package c.d leaves only web2, as chosen by matchesPackage.
        assertEquals(Arrays.asList(web2), r.queryIntent(new Intent(view).setPackage("c.d"), null, false, 0));
        // web1 and web2 have the same action and scheme, so both count as equal to web1's filter.
        assertEquals(Arrays.asList(web1, web2), r.queryFilters(web1.intentFilter));
        // an equal filter has the same types and hosts, not just as many
        assertEquals(Arrays.asList(share), r.queryFilters(share.intentFilter));
        Info host = info("a.b", Intent.ACTION_VIEW, "https", null, null);
        host.intentFilter.addDataAuthority("a.com", null);
        r.addFilter(host);
        IntentFilter otherHost = new IntentFilter(Intent.ACTION_VIEW);
        otherHost.addDataScheme("https");
        otherHost.addDataAuthority("b.com", null);
        // The same scheme with a different host gives null here, not an empty list.
        assertNull(r.queryFilters(otherHost));
        // host is removed again so the counts below see only the first five filters.
        r.removeFilter(host);

        r.removeFilter(web1);
        assertEquals(Arrays.asList(web2), r.queryIntent(view, null, false, 0));
        // Five filters added, minus web1, leaves four.
        assertEquals(4, r.filterSet().size());

        // Removing through the iterator must also take web2 out of the query results, which the
        // next query checks.
        for (Iterator<Info> it = r.filterIterator(); it.hasNext(); ) {
            if (it.next() == web2) it.remove();
        }
        assertEquals(Collections.emptyList(), r.queryIntent(view, null, false, 0));
        assertFalse(r.filterSet().contains(web2));
        assertEquals(3, r.filterSet().size());
    }
}
