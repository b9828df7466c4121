/*
 * Stores and looks up Tracker rows by a string key, using a Room insert adapter for writes and a
 * one-parameter SELECT for reads. insertTracker wraps the adapter in its own transaction, while
 * findByKey runs a plain query and maps at most the first matching row into a Tracker.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackerDao implements Tracker.TrackerDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Tracker> insertionAdapter;

    public TrackerDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object item) {
                Tracker tracker = (Tracker) item;
                String key = tracker.key;
                if (key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, key);
                }
                long type = tracker.type;
                statement.bindLong(2, type);
                String feedback = tracker.feedback;
                if (feedback == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, feedback);
                }
                long state = tracker.state;
                statement.bindLong(4, state);
            }

            @Override
            protected String createQuery() {
                // The four placeholders take key, type, feedback and state in this column order.
                // OR REPLACE overwrites a row that conflicts under the table's constraints instead
                // of rejecting the insert.
                return "INSERT OR REPLACE INTO `Tracker` (`key`,`type`,`feedback`,`state`) VALUES (?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public Tracker findByKey(String key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `Tracker` WHERE `key` = ?", 1);
        // A null key is bound as SQL NULL. Because key = NULL is never true in SQL, the lookup
        // then finds no row and returns null.
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        database.assertNotSuspendingTransaction();
        Tracker tracker = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int feedbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feedback");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            // Only the first row is read. With no match the cursor is empty and tracker stays
            // null, so callers must handle a null result.
            if (cursor.moveToFirst()) {
                String trackerKey = cursor.getString(keyIndex);
                int type = cursor.getInt(typeIndex);
                String feedback = cursor.getString(feedbackIndex);
                int state = cursor.getInt(stateIndex);
                tracker = new Tracker(trackerKey, type, feedback, state);
            }
        } finally {
            // Closing and releasing happen in finally, so a failed read still returns the query
            // object to the pool.
            cursor.close();
            query.release();
        }
        return tracker;
    }

    @Override
    public long insertTracker(Tracker tracker) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            // Returns the row id reported for the written row. A throw skips
            // setTransactionSuccessful, so endTransaction rolls the insert back.
            id = insertionAdapter.insertAndReturnId(tracker);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }
}
