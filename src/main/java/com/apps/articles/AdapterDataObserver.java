package com.apps.articles;

import android.database.DataSetObserver;

/**
 * Registered on the wrapped adapter: hands its changes on to the wrapping InterleavedAdAdapter.
 */
class AdapterDataObserver extends DataSetObserver {

    private final InterleavedAdAdapter adapter;

    AdapterDataObserver(InterleavedAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // A change in the wrapped count changes the ad count, so the whole wrapping list is
        // reported changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
