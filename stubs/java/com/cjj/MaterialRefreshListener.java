// Stand-in for the MaterialRefreshLayout library (com.cjj, not served by any registry):
// only the members this app calls, written from its callers.
package com.cjj;

/** Receives the pull-to-refresh and pull-up-to-load events of a MaterialRefreshLayout. */
public abstract class MaterialRefreshListener {

    /** Called once when the user pulls down far enough at the top of the list. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Called once when the user pulls up at the bottom of the list (only with isLoadMore). */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    /** Called by finishRefresh() when a refresh has ended. */
    public void onfinish() {
    }
}
