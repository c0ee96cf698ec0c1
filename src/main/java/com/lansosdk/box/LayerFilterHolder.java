/*
 * Pairs a layer with either one filter or a list of filters. multiFilter records which constructor
 * was used, and the field the other constructor would set is left null.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongFilter.LanSongFilter;

import java.util.ArrayList;

public final class LayerFilterHolder {
    protected final LanSongFilter filter;
    protected final Layer layer;
    protected final ArrayList filters;
    protected final boolean multiFilter;

    public LayerFilterHolder(Layer layer, LanSongFilter filter) {
        this.layer = layer;
        this.filter = filter;
        this.filters = null;
        this.multiFilter = false;
    }

    public LayerFilterHolder(Layer layer, ArrayList filters) {
        this.layer = layer;
        this.filter = null;
        this.filters = filters;
        this.multiFilter = true;
    }
}
