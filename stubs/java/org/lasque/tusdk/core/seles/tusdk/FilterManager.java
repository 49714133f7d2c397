// Stand-in for the TuSdk SDK's FilterManager: holds no filters.
package org.lasque.tusdk.core.seles.tusdk;

public class FilterManager {
    private static final FilterManager SHARED = new FilterManager();

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }

    private FilterManager() {
    }

    public static FilterManager shared() {
        return SHARED;
    }
}
