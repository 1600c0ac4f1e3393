package net.garrania.sshfinder.data.repository.proxy.local;

import io.reactivex.Completable;
import io.reactivex.Single;

import h.a.a.a.c.a_2;

import java.util.List;

public interface ProxyDao extends a_2<ProxyEntity> {

    Single<List<ProxyEntity>> getAll();

    Completable deleteAll();

}
