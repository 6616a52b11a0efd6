package com.evrorex.tp005.adapter;

/** A grid adapter type that screens declare a field of and never build. */
public class ClassfyTwoAdapter {
}
