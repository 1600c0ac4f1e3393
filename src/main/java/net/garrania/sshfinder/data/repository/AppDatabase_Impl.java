/*
 * Concrete Room database over the ssh_server, vpn_server and proxy tables at schema version 1.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and pre-migrates
 * the tables. It then hands that callback to the SQLite open-helper factory from the
 * configuration. Each of the three DAO getters lazily builds one DAO bound to this database and
 * reuses it afterwards. clearAllTables empties all three tables in one transaction, then
 * checkpoints the log and vacuums the file. The invalidation tracker watches the same three
 * tables, so observers of DAO queries hear of changes.
 */
package net.garrania.sshfinder.data.repository;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.garrania.sshfinder.data.repository.proxy.local.ProxyDao;
import net.garrania.sshfinder.data.repository.proxy.local.ProxyDao_Impl;
import net.garrania.sshfinder.data.repository.server.local.SSHServerDao;
import net.garrania.sshfinder.data.repository.server.local.SSHServerDao_Impl;
import net.garrania.sshfinder.data.repository.server.local.VPNServerDao;
import net.garrania.sshfinder.data.repository.server.local.VPNServerDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Each DAO field starts null and is set once under the lock; volatile makes the unlocked read
    // in each getter see a fully built instance.
    public volatile SSHServerDao _sSHServerDao;

    public volatile VPNServerDao _vPNServerDao;

    public volatile ProxyDao _proxyDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. The first trailing string must equal the identity
        // hash that createAllTables writes to room_master_table, and RoomOpenHelper also accepts
        // the second, legacy hash.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The two server tables share an identical layout; id autoincrements, and webOnly
                // is the only NOT NULL column besides id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ssh_server` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `country` TEXT, `continent` TEXT, `countryLink` TEXT, `continentLink` TEXT, `host` TEXT, `hostName` TEXT, `type` TEXT, `links` TEXT, `detail` TEXT, `webOnly` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `vpn_server` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `country` TEXT, `continent` TEXT, `countryLink` TEXT, `continentLink` TEXT, `host` TEXT, `hostName` TEXT, `type` TEXT, `links` TEXT, `detail` TEXT, `webOnly` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `proxy` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT, `domain` TEXT, `ports` TEXT, `location` TEXT, `description` TEXT, `provider` TEXT, `type` TEXT)");
                // Room's bookkeeping table; its row 42 holds the identity hash that later opens
                // compare with this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on fixed id 42 keeps exactly one row, even if creation runs
                // again after a destructive drop.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86caaab5398cafb4085bdf1aad7ed6a7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three data tables are dropped; room_master_table stays, and its row is
                // overwritten when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `ssh_server`");
                _db.execSQL("DROP TABLE IF EXISTS `vpn_server`");
                _db.execSQL("DROP TABLE IF EXISTS `proxy`");
                // Builder-registered callbacks hear of the destructive migration only after the
                // drops; a null list means none were added.
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        callbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Called for a brand-new database after the tables exist; it only forwards to the
                // registered callbacks.
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        callbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Order matters here: the connection is stored first, the tracker is then
                // installed on it, and only then are callbacks notified, so any write a callback
                // makes is already tracked.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        callbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drop the leftover FTS content sync triggers.
                List<String> triggers = new ArrayList<>();
                SupportSQLiteDatabase database = _db;
                // All trigger names are collected and the cursor is closed before any DROP runs,
                // so the schema never changes while sqlite_master is still being read.
                Cursor cursor = database.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String trigger : triggers) {
                    // Only names with this prefix are dropped, and any other trigger survives;
                    // with no matches the method changes nothing.
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        database.execSQL("DROP TRIGGER IF EXISTS " + trigger);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected ssh_server layout, sized for its 12 columns. Each column gives a name,
                // SQL type, NOT NULL flag, primary-key position (1 marks id as the sole key
                // column, 0 the rest) and default value (none).
                final HashMap<String, TableInfo.Column> _columnsSshServer = new HashMap<String, TableInfo.Column>(12);
                _columnsSshServer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSshServer.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("continent", new TableInfo.Column("continent", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("countryLink", new TableInfo.Column("countryLink", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("continentLink", new TableInfo.Column("continentLink", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("hostName", new TableInfo.Column("hostName", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("links", new TableInfo.Column("links", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, 1));
                // webOnly is expected NOT NULL to match the CREATE statement; a table where it is
                // nullable fails validation.
                _columnsSshServer.put("webOnly", new TableInfo.Column("webOnly", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSshServer = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSshServer = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSshServer = new TableInfo("ssh_server", _columnsSshServer, _foreignKeysSshServer, _indicesSshServer);
                // TableInfo.read inspects the live table, and equals compares its columns, foreign
                // keys and indices; a missing or retyped column, for example, gives a mismatch.
                final TableInfo _existingSshServer = TableInfo.read(_db, "ssh_server");
                // The first mismatching table returns at once with its entity class and both
                // layouts, and later tables go unchecked.
                if (! _infoSshServer.equals(_existingSshServer)) {
                    return new RoomOpenHelper.ValidationResult(false, "ssh_server(net.garrania.sshfinder.data.repository.server.local.SSHServerEntity).\n"
                            + " Expected:\n" + _infoSshServer + "\n"
                            + " Found:\n" + _existingSshServer);
                }
                // Same twelve columns as ssh_server, checked against the vpn_server table.
                final HashMap<String, TableInfo.Column> _columnsVpnServer = new HashMap<String, TableInfo.Column>(12);
                _columnsVpnServer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVpnServer.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("continent", new TableInfo.Column("continent", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("countryLink", new TableInfo.Column("countryLink", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("continentLink", new TableInfo.Column("continentLink", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("hostName", new TableInfo.Column("hostName", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("links", new TableInfo.Column("links", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("webOnly", new TableInfo.Column("webOnly", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVpnServer = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVpnServer = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVpnServer = new TableInfo("vpn_server", _columnsVpnServer, _foreignKeysVpnServer, _indicesVpnServer);
                final TableInfo _existingVpnServer = TableInfo.read(_db, "vpn_server");
                if (! _infoVpnServer.equals(_existingVpnServer)) {
                    return new RoomOpenHelper.ValidationResult(false, "vpn_server(net.garrania.sshfinder.data.repository.server.local.VPNServerEntity).\n"
                            + " Expected:\n" + _infoVpnServer + "\n"
                            + " Found:\n" + _existingVpnServer);
                }
                // The proxy table has eight columns, and id is the only NOT NULL one.
                final HashMap<String, TableInfo.Column> _columnsProxy = new HashMap<String, TableInfo.Column>(8);
                _columnsProxy.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsProxy.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsProxy.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, 1));
                _columnsProxy.put("ports", new TableInfo.Column("ports", "TEXT", false, 0, null, 1));
                _columnsProxy.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsProxy.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsProxy.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
                _columnsProxy.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProxy = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProxy = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProxy = new TableInfo("proxy", _columnsProxy, _foreignKeysProxy, _indicesProxy);
                final TableInfo _existingProxy = TableInfo.read(_db, "proxy");
                if (! _infoProxy.equals(_existingProxy)) {
                    return new RoomOpenHelper.ValidationResult(false, "proxy(net.garrania.sshfinder.data.repository.proxy.local.ProxyEntity).\n"
                            + " Expected:\n" + _infoProxy + "\n"
                            + " Found:\n" + _existingProxy);
                }
                // Reached only when all three live tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "86caaab5398cafb4085bdf1aad7ed6a7", "253e5d160296fe672f155a8faf97da58");
        final Context context = configuration.context;
        // A null name is passed through unchanged, which SupportSQLiteOpenHelper treats as an
        // in-memory database.
        final String name = configuration.name;
        // The SQLite configuration builder needs a context, so a missing one fails here with
        // IllegalArgumentException before any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
        // The factory from the Room configuration builds the real helper, so the caller, not this
        // class, picks the SQLite implementation.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps are empty and the tracker watches
        // only the three named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ssh_server","vpn_server","proxy");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together or not at all; if one throws,
            // setTransactionSuccessful is never reached and endTransaction rolls everything back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ssh_server`");
            _db.execSQL("DELETE FROM `vpn_server`");
            _db.execSQL("DELETE FROM `proxy`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even after a failed delete, so the transaction is never left open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open, as when this method is called from within
            // runInTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SSHServerDao sshServerDao() {
        // Double-checked locking: once the DAO exists the lock is skipped, and the second null
        // check under the lock stops two threads that both saw null from each building one.
        if (_sSHServerDao != null) {
            return _sSHServerDao;
        } else {
            synchronized(this) {
                if(_sSHServerDao == null) {
                    _sSHServerDao = new SSHServerDao_Impl(this);
                }
                return _sSHServerDao;
            }
        }
    }

    @Override
    public VPNServerDao vpnServerDao() {
        // Same double-checked pattern as sshServerDao, here for the VPN server DAO.
        if (_vPNServerDao != null) {
            return _vPNServerDao;
        } else {
            synchronized(this) {
                if(_vPNServerDao == null) {
                    _vPNServerDao = new VPNServerDao_Impl(this);
                }
                return _vPNServerDao;
            }
        }
    }

    @Override
    public ProxyDao proxyDao() {
        // Same double-checked pattern again, for the proxy DAO.
        if (_proxyDao != null) {
            return _proxyDao;
        } else {
            synchronized(this) {
                if(_proxyDao == null) {
                    _proxyDao = new ProxyDao_Impl(this);
                }
                return _proxyDao;
            }
        }
    }
}
