/*
 * Declares the proxy table operations as RxJava types: a one-shot read of every row and a bulk
 * delete.
 */
package net.garrania.sshfinder.data.repository.proxy.local;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import net.garrania.sshfinder.data.repository.BaseDao;

public interface ProxyDao extends BaseDao<ProxyEntity> {

    Single<List<ProxyEntity>> getAll();

    Completable deleteAll();

}
