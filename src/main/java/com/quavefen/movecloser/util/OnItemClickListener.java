package com.quavefen.movecloser.util;

import android.view.View;

/**
 * Holds the callback through which adapters report a tapped row.
 */
public class OnItemClickListener {

    public interface OnItemClickCallback {
        void onItemClicked(View view, int position);
    }
}
