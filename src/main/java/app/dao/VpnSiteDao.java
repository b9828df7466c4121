package app.dao;

import android.database.Cursor;

import j2.b.k.s;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VpnSiteDao implements VpnSite.SiteType {
    public final j2.u.g database;
    public final j2.u.b<VpnSite> insertionAdapter;
    public final j2.u.k deleteAllStatement;

    public VpnSiteDao(j2.u.g database) {
        this.database = database;
        new AtomicBoolean(false);
        insertionAdapter = new j2.u.b(database) {
            @Override
            public void d(j2.w.a.f.f statement, Object item) {
                VpnSite site = (VpnSite) item;
                long id = site.id;
                statement.a.bindLong(1, id);
                String region = site.region;
                if (region == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, region);
                }
                String name = site.name;
                if (name == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, name);
                }
                long sId = site.sId;
                statement.a.bindLong(4, sId);
                String version = site.version;
                if (version == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, version);
                }
                String icon = site.icon;
                if (icon == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, icon);
                }
                long status = site.status;
                statement.a.bindLong(7, status);
            }

            @Override
            public String b() {
                // OR REPLACE overwrites an existing site that has a conflicting key.
                return "INSERT OR REPLACE INTO `VpnSite` (`id`,`region`,`name`,`sId`,`version`,`icon`,`status`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        deleteAllStatement = new j2.u.k(database) {
            @Override
            public String b() {
                return "DELETE FROM VpnSite";
            }
        };
    }

    /**
     * On failure the cleanup runs and the same throwable is rethrown. The shared-statement reset
     * only happens on the success path.
     */
    public int deleteAll() {
        database.b();
        j2.w.a.f.f statement = deleteAllStatement.a();
        database.c();
        int deleted;
        try {
            deleted = statement.b();
            database.l();
        } catch (Throwable throwable) {
            database.g();
            deleteAllStatement.c(statement);
            throw throwable;
        }
        database.g();
        j2.u.k sharedStatement = deleteAllStatement;
        if (statement == sharedStatement.c) {
            sharedStatement.a.set(false);
        }
        return deleted;
    }

    /**
     * Returns ids in the same order as the input list; an empty list gives an empty array.
     */
    public Long[] insertAll(List<VpnSite> sites) {
        database.b();
        database.c();
        Long[] ids;
        try {
            j2.u.b<VpnSite> adapter = this.insertionAdapter;
            // A single statement is reused for every site, so each one is bound, executed, then
            // overwritten by the next.
            j2.w.a.f.f statement = adapter.a();
            try {
                ids = new Long[sites.size()];
                int index = 0;
                Iterator<VpnSite> iterator = sites.iterator();
                while (iterator.hasNext()) {
                    adapter.d(statement, iterator.next());
                    ids[index] = statement.a();
                    index++;
                }
            } finally {
                // Runs before database.l() and the outer finally, even when a site fails part way
                // through.
                adapter.c(statement);
            }
            database.l();
        } finally {
            database.g();
        }
        return ids;
    }

    public List<VpnSite> getAll() {
        j2.u.i query = j2.u.i.c("SELECT * FROM VpnSite", 0);
        database.b();
        Cursor cursor = j2.u.m.b.c(database, query, false, null);
        ArrayList<VpnSite> list;
        try {
            int idIndex = s.F(cursor, "id");
            int regionIndex = s.F(cursor, "region");
            int nameIndex = s.F(cursor, "name");
            int sIdIndex = s.F(cursor, "sId");
            int versionIndex = s.F(cursor, "version");
            int iconIndex = s.F(cursor, "icon");
            int statusIndex = s.F(cursor, "status");
            // Returns an empty list, never null, when the table is empty.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The site starts from constructor defaults. Only the seven columns below
                // overwrite them; other fields keep their defaults.
                VpnSite site = new VpnSite(0L, null, null, 0L, null, null, 0, 0, false, false, 1023);
                site.id = cursor.getLong(idIndex);
                String region = cursor.getString(regionIndex);
                // "throw null" raises a NullPointerException, so a NULL region, name, version or
                // icon fails the whole call. The finally block still closes the cursor.
                if (region == null) {
                    m2.x.c.i.g("<set-?>");
                    throw null;
                }
                site.region = region;
                String name = cursor.getString(nameIndex);
                if (name == null) {
                    m2.x.c.i.g("<set-?>");
                    throw null;
                }
                site.name = name;
                site.sId = cursor.getLong(sIdIndex);
                String version = cursor.getString(versionIndex);
                if (version == null) {
                    m2.x.c.i.g("<set-?>");
                    throw null;
                }
                site.version = version;
                String icon = cursor.getString(iconIndex);
                if (icon == null) {
                    m2.x.c.i.g("<set-?>");
                    throw null;
                }
                site.icon = icon;
                site.status = cursor.getInt(statusIndex);
                list.add(site);
            }
        } finally {
            cursor.close();
            query.g();
        }
        return list;
    }
}
