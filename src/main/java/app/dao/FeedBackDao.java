/*
 * Reads and writes FeedBack rows through Room, using an insert adapter and a shared delete
 * statement that the constructor builds against one RoomDatabase. insertFeedBack and deleteById
 * each run inside their own transaction, opened with beginTransaction and closed in a finally
 * block, so a throw ends it without setTransactionSuccessful and the write is not kept. getAll
 * maps a cursor over the whole table into FeedBack objects. Each public method calls
 * assertNotSuspendingTransaction before touching the database.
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

public final class FeedBackDao implements FeedBack.FeedBackDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FeedBack> insertionAdapter;
    public final SharedSQLiteStatement deleteByIdStatement;

    public FeedBackDao(RoomDatabase database) {
        this.database = database;
        // bind fills the seven placeholders in the order of the column list in createQuery.
        // channel, content and version are bound as NULL when unset, and the numeric fields always
        // get a value.
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object item) {
                FeedBack feedBack = (FeedBack) item;
                long pId = feedBack.pId;
                statement.bindLong(1, pId);
                long date = feedBack.date;
                statement.bindLong(2, date);
                long type = feedBack.type;
                statement.bindLong(3, type);
                String channel = feedBack.channel;
                if (channel == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, channel);
                }
                String content = feedBack.content;
                if (content == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, content);
                }
                String version = feedBack.version;
                if (version == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, version);
                }
                long grade = feedBack.grade;
                statement.bindLong(7, grade);
            }

            @Override
            protected String createQuery() {
                // nullif(?, 0) turns a pId of 0 into NULL, so 0 stands for no chosen id. With OR
                // REPLACE, an insert that conflicts with an existing row under the table's
                // constraints replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `FeedBack` (`pId`,`date`,`type`,`channel`,`content`,`version`,`grade`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        // One compiled DELETE is shared across calls. acquire hands it out and release must give
        // it back, which deleteById does in its finally block.
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM feedback WHERE `pId` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    /**
     * Returns the row id that insertAndReturnId reports for the written row. If the insert throws,
     * endTransaction runs without setTransactionSuccessful, so nothing is kept.
     */
    public long insertFeedBack(FeedBack feedBack) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            id = insertionAdapter.insertAndReturnId(feedBack);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /**
     * Returns how many rows were removed, which is 0 when no row has that pId. The id is bound to
     * the shared statement before the transaction opens.
     */
    public int deleteById(long feedBackId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        statement.bindLong(1, feedBackId);
        database.beginTransaction();
        int deleted;
        try {
            deleted = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // The shared statement is released after database.endTransaction().
            database.endTransaction();
            deleteByIdStatement.release(statement);
        }
        return deleted;
    }

    public List<FeedBack> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FeedBack", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<FeedBack> list;
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result lacks any of the seven columns.
            int pIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pId");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int channelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int gradeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "grade");
            // The list is presized to the row count. An empty table yields an empty list, never
            // null, and NULL text columns come through as null fields.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long pId = cursor.getLong(pIdIndex);
                long date = cursor.getLong(dateIndex);
                int type = cursor.getInt(typeIndex);
                String channel = cursor.getString(channelIndex);
                String content = cursor.getString(contentIndex);
                String version = cursor.getString(versionIndex);
                int grade = cursor.getInt(gradeIndex);
                list.add(new FeedBack(pId, date, type, channel, content, version, grade));
            }
        } finally {
            // The cursor is closed before the query is released back to Room's pool. Both steps
            // run even when reading a row throws.
            cursor.close();
            query.release();
        }
        return list;
    }
}
