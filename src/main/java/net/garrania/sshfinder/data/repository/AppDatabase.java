/*
 * Room database base that declares one DAO accessor each for SSH servers, VPN servers and proxies;
 * AppDatabase_Impl supplies the implementations.
 */
package net.garrania.sshfinder.data.repository;

import androidx.room.RoomDatabase;

import net.garrania.sshfinder.data.repository.proxy.local.ProxyDao;
import net.garrania.sshfinder.data.repository.server.local.SSHServerDao;
import net.garrania.sshfinder.data.repository.server.local.VPNServerDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract SSHServerDao sshServerDao();

    public abstract VPNServerDao vpnServerDao();

    public abstract ProxyDao proxyDao();
}
