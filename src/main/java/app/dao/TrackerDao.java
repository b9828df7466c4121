package app.dao;

import android.database.Cursor;

import j2.b.k.s;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackerDao implements Tracker.TrackerDao {
    public final j2.u.g database;
    public final j2.u.b<Tracker> insertionAdapter;

    public TrackerDao(j2.u.g database) {
        this.database = database;
        insertionAdapter = new j2.u.b(database) {
            @Override
            public void d(j2.w.a.f.f statement, Object item) {
                Tracker tracker = (Tracker) item;
                String key = tracker.key;
                if (key == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, key);
                }
                long type = tracker.type;
                statement.a.bindLong(2, type);
                String feedback = tracker.feedback;
                if (feedback == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, feedback);
                }
                long state = tracker.state;
                statement.a.bindLong(4, state);
            }

            @Override
            public String b() {
                // OR REPLACE overwrites an existing row on a key conflict instead of failing.
                return "INSERT OR REPLACE INTO `Tracker` (`key`,`type`,`feedback`,`state`) VALUES (?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public Tracker findByKey(String key) {
        j2.u.i query = j2.u.i.c("SELECT * FROM `Tracker` WHERE `key` = ?", 1);
        // In SQL, "`key` = NULL" matches no row, so a null key finds nothing.
        if (key == null) {
            query.e(1);
        } else {
            query.f(1, key);
        }
        database.b();
        Tracker tracker = null;
        Cursor cursor = j2.u.m.b.c(database, query, false, null);
        try {
            int keyIndex = s.F(cursor, "key");
            int typeIndex = s.F(cursor, "type");
            int feedbackIndex = s.F(cursor, "feedback");
            int stateIndex = s.F(cursor, "state");
            if (cursor.moveToFirst()) {
                String trackerKey = cursor.getString(keyIndex);
                int type = cursor.getInt(typeIndex);
                String feedback = cursor.getString(feedbackIndex);
                int state = cursor.getInt(stateIndex);
                tracker = new Tracker(trackerKey, type, feedback, state);
            }
        } finally {
            cursor.close();
            query.g();
        }
        return tracker;
    }

    @Override
    public long insertTracker(Tracker tracker) {
        database.b();
        database.c();
        long id;
        try {
            id = insertionAdapter.f(tracker);
            database.l();
        } finally {
            database.g();
        }
        return id;
    }
}
