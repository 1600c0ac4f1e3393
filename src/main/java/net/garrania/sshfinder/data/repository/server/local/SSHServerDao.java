/*
 * Adds to the BaseDao operations two calls: one reads every stored SSH server entity as a list,
 * and one removes them all.
 */
package net.garrania.sshfinder.data.repository.server.local;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import net.garrania.sshfinder.data.repository.BaseDao;

public interface SSHServerDao extends BaseDao<SSHServerEntity> {
    Single<List<SSHServerEntity>> getAllSSH();

    Completable deleteAllSSH();
}
