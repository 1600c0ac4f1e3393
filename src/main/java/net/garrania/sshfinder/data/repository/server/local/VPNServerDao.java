package net.garrania.sshfinder.data.repository.server.local;

import io.reactivex.Completable;
import io.reactivex.Single;

import h.a.a.a.c.a_2;

import java.util.List;

/**
 * Same shape as SSHServerDao, for VPNServerEntity rows.
 */
public interface VPNServerDao extends a_2<VPNServerEntity> {
    Single<List<VPNServerEntity>> getAllVPN();

    Completable deleteAllVPN();
}
