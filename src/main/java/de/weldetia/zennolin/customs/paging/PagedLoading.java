package de.weldetia.zennolin.customs.paging;

/**
 * Interface to allow options for loading lists paged.
 */
public interface PagedLoading {
    /**
     * Requests limit items starting at offset.
     */
    void loadPage(int limit, long offset);
}
