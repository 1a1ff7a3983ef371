/*
 * Update mapping that writes a gift's d_count value into the gift table row whose package column
 * matches the gift's package name; other columns are left as they are.
 */
package com.prisario.appwall.db;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.lb.library.UpdateMapper;

public class GiftDownloadMapper implements UpdateMapper {
    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public void putValues(ContentValues values, Object item) {
        values.put("d_count", Integer.valueOf(((GiftEntity) item).getDCount()));
    }

    @Override
    public String getWhereClause(Object item) {
        return "package = ?";
    }

    @Override
    public String[] getWhereArgs(Object item) {
        return new String[]{
                ((GiftEntity) item).getPackageName()
        };
    }
}
