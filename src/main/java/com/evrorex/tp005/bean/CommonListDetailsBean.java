/*
 * An empty type: no fields, no methods, no state at all.
 */
package com.evrorex.tp005.bean;

public class CommonListDetailsBean {
}
