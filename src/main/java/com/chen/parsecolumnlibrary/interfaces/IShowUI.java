/*
 * Gives the match id, map name and parent column id that a shown field supplies for table
 * matching.
 */
package com.chen.parsecolumnlibrary.interfaces;

public interface IShowUI {
    String getMatchId();

    String getMapName();

    String getParentColumnId();
}
