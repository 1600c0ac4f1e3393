package net.garrania.sshfinder.data.repository;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * The DAOs' base interface: the write operations every DAO of AppDatabase has, for one entity or a
 * list of them.
 */
public interface BaseDao<T> {
    Single<Long> insert(T obj);

    Completable insert(List<T> list);

    Single<Integer> update(T obj);

    Completable update(List<T> list);

    Single<Integer> delete(T obj);

    Completable delete(List<T> list);
}
