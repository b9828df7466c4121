package app.dao;

import android.database.Cursor;

import j2.b.k.s;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FeedBackDao implements FeedBack.FeedBackCallback {
    public final j2.u.g database;
    public final j2.u.b<FeedBack> insertionAdapter;
    public final j2.u.k deleteByIdStatement;

    public FeedBackDao(j2.u.g database) {
        this.database = database;
        // Parameter indexes 1 to 7 must follow the column order in the INSERT below.
        insertionAdapter = new j2.u.b(database) {
            @Override
            public void d(j2.w.a.f.f statement, Object item) {
                FeedBack feedBack = (FeedBack) item;
                long pId = feedBack.pId;
                statement.a.bindLong(1, pId);
                long date = feedBack.date;
                statement.a.bindLong(2, date);
                long type = feedBack.type;
                statement.a.bindLong(3, type);
                String channel = feedBack.channel;
                // Null strings are bound as SQL NULL explicitly instead of being passed to
                // bindString.
                if (channel == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, channel);
                }
                String content = feedBack.content;
                if (content == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, content);
                }
                String version = feedBack.version;
                if (version == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, version);
                }
                long grade = feedBack.grade;
                statement.a.bindLong(7, grade);
            }

            @Override
            public String b() {
                // nullif sends NULL for pId when it is 0 and passes other values unchanged. OR
                // REPLACE overwrites any row that conflicts on a unique key.
                return "INSERT OR REPLACE INTO `FeedBack` (`pId`,`date`,`type`,`channel`,`content`,`version`,`grade`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        deleteByIdStatement = new j2.u.k(database) {
            @Override
            public String b() {
                return "DELETE FROM feedback WHERE `pId` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    /**
     * Binds the id to the shared DELETE statement; the finally block runs even when the delete
     * throws.
     */
    public int deleteById(long feedBackId) {
        database.b();
        j2.w.a.f.f statement = deleteByIdStatement.a();
        statement.a.bindLong(1, feedBackId);
        database.c();
        int deleted;
        try {
            deleted = statement.b();
            database.l();
        } finally {
            // The shared-statement reset runs after database.g() and only when this statement is
            // the one held in c.
            database.g();
            j2.u.k sharedStatement = deleteByIdStatement;
            if (statement == sharedStatement.c) {
                sharedStatement.a.set(false);
            }
        }
        return deleted;
    }

    /**
     * Returns an empty list, never null, when the table has no rows.
     */
    public List<FeedBack> getAll() {
        j2.u.i query = j2.u.i.c("SELECT * FROM FeedBack", 0);
        database.b();
        Cursor cursor = j2.u.m.b.c(database, query, false, null);
        ArrayList<FeedBack> list;
        try {
            // Column indexes are looked up once before the loop, not for each row.
            int pIdIndex = s.F(cursor, "pId");
            int dateIndex = s.F(cursor, "date");
            int typeIndex = s.F(cursor, "type");
            int channelIndex = s.F(cursor, "channel");
            int contentIndex = s.F(cursor, "content");
            int versionIndex = s.F(cursor, "version");
            int gradeIndex = s.F(cursor, "grade");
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
            // The cursor is closed and the query released even if reading a row throws.
            cursor.close();
            query.g();
        }
        return list;
    }
}
