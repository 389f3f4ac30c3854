/*
 * Callback with the usual AdapterView click arguments plus the FC_IN list that the tapped grid
 * shows.
 */
package com.pridero.inteface;

import android.view.View;
import android.widget.AdapterView;

import com.pridero.index.bean.FC_IN;

import java.util.List;

/**
 * A tap on a cell of an inner grid, with the list of the cells that grid shows.
 */
public interface OnGridViewItemLisener {
    void OniItemListener(AdapterView<?> adapterView, View view, int i, long l, List<FC_IN> fc_inList);
}
