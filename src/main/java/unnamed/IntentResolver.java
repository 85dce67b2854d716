/*
 * Indexes intent filter wrappers by scheme, MIME type and action, so that an Intent or an
 * IntentFilter is checked only against filters that could apply. addFilter and removeFilter keep
 * the membership set and the key-to-array maps in step. queryIntent picks up to four candidate
 * arrays from those maps, runs each filter's IntentFilter.match through collectMatches, and sorts
 * the hits by priority. Subclasses supply array creation, package matching and the conversion of a
 * matched filter into a result. No method is synchronized.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class IntentResolver<F extends ComponentParser.IntentInfo, R> {
    private static final String EMPTY_STRING = "";
    /**
     * Orders IntentFilters or ResolveInfos by descending priority, so higher priority sorts first;
     * a ResolveInfo without a filter counts as priority 0, and any other pair compares equal. Both
     * arguments are cast by the first one's type, so a sorted list must hold a single kind.
     * Example: priorities 5 and 2 give -1, placing the 5 first.
     */
    private static final Comparator PRIORITY_COMPARATOR = new Comparator() {
        public int compare(Object p1, Object p2) {
            int p1Priority = 0;
            int p2Priority = 0;
            if (p1 instanceof IntentFilter) {
                p1Priority = ((IntentFilter) p1).getPriority();
                p2Priority = ((IntentFilter) p2).getPriority();
            } else if (p1 instanceof ResolveInfo) {
                ResolveInfo r1 = (ResolveInfo) p1;
                ResolveInfo r2 = (ResolveInfo) p2;
                if (r1.filter != null) {
                    p1Priority = r1.filter.getPriority();
                }
                if (r2.filter != null) {
                    p2Priority = r2.filter.getPriority();
                }
            } else {
                return 0;
            }
            if (p1Priority > p2Priority) {
                return -1;
            }
            return p1Priority < p2Priority ? 1 : 0;
        }
    };
    /**
     * Each map keys a string to a packed array of filters: live entries from index 0, null in the
     * spare slots. This one holds only filters that declare neither scheme nor type, keyed by each
     * action.
     */
    private HashMap<String, F[]> actionFilters = new HashMap<>();
    /**
     * Every added filter, whichever indexes it landed in; queryFilters scans it when no index
     * fits, and filterIterator walks it.
     */
    private HashSet<F> allFilters = new HashSet<>();
    /**
     * Filters whose declared type has no slash, keyed by that whole type; wildcardTypeFilters
     * holds filters whose type has a slash, keyed by the part before it.
     */
    private HashMap<String, F[]> baseTypeFilters = new HashMap<>();
    private HashMap<String, F[]> schemeFilters = new HashMap<>();
    /**
     * Filters that declare at least one type, keyed by each of their actions.
     */
    private HashMap<String, F[]> typedActionFilters = new HashMap<>();
    /**
     * Keyed by the full type; a type without a slash gets a decoded suffix appended before use as
     * a key.
     */
    private HashMap<String, F[]> typedFilters = new HashMap<>();
    private HashMap<String, F[]> wildcardTypeFilters = new HashMap<>();

    /**
     * Wraps the iterator over allFilters so that remove also strips the returned filter out of
     * every index map, keeping the maps and the set consistent.
     */
    private class FilterIterator implements Iterator<F> {
        private F lastReturned;
        private Iterator<F> delegate;

        FilterIterator(Iterator<F> delegate) {
            this.delegate = delegate;
        }

        public boolean hasNext() {
            return this.delegate.hasNext();
        }

        public F next() {
            return nextFilter();
        }

        /**
         * Unindexing reads the filter's own schemes, types and actions, so it can run before the
         * delegate drops the filter from the set.
         */
        public void remove() {
            if (this.lastReturned != null) {
                IntentResolver.this.unindexFilter(this.lastReturned);
            }
            this.delegate.remove();
        }

        /**
         * next goes through here so that lastReturned is the filter that remove must unindex.
         */
        public F nextFilter() {
            this.lastReturned = this.delegate.next();
            return this.lastReturned;
        }
    }

    /**
     * Hook for subclasses; the default refuses every filter.
     */
    protected boolean allowFilter(F f) {
        return false;
    }

    /**
     * Java cannot create arrays of a type parameter directly, so the subclass builds the arrays
     * for the index maps.
     */
    protected abstract F[] newArray(int size);

    /**
     * Indexes the filter under each scheme and each type, then picks action indexes from the
     * counts. A filter with types also goes into typedActionFilters per action; one with neither
     * schemes nor types goes only into actionFilters. Example: action VIEW with type image/png
     * lands in typedFilters under image/png, in wildcardTypeFilters under image and in
     * typedActionFilters under VIEW, but not in actionFilters.
     */
    public void addFilter(F f) {
        this.allFilters.add(f);
        int numS = indexIterator(f, f.intentFilter.schemesIterator(), this.schemeFilters, StringDecoder.decode(""));
        int numT = indexTypes(f, TextDecoder.decode(""));
        if (numS == 0 && numT == 0) {
            indexIterator(f, f.intentFilter.actionsIterator(), this.actionFilters, StringDecoder.decode(""));
        }
        if (numT != 0) {
            indexIterator(f, f.intentFilter.actionsIterator(), this.typedActionFilters, TextDecoder.decode(""));
        }
    }

    public void removeFilter(F f) {
        unindexFilter(f);
        this.allFilters.remove(f);
    }

    /**
     * The filter's schemes, types and actions must be unchanged since addFilter, because the keys
     * are recomputed from them in the same way.
     */
    void unindexFilter(F f) {
        int numS = unindexIterator(f, f.intentFilter.schemesIterator(), this.schemeFilters, StringDecoder.decode(""));
        int numT = unindexTypes(f, TextDecoder.decode(""));
        if (numS == 0 && numT == 0) {
            unindexIterator(f, f.intentFilter.actionsIterator(), this.actionFilters, StringDecoder.decode(""));
        }
        if (numT != 0) {
            unindexIterator(f, f.intentFilter.actionsIterator(), this.typedActionFilters, TextDecoder.decode(""));
        }
    }

    /**
     * Finds indexed filters whose IntentFilter equals matching in actions, categories, types and
     * data. It uses the narrowest index the shape of matching allows and a full scan otherwise.
     * Returns null, not an empty list, when nothing matches or the index has no entry.
     */
    public ArrayList<F> queryFilters(IntentFilter matching) {
        if (matching.countDataSchemes() == 1) {
            return filtersMatching(this.schemeFilters.get(matching.getDataScheme(0)), matching);
        }
        // A typed filter is indexed by action only in typedActionFilters, so a single action with
        // any type is looked up there.
        if (matching.countDataTypes() != 0 && matching.countActions() == 1) {
            return filtersMatching(this.typedActionFilters.get(matching.getAction(0)), matching);
        }
        if (matching.countDataTypes() == 0 && matching.countDataSchemes() == 0 && matching.countActions() == 1) {
            return filtersMatching(this.actionFilters.get(matching.getAction(0)), matching);
        }
        ArrayList<F> res = null;
        for (F filter : this.allFilters) {
            if (filterEquals(filter.intentFilter, matching)) {
                if (res == null) {
                    res = new ArrayList<>();
                }
                res.add(filter);
            }
        }
        return res;
    }

    /**
     * Gathers hits from up to four candidate arrays: one from the full or wildcard type, two from
     * baseTypeFilters (the base type and a fixed decoded key), and one from the scheme. A filter
     * reached through more than one array goes to collectMatches once per array; isRelevant sees
     * the results gathered so far.
     */
    public List<R> queryIntent(Intent intent, String resolvedType, boolean defaultOnly, int userId) {
        String scheme = intent.getScheme();
        ArrayList<R> finalList = new ArrayList<>();
        F[] firstTypeCut = null;
        F[] secondTypeCut = null;
        F[] thirdTypeCut = null;
        F[] schemeCut = null;
        if (resolvedType != null) {
            // For image/png, slashpos is 5 and baseType is image; a type with no slash, or with a
            // leading slash, skips all type lookups.
            int slashpos = resolvedType.indexOf('/');
            if (slashpos > 0) {
                String baseType = resolvedType.substring(0, slashpos);
                if (!baseType.equals(StringDecoder.decode(""))) {
                    // A "type/*" request only looks at the wildcard index.
                    if (resolvedType.length() == slashpos + 2 && resolvedType.charAt(slashpos + 1) == '*') {
                        firstTypeCut = this.wildcardTypeFilters.get(baseType);
                    } else {
                        firstTypeCut = this.typedFilters.get(resolvedType);
                    }
                    // Adds filters indexed under the bare base type, such as image for an
                    // image/png request.
                    secondTypeCut = this.baseTypeFilters.get(baseType);
                    thirdTypeCut = this.baseTypeFilters.get(TextDecoder.decode(""));
                } else if (intent.getAction() != null) {
                    firstTypeCut = this.typedActionFilters.get(intent.getAction());
                }
            }
        }
        if (scheme != null) {
            schemeCut = this.schemeFilters.get(scheme);
        }
        // Only an intent with neither type nor scheme uses actionFilters, matching how addFilter
        // puts only scheme-less, type-less filters there.
        if (resolvedType == null && scheme == null && intent.getAction() != null) {
            firstTypeCut = this.actionFilters.get(intent.getAction());
        }
        // Built once and shared by every collectMatches call; null when the intent has no
        // categories.
        DialogStrings<String> categories = getCategories(intent);
        if (firstTypeCut != null) {
            collectMatches(intent, categories, defaultOnly, resolvedType, scheme, firstTypeCut, finalList, userId);
        }
        if (secondTypeCut != null) {
            collectMatches(intent, categories, defaultOnly, resolvedType, scheme, secondTypeCut, finalList, userId);
        }
        if (thirdTypeCut != null) {
            collectMatches(intent, categories, defaultOnly, resolvedType, scheme, thirdTypeCut, finalList, userId);
        }
        if (schemeCut != null) {
            collectMatches(intent, categories, defaultOnly, resolvedType, scheme, schemeCut, finalList, userId);
        }
        sortResults(finalList);
        return finalList;
    }

    /**
     * Walks src up to its first null slot, because index arrays are packed from the front. A
     * filter is tried only if the intent names no package or matchesPackage accepts it, and
     * isRelevant agrees. IntentFilter.match returns a negative code on a mismatch, so match >= 0
     * is a hit. With defaultOnly set, a hit also needs the category named by the decoded key, and
     * a null from newResult adds nothing.
     */
    private void collectMatches(Intent intent, DialogStrings<String> categories, boolean defaultOnly, String resolvedType, String scheme, F[] src, List<R> dest, int userId) {
        String action = intent.getAction();
        Uri data = intent.getData();
        String packageName = intent.getPackage();
        // A null array counts as empty, so a missing cut passed to queryIntentFromLists is
        // skipped.
        int N = src != null ? src.length : 0;
        int i = 0;
        boolean hasNonDefaults = false;
        while (i < N && src[i] != null) {
            F filter = src[i];
            if ((packageName == null || matchesPackage(packageName, filter)) && isRelevant(filter, dest)) {
                int match = filter.intentFilter.match(action, resolvedType, scheme, data, categories, "");
                if (match >= 0) {
                    if (!defaultOnly || filter.intentFilter.hasCategory(StringDecoder.decode(""))) {
                        R newResult = newResult(filter, match, userId);
                        if (newResult != null) {
                            dest.add(newResult);
                        }
                    } else {
                        hasNonDefaults = true;
                    }
                }
            }
            i++;
        }
        if (hasNonDefaults) {
            if (dest.size() == 0) {
                return;
            }
            dest.size();
        }
    }

    /**
     * The default keeps every filter; an override can consult the results already in list.
     */
    protected boolean isRelevant(F f, List<R> list) {
        return true;
    }

    /**
     * The default returns the filter itself through an unchecked cast, so R must be a type that F
     * objects satisfy.
     */
    protected R newResult(F f, int match, int userId) {
        return (R) f;
    }

    /**
     * Collections.sort is stable, so results of equal priority keep the order in which the cuts
     * produced them.
     */
    protected void sortResults(List<R> results) {
        Collections.sort(results, PRIORITY_COMPARATOR);
    }

    /**
     * Works like queryIntent, but the caller supplies the candidate arrays; each array is scanned
     * in list order and the combined results are sorted once.
     */
    public List<R> queryIntentFromLists(Intent intent, String resolvedType, boolean defaultOnly, ArrayList<F[]> listCut, int userId) {
        ArrayList<R> resultList = new ArrayList<>();
        DialogStrings<String> categories = getCategories(intent);
        String scheme = intent.getScheme();
        int N = listCut.size();
        int i = 0;
        while (i < N) {
            collectMatches(intent, categories, defaultOnly, resolvedType, scheme, listCut.get(i), resultList, userId);
            i++;
        }
        sortResults(resultList);
        return resultList;
    }

    protected void dumpFilter(PrintWriter out, String prefix, F f) {
        out.print(prefix);
        out.println(f);
    }

    /**
     * Prints the prefix, the label and a decoded string, then the count, on one line.
     */
    protected void dumpFilterLabel(PrintWriter out, String prefix, Object label, int count) {
        out.print(prefix);
        out.print(label);
        out.print(TextDecoder.decode(""));
        out.println(count);
    }

    /**
     * Unlike iteration through filterSet, this iterator's remove is allowed and also unindexes the
     * filter.
     */
    public Iterator<F> filterIterator() {
        return new FilterIterator(this.allFilters.iterator());
    }

    /**
     * Read-only view backed by allFilters, so later adds and removes show through it.
     */
    public Set<F> filterSet() {
        return Collections.unmodifiableSet(this.allFilters);
    }

    private static DialogStrings<String> getCategories(Intent intent) {
        Set<String> categories = intent.getCategories();
        if (categories == null) {
            return null;
        }
        return new DialogStrings<>(categories.toArray(new String[categories.size()]));
    }

    /**
     * Stops at the first null because arrays are packed; returns null rather than an empty list
     * when no filter equals matching.
     */
    private ArrayList<F> filtersMatching(F[] array, IntentFilter matching) {
        ArrayList<F> res = null;
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                F filter = array[i];
                if (filter == null) {
                    return res;
                }
                if (filterEquals(filter.intentFilter, matching)) {
                    if (res == null) {
                        res = new ArrayList<>();
                    }
                    res.add(filter);
                }
            }
        }
        return res;
    }

    /**
     * Order-insensitive equality: each part must have the same count, and every entry of f1 must
     * be present in f2. Scheme-specific parts are compared only from KitKat on, where IntentFilter
     * provides those methods. Example: actions {VIEW, EDIT} and {EDIT, VIEW} compare equal.
     */
    private boolean filterEquals(IntentFilter f1, IntentFilter f2) {
        int i;
        String dataScheme;
        int numActions = f1.countActions();
        if (numActions != f2.countActions()) {
            return false;
        }
        int nA = 0;
        for (i = 0; i < numActions; i++) {
            if (!f2.hasAction(f1.getAction(i))) {
                return false;
            }
        }
        int numCats = f1.countCategories();
        if (numCats != f2.countCategories()) {
            return false;
        }
        for (nA = 0; nA < numCats; nA++) {
            if (!f2.hasCategory(f1.getCategory(nA))) {
                return false;
            }
        }
        if (f1.countDataTypes() != f2.countDataTypes()) {
            return false;
        }
        int numTypes = f1.countDataTypes();
        for (i = 0; i < numTypes; i++) {
            // the types as stored ("image" for image/*), so that a wildcard equals only a wildcard
            nA = 0;
            while (nA < numTypes && !f1.getDataType(i).equals(f2.getDataType(nA))) {
                nA++;
            }
            if (nA == numTypes) {
                return false;
            }
        }
        int numSchemes = f1.countDataSchemes();
        if (numSchemes != f2.countDataSchemes()) {
            return false;
        }
        for (i = 0; i < numSchemes; i++) {
            dataScheme = f1.getDataScheme(i);
            if (!f2.hasDataScheme(dataScheme)) {
                return false;
            }
        }
        numSchemes = f1.countDataAuthorities();
        if (numSchemes != f2.countDataAuthorities()) {
            return false;
        }
        for (i = 0; i < numSchemes; i++) {
            if (!f2.hasDataAuthority(f1.getDataAuthority(i))) {
                return false;
            }
        }
        numSchemes = f1.countDataPaths();
        if (numSchemes != f2.countDataPaths()) {
            return false;
        }
        for (i = 0; i < numSchemes; i++) {
            if (!f2.hasDataPath(f1.getDataPath(i))) {
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && f1.countDataSchemeSpecificParts() != f2.countDataSchemeSpecificParts()) {
            return false;
        }
        for (i = 0; Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && i < f1.countDataSchemeSpecificParts(); i++) {
            if (!f2.hasDataSchemeSpecificPart(f1.getDataSchemeSpecificPart(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns how many types the filter declares, which addFilter uses to choose the action
     * indexes. image/png is filed in typedFilters under image/png and in wildcardTypeFilters under
     * image. A slash-less type gets a decoded suffix for its typedFilters key and is filed in
     * baseTypeFilters as it is.
     */
    private int indexTypes(F f, String packageForFilter) {
        int i = 0;
        Iterator<String> it = f.intentFilter.typesIterator();
        if (it == null) {
            return 0;
        }
        while (it.hasNext()) {
            i++;
            String baseType = it.next();
            String type = baseType;
            int slashpos = baseType.indexOf('/');
            if (slashpos > 0) {
                baseType = type.substring(0, slashpos).intern();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(type);
                stringBuilder.append(StringDecoder.decode(""));
                type = stringBuilder.toString();
            }
            addToMap(this.typedFilters, type, f);
            addToMap(slashpos > 0 ? this.wildcardTypeFilters : this.baseTypeFilters, baseType, f);
        }
        return i;
    }

    /**
     * Follows indexTypes step for step so that removeFromMap reaches the arrays the filter was
     * added to; the returned count steers unindexFilter in the same way.
     */
    private int unindexTypes(F f, String packageForFilter) {
        int i = 0;
        Iterator<String> it = f.intentFilter.typesIterator();
        if (it == null) {
            return 0;
        }
        while (it.hasNext()) {
            i++;
            String baseType = it.next();
            String type = baseType;
            int slashpos = baseType.indexOf('/');
            if (slashpos > 0) {
                baseType = type.substring(0, slashpos).intern();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(type);
                stringBuilder.append(TextDecoder.decode(""));
                type = stringBuilder.toString();
            }
            removeFromMap(this.typedFilters, type, f);
            removeFromMap(slashpos > 0 ? this.wildcardTypeFilters : this.baseTypeFilters, baseType, f);
        }
        return i;
    }

    /**
     * Adds f under each string the iterator yields and returns how many there were; a null
     * iterator means the filter declares none.
     */
    private int indexIterator(F f, Iterator<String> it, HashMap<String, F[]> map, String packageForFilter) {
        int i = 0;
        if (it == null) {
            return 0;
        }
        while (it.hasNext()) {
            i++;
            addToMap(map, it.next(), f);
        }
        return i;
    }

    private int unindexIterator(F f, Iterator<String> it, HashMap<String, F[]> map, String packageForFilter) {
        int i = 0;
        if (it == null) {
            return 0;
        }
        while (it.hasNext()) {
            i++;
            removeFromMap(map, it.next(), f);
        }
        return i;
    }

    // Arrays are filled from the front; unused slots at the end stay null.
    private void addToMap(HashMap<String, F[]> map, String name, F f) {
        F[] array = map.get(name);
        if (array == null) {
            // A new key starts with two slots, and shrinking never goes below two, which keeps NA
            // * 3 / 2 larger than NA when growing.
            F[] newa = newArray(2);
            map.put(name, newa);
            newa[0] = f;
            return;
        }
        int NA = array.length;
        int N = NA;
        // Backs up over the trailing nulls to find N, the first free slot; N == NA means the array
        // is full.
        while (N > 0 && array[N - 1] == null) {
            N--;
        }
        if (N < NA) {
            array[N] = f;
            return;
        }
        // Grows by half: a full array of 2 becomes 3 and one of 4 becomes 6, and f takes the first
        // new slot.
        F[] newa = newArray((NA * 3) / 2);
        System.arraycopy(array, 0, newa, 0, NA);
        newa[NA] = f;
        map.put(name, newa);
    }

    // Removes every occurrence, then drops or shrinks the array when it gets empty or less than half used.
    private void removeFromMap(HashMap<String, F[]> map, String name, Object f) {
        F[] array = map.get(name);
        if (array != null) {
            // Finds LAST, the index of the final live entry; entries are matched by identity, not
            // by equals.
            int i = array.length - 1;
            while (i >= 0 && array[i] == null) {
                i--;
            }
            int LAST = i;
            // Scanning backwards, each hit is closed up by shifting the tail left one slot and
            // nulling the old last slot. For [a, b, a], removing a clears index 2, then shifts b
            // to index 0, leaving [b] with LAST at 0.
            while (i >= 0) {
                if (array[i] == f) {
                    int remain = LAST - i;
                    if (remain > 0) {
                        System.arraycopy(array, i + 1, array, i, remain);
                    }
                    array[LAST] = null;
                    LAST--;
                }
                i--;
            }
            if (LAST < 0) {
                map.remove(name);
                return;
            } else if (LAST < array.length / 2) {
                F[] newa = newArray(LAST + 2);
                System.arraycopy(array, 0, newa, 0, LAST + 1);
                map.put(name, newa);
            }
        }
    }

    /**
     * The default key for every filter is the same decoded string; subclasses can override it.
     */
    protected Object getKey(F f) {
        return StringDecoder.decode("");
    }

    /**
     * Decides whether f belongs to packageName; collectMatches calls it only when the intent names
     * a package.
     */
    protected abstract boolean matchesPackage(String packageName, F f);
}
