/*
 * Each implementation fills the columns to write into the ContentValues and gives a where clause
 * whose question-mark placeholders are bound, in order, to the returned arguments.
 */
package com.lb.library;

import android.content.ContentValues;

/**
 * Says which table, columns and rows an update of one item writes.
 */
public interface UpdateMapper {
    String getTableName();

    void putValues(ContentValues values, Object item);

    String getWhereClause(Object item);

    String[] getWhereArgs(Object item);
}
