/*
 * Implements the proxy table's data access on a Room database, turning each call into a lazy
 * RxJava Single or Completable. The work runs only when the result is subscribed to, and runs
 * again for each subscriber. The constructor builds four reusable statements on the shared
 * database: an insert-or-replace, a delete by id, an update by id and a delete of every row. Every
 * write wraps its statement in a transaction that commits only if setTransactionSuccessful is
 * reached, so an exception rolls it back and list writes are all-or-nothing. Reads use a pooled
 * query whose cursor is mapped row by row into ProxyEntity objects.
 */
package net.garrania.sshfinder.data.repository.proxy.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProxyDao_Impl implements ProxyDao {
  /**
   * Database that every statement and transaction in this class runs against; the adapters below
   * are bound to it as well.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ProxyEntity> __insertionAdapterOfProxyEntity;

  /**
   * Matches rows on id alone; the entity's other fields play no part in the delete.
   */
  public final EntityDeletionOrUpdateAdapter<ProxyEntity> __deletionAdapterOfProxyEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<ProxyEntity> __updateAdapterOfProxyEntity;

  /**
   * One compiled statement that empties the table, handed out by acquire and returned by release
   * in deleteAll.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProxyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProxyEntity = new EntityInsertionAdapter<ProxyEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL, so SQLite can choose the key when id is an integer
        // primary key. Any other id is kept, and OR REPLACE overwrites an existing row with that
        // key instead of failing. For example, id 0 adds a new row while id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `proxy` (`id`,`address`,`domain`,`ports`,`location`,`description`,`provider`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProxyEntity value) {
        // Parameters are 1-based and follow the column order of the query above. Null strings go
        // through bindNull because bindString does not accept null, so they are stored as SQL
        // NULL.
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomain());
        }
        if (value.getPorts() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPorts());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocation());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProvider());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
      }
    };
    this.__deletionAdapterOfProxyEntity = new EntityDeletionOrUpdateAdapter<ProxyEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `proxy` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProxyEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProxyEntity = new EntityDeletionOrUpdateAdapter<ProxyEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint conflict, such as setting an id already
        // used by another row; an id with no matching row simply changes nothing.
        return "UPDATE OR ABORT `proxy` SET `id` = ?,`address` = ?,`domain` = ?,`ports` = ?,`location` = ?,`description` = ?,`provider` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProxyEntity value) {
        // Positions 1 to 8 are bound as in the insert; position 9 is the WHERE id, so the id is
        // set to itself and the row keeps its key.
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomain());
        }
        if (value.getPorts() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPorts());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocation());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProvider());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed.
        final String _query = "delete from  proxy";
        return _query;
      }
    };
  }

  @Override
  public Single<Integer> delete(final ProxyEntity obj) {
    // Nothing touches the database until subscription, and each subscriber reruns the delete.
    return Single.fromCallable(new Callable<Integer>() {
          public Integer call() throws Exception {
            int _total = 0;
            __db.beginTransaction();
            try {
              // handle returns the count of rows removed, which is 0 when no row has that id.
              _total +=__deletionAdapterOfProxyEntity.handle(obj);
              __db.setTransactionSuccessful();
              return _total;
            } finally {
              // Runs on success and on failure; if setTransactionSuccessful was not reached,
              // ending the transaction rolls it back.
              __db.endTransaction();
            }
          }
        });
  }

  @Override
  public Single<Long> insert(final ProxyEntity obj) {
    return Single.fromCallable(new Callable<Long>() {
          @Override
          public Long call() throws Exception {
            __db.beginTransaction();
            try {
              // Emits the row id of the inserted row; for an id of 0 this is the key SQLite
              // assigned, which is not written back into the entity.
              long _result = __insertionAdapterOfProxyEntity.insertAndReturnId(obj);
              __db.setTransactionSuccessful();
              return _result;
            } finally {
              __db.endTransaction();
            }
          }
        });
  }

  @Override
  public Single<Integer> update(final ProxyEntity obj) {
    return Single.fromCallable(new Callable<Integer>() {
          public Integer call() throws Exception {
            int _total = 0;
            __db.beginTransaction();
            try {
              // Emits the number of rows changed, which is 0 when no row has the entity's id.
              _total +=__updateAdapterOfProxyEntity.handle(obj);
              __db.setTransactionSuccessful();
              return _total;
            } finally {
              __db.endTransaction();
            }
          }
        });
  }

  public Completable delete(final List<ProxyEntity> listObj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All deletes share one transaction, so a failure partway through restores every row.
          __deletionAdapterOfProxyEntity.handleMultiple(listObj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction and released in finally after it ends, so the statement
        // is returned for reuse even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The affected-row count is dropped because a Completable only signals completion.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insert(final List<ProxyEntity> obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Applies the same insert-or-replace rules as the single insert inside one transaction;
          // the new row ids are not reported.
          __insertionAdapterOfProxyEntity.insert(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  public Completable update(final List<ProxyEntity> listObj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs in list order in one transaction; if one update aborts, the earlier ones are
          // rolled back too.
          __updateAdapterOfProxyEntity.handleMultiple(listObj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<ProxyEntity>> getAll() {
    // Sorted by id ascending, so the emitted order follows keys rather than call order; an empty
    // table gives an empty list.
    final String _sql = "select * from proxy order by id asc";
    // Takes a query from Room's pool with zero bind arguments. It is given back in finalize rather
    // than after each run, because every subscription reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ProxyEntity>>() {
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public List<ProxyEntity> call() throws Exception {
            // Each subscription opens a new cursor, so the list is a snapshot of the table at that
            // moment.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              // Column positions are looked up by name once, before the loop, rather than for
              // every row.
              final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
              final int _cursorIndexOfAddress = CursorUtil.getColumnIndex(_cursor, "address");
              final int _cursorIndexOfDomain = CursorUtil.getColumnIndex(_cursor, "domain");
              final int _cursorIndexOfPorts = CursorUtil.getColumnIndex(_cursor, "ports");
              final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "location");
              final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
              final int _cursorIndexOfProvider = CursorUtil.getColumnIndex(_cursor, "provider");
              final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
              final List<ProxyEntity> _result = new ArrayList<ProxyEntity>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final ProxyEntity _item;
                // Each row becomes a fresh entity filled through setters, which needs
                // ProxyEntity's no-argument constructor; ports stay in their colon-joined text
                // form here.
                _item = new ProxyEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpDomain;
                _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                _item.setDomain(_tmpDomain);
                final String _tmpPorts;
                _tmpPorts = _cursor.getString(_cursorIndexOfPorts);
                _item.setPorts(_tmpPorts);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                _item.setLocation(_tmpLocation);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpProvider;
                _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                _item.setProvider(_tmpProvider);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                _result.add(_item);
              }
              return _result;
            } finally {
              // Closed in finally so the cursor is freed even if reading a column throws.
              _cursor.close();
            }
          }
        });
  }
}
