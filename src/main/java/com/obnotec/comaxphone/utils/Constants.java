/*
 * Holds a single app-wide integer constant for the sync start delay, read statically without an
 * instance.
 */
package com.obnotec.comaxphone.utils;

public class Constants {
    public static final int SYNC_START_DELAY_TIME = 600000;
}
