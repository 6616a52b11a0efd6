package com.evrorex.tp005.view;

/** A side menu type that screens declare a field of and never build. */
public class SlidingMenu {
}
