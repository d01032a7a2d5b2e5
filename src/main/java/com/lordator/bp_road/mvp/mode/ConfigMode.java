/*
 * Empty interface: it declares no methods, types or constants.
 */
package com.lordator.bp_road.mvp.mode;

public interface ConfigMode {
}
