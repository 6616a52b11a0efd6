package com.evrorex.tp005.adapter;

import android.widget.BaseAdapter;

/** A grid adapter type that screens declare a field of and never build. */
public abstract class ClassfyTwoAdapter extends BaseAdapter {
}
