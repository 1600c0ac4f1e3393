package net.garrania.sshfinder.data.repository;

import android.content.Context;
import android.database.Cursor;

import b.t.g_2;
import b.t.i_2;
import b.t.j_2;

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
    // Volatile so the double-checked locking in the accessors publishes a fully built DAO to other
    // threads.
    public volatile SSHServerDao _sSHServerDao;

    public volatile VPNServerDao _vPNServerDao;

    public volatile ProxyDao _proxyDao;

    @Override
    public b.v.a.c_2 a(b.t.a_2 configuration) {
        final j_2 _openCallback = new j_2(configuration, new j_2.a_2(1) {
            @Override
            public void a(b.v.a.b_2 _db) {
                ((b.v.a.g.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `ssh_server` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `country` TEXT, `continent` TEXT, `countryLink` TEXT, `continentLink` TEXT, `host` TEXT, `hostName` TEXT, `type` TEXT, `links` TEXT, `detail` TEXT, `webOnly` INTEGER NOT NULL)");
                ((b.v.a.g.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `vpn_server` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `country` TEXT, `continent` TEXT, `countryLink` TEXT, `continentLink` TEXT, `host` TEXT, `hostName` TEXT, `type` TEXT, `links` TEXT, `detail` TEXT, `webOnly` INTEGER NOT NULL)");
                ((b.v.a.g.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `proxy` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT, `domain` TEXT, `ports` TEXT, `location` TEXT, `description` TEXT, `provider` TEXT, `type` TEXT)");
                ((b.v.a.g.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((b.v.a.g.a_2) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86caaab5398cafb4085bdf1aad7ed6a7')");
            }

            @Override
            public void b(b.v.a.b_2 _db) {
                ((b.v.a.g.a_2) _db).a.execSQL("DROP TABLE IF EXISTS `ssh_server`");
                ((b.v.a.g.a_2) _db).a.execSQL("DROP TABLE IF EXISTS `vpn_server`");
                ((b.v.a.g.a_2) _db).a.execSQL("DROP TABLE IF EXISTS `proxy`");
                List<i_2.a_2> callbacks = AppDatabase_Impl.this.g;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        callbacks.get(_i).b();
                    }
                }
            }

            @Override
            public void d(b.v.a.b_2 _db) {
                // Drop the leftover FTS content sync triggers.
                List<String> triggers = new ArrayList<>();
                b.v.a.g.a_2 database = (b.v.a.g.a_2) _db;
                Cursor cursor = database.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String trigger : triggers) {
                    // Only triggers with this prefix are dropped; all others are kept.
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        database.a.execSQL("DROP TRIGGER IF EXISTS " + trigger);
                    }
                }
            }

            @Override
            public j_2.b_2 e(b.v.a.b_2 _db) {
                final HashMap<String, b.t.q.c_2.a_2> _columnsSshServer = new HashMap<String, b.t.q.c_2.a_2>(12);
                // Only id is marked as primary key, at position 1. Other columns use 0, and only
                // id and webOnly are not-null, mirroring the CREATE statements above. Keep both in
                // sync or validation fails.
                _columnsSshServer.put("id", new b.t.q.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsSshServer.put("name", new b.t.q.c_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("country", new b.t.q.c_2.a_2("country", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("continent", new b.t.q.c_2.a_2("continent", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("countryLink", new b.t.q.c_2.a_2("countryLink", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("continentLink", new b.t.q.c_2.a_2("continentLink", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("host", new b.t.q.c_2.a_2("host", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("hostName", new b.t.q.c_2.a_2("hostName", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("type", new b.t.q.c_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("links", new b.t.q.c_2.a_2("links", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("detail", new b.t.q.c_2.a_2("detail", "TEXT", false, 0, null, 1));
                _columnsSshServer.put("webOnly", new b.t.q.c_2.a_2("webOnly", "INTEGER", true, 0, null, 1));
                final HashSet<b.t.q.c_2.b_2> _foreignKeysSshServer = new HashSet<b.t.q.c_2.b_2>(0);
                final HashSet<b.t.q.c_2.d_2> _indicesSshServer = new HashSet<b.t.q.c_2.d_2>(0);
                final b.t.q.c_2 _infoSshServer = new b.t.q.c_2("ssh_server", _columnsSshServer, _foreignKeysSshServer, _indicesSshServer);
                final b.t.q.c_2 _existingSshServer = b.t.q.c_2.a(_db, "ssh_server");
                if (! _infoSshServer.equals(_existingSshServer)) {
                    return new j_2.b_2(false, "ssh_server(net.garrania.sshfinder.data.repository.server.local.SSHServerEntity).\n"
                            + " Expected:\n" + _infoSshServer + "\n"
                            + " Found:\n" + _existingSshServer);
                }
                final HashMap<String, b.t.q.c_2.a_2> _columnsVpnServer = new HashMap<String, b.t.q.c_2.a_2>(12);
                _columnsVpnServer.put("id", new b.t.q.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsVpnServer.put("name", new b.t.q.c_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("country", new b.t.q.c_2.a_2("country", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("continent", new b.t.q.c_2.a_2("continent", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("countryLink", new b.t.q.c_2.a_2("countryLink", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("continentLink", new b.t.q.c_2.a_2("continentLink", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("host", new b.t.q.c_2.a_2("host", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("hostName", new b.t.q.c_2.a_2("hostName", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("type", new b.t.q.c_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("links", new b.t.q.c_2.a_2("links", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("detail", new b.t.q.c_2.a_2("detail", "TEXT", false, 0, null, 1));
                _columnsVpnServer.put("webOnly", new b.t.q.c_2.a_2("webOnly", "INTEGER", true, 0, null, 1));
                final HashSet<b.t.q.c_2.b_2> _foreignKeysVpnServer = new HashSet<b.t.q.c_2.b_2>(0);
                final HashSet<b.t.q.c_2.d_2> _indicesVpnServer = new HashSet<b.t.q.c_2.d_2>(0);
                final b.t.q.c_2 _infoVpnServer = new b.t.q.c_2("vpn_server", _columnsVpnServer, _foreignKeysVpnServer, _indicesVpnServer);
                final b.t.q.c_2 _existingVpnServer = b.t.q.c_2.a(_db, "vpn_server");
                if (! _infoVpnServer.equals(_existingVpnServer)) {
                    return new j_2.b_2(false, "vpn_server(net.garrania.sshfinder.data.repository.server.local.VPNServerEntity).\n"
                            + " Expected:\n" + _infoVpnServer + "\n"
                            + " Found:\n" + _existingVpnServer);
                }
                final HashMap<String, b.t.q.c_2.a_2> _columnsProxy = new HashMap<String, b.t.q.c_2.a_2>(8);
                _columnsProxy.put("id", new b.t.q.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsProxy.put("address", new b.t.q.c_2.a_2("address", "TEXT", false, 0, null, 1));
                _columnsProxy.put("domain", new b.t.q.c_2.a_2("domain", "TEXT", false, 0, null, 1));
                _columnsProxy.put("ports", new b.t.q.c_2.a_2("ports", "TEXT", false, 0, null, 1));
                _columnsProxy.put("location", new b.t.q.c_2.a_2("location", "TEXT", false, 0, null, 1));
                _columnsProxy.put("description", new b.t.q.c_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsProxy.put("provider", new b.t.q.c_2.a_2("provider", "TEXT", false, 0, null, 1));
                _columnsProxy.put("type", new b.t.q.c_2.a_2("type", "TEXT", false, 0, null, 1));
                final HashSet<b.t.q.c_2.b_2> _foreignKeysProxy = new HashSet<b.t.q.c_2.b_2>(0);
                final HashSet<b.t.q.c_2.d_2> _indicesProxy = new HashSet<b.t.q.c_2.d_2>(0);
                final b.t.q.c_2 _infoProxy = new b.t.q.c_2("proxy", _columnsProxy, _foreignKeysProxy, _indicesProxy);
                final b.t.q.c_2 _existingProxy = b.t.q.c_2.a(_db, "proxy");
                if (! _infoProxy.equals(_existingProxy)) {
                    return new j_2.b_2(false, "proxy(net.garrania.sshfinder.data.repository.proxy.local.ProxyEntity).\n"
                            + " Expected:\n" + _infoProxy + "\n"
                            + " Found:\n" + _existingProxy);
                }
                return new j_2.b_2(true, null);
            }

            @Override
            public void c(b.v.a.b_2 _db) {
            }
        }, "86caaab5398cafb4085bdf1aad7ed6a7", "253e5d160296fe672f155a8faf97da58");
        final Context context = configuration.b;
        final String name = configuration.c;
        // Fails before any helper is built if the configuration has no context.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final b.v.a.c_2.b_2 _sqliteConfig = new b.v.a.c_2.b_2(context, name, _openCallback);
        final b.v.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new g_2(this, _shadowTablesMap, _viewTables, "ssh_server","vpn_server","proxy");
    }

    @Override
    public SSHServerDao sshServerDao() {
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
