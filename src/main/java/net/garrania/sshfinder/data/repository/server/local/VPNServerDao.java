/*
 * Adds to the BaseDao operations two calls: one reads every stored VPN server entity as a list,
 * and one removes them all.
 */
package net.garrania.sshfinder.data.repository.server.local;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import net.garrania.sshfinder.data.repository.BaseDao;

public interface VPNServerDao extends BaseDao<VPNServerEntity> {
    Single<List<VPNServerEntity>> getAllVPN();

    Completable deleteAllVPN();
}
