/*
 * Persists VpnSite rows through Room: the whole list can be written at once, read back in full, or
 * wiped. insertAll and deleteAll each wrap their statement in a transaction. deleteAll borrows a
 * shared compiled DELETE and must hand it back on both its success and failure paths. getAll
 * requires the text columns to be non-null and abandons the whole read otherwise.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VpnSiteDao implements VpnSite.VpnSiteDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<VpnSite> insertionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public VpnSiteDao(RoomDatabase database) {
        this.database = database;
        new AtomicBoolean(false);
        // Binds all seven VpnSite fields in column order. region, name, version and icon become
        // NULL when unset, and OR REPLACE overwrites any row the new one conflicts with under the
        // table's constraints.
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object item) {
                VpnSite site = (VpnSite) item;
                long id = site.id;
                statement.bindLong(1, id);
                String region = site.region;
                if (region == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, region);
                }
                String name = site.name;
                if (name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, name);
                }
                long sId = site.sId;
                statement.bindLong(4, sId);
                String version = site.version;
                if (version == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, version);
                }
                String icon = site.icon;
                if (icon == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, icon);
                }
                long status = site.status;
                statement.bindLong(7, status);
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `VpnSite` (`id`,`region`,`name`,`sId`,`version`,`icon`,`status`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // The shared DELETE has no placeholders, so deleteAll binds nothing before running it.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM VpnSite";
            }
        };
    }

    /**
     * On failure the cleanup runs and the same throwable is rethrown.
     */
    public int deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        // The statement is acquired before the transaction begins. The catch path and the normal
        // path therefore both end the transaction and then release the statement, in that order.
        database.beginTransaction();
        int deleted;
        try {
            deleted = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            database.endTransaction();
            deleteAllStatement.release(statement);
            throw throwable;
        }
        // Normal path, using the same cleanup order as the catch block. deleted holds the number
        // of rows removed, which is 0 for an empty table.
        database.endTransaction();
        deleteAllStatement.release(statement);
        return deleted;
    }

    /**
     * All sites are written in one transaction, so if any insert throws, setTransactionSuccessful
     * is never reached and none of them are kept. The returned array holds one row id per element,
     * in list order.
     */
    public Long[] insertAll(List<VpnSite> sites) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        Long[] ids;
        try {
            ids = insertionAdapter.insertAndReturnIdsArrayBox(sites);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    public List<VpnSite> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VpnSite", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<VpnSite> list;
        try {
            // Column positions are found by name once. A missing column makes
            // getColumnIndexOrThrow throw before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int regionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "region");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int sIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sId");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each row becomes a VpnSite filled field by field. throw null raises a
                // NullPointerException, so a NULL in region, name, version or icon aborts the
                // whole read and no list is returned, though finally still closes the cursor.
                VpnSite site = new VpnSite();
                site.id = cursor.getLong(idIndex);
                String region = cursor.getString(regionIndex);
                if (region == null) {
                    throw null;
                }
                site.region = region;
                String name = cursor.getString(nameIndex);
                if (name == null) {
                    throw null;
                }
                site.name = name;
                site.sId = cursor.getLong(sIdIndex);
                String version = cursor.getString(versionIndex);
                if (version == null) {
                    throw null;
                }
                site.version = version;
                String icon = cursor.getString(iconIndex);
                if (icon == null) {
                    throw null;
                }
                site.icon = icon;
                site.status = cursor.getInt(statusIndex);
                list.add(site);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
