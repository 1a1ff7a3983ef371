/*
 * Update mapping that writes a gift's clicked flag, as 1 or 0, into the gift table row whose
 * package column matches the gift's package name.
 */
package com.prisario.appwall.db;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.lb.library.UpdateMapper;

public class GiftClickedMapper implements UpdateMapper {
    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public void putValues(ContentValues values, Object item) {
        values.put("clicked", (((GiftEntity) item).isClicked() ? 1 : 0));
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
