package net.garrania.sshfinder.data.repository.server.local;

import io.reactivex.Completable;
import io.reactivex.Single;

import h.a.a.a.c.a_2;

import java.util.List;

/**
 * The shown implementation returns getAllSSH rows in ascending id order, and deleteAllSSH removes
 * every row.
 */
public interface SSHServerDao extends a_2<SSHServerEntity> {
    Single<List<SSHServerEntity>> getAllSSH();

    Completable deleteAllSSH();
}
