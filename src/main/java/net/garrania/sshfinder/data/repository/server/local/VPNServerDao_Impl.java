/*
 * Persists VPN server rows in the vpn_server table through an Android Room database, and exposes
 * each operation as an RxJava Single or Completable whose work runs only when it is subscribed.
 * The constructor builds three statement adapters and one shared delete-all statement, all against
 * the same database. The insert, delete and update methods hand entities to these adapters inside
 * a transaction, and getAllVPN maps cursor rows back into VPNServerEntity objects. On both the
 * write and the read path, the two map fields become JSON text through Converters and the boolean
 * flag is stored as an integer, so the two paths must stay in step.
 */
package net.garrania.sshfinder.data.repository.server.local;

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

import net.garrania.sshfinder.data.repository.Converters;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class VPNServerDao_Impl implements VPNServerDao {
  /**
   * Database that every statement and transaction runs against; each adapter below is tied to it
   * in the constructor.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VPNServerEntity> __insertionAdapterOfVPNServerEntity;

  public final EntityDeletionOrUpdateAdapter<VPNServerEntity> __deletionAdapterOfVPNServerEntity;

  public final EntityDeletionOrUpdateAdapter<VPNServerEntity> __updateAdapterOfVPNServerEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllVPN;

  public VPNServerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVPNServerEntity = new EntityInsertionAdapter<VPNServerEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and placeholder order must match the bind indexes below. nullif turns a
        // bound id of 0 into NULL, so an entity whose id was never set is not stored with an id of
        // 0. OR REPLACE makes a row that clashes on a unique key replace the old row instead of
        // failing.
        return "INSERT OR REPLACE INTO `vpn_server` (`id`,`name`,`country`,`continent`,`countryLink`,`continentLink`,`host`,`hostName`,`type`,`links`,`detail`,`webOnly`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VPNServerEntity value) {
        // The primitive id is always bound; each string field below binds NULL when it is null and
        // its text otherwise.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountry());
        }
        if (value.getContinent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContinent());
        }
        if (value.getCountryLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountryLink());
        }
        if (value.getContinentLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContinentLink());
        }
        if (value.getHost() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHost());
        }
        if (value.getHostName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHostName());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        final String _tmp;
        // The map is written as JSON text; getAllVPN decodes it with Converters.fromJson, so both
        // sides must agree on the format.
        _tmp = Converters.toJson(value.getLinks());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.toJson(value.getDetail());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final int _tmp_2;
        // The boolean is stored as an integer, true as 1 and false as 0; getAllVPN reads any
        // nonzero value as true.
        _tmp_2 = value.isWebOnly() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
      }
    };
    this.__deletionAdapterOfVPNServerEntity = new EntityDeletionOrUpdateAdapter<VPNServerEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row to delete; the entity's other fields are ignored.
        return "DELETE FROM `vpn_server` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VPNServerEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVPNServerEntity = new EntityDeletionOrUpdateAdapter<VPNServerEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row with the matching id. OR ABORT makes a constraint
        // failure end the statement with an error rather than replacing rows.
        return "UPDATE OR ABORT `vpn_server` SET `id` = ?,`name` = ?,`country` = ?,`continent` = ?,`countryLink` = ?,`continentLink` = ?,`host` = ?,`hostName` = ?,`type` = ?,`links` = ?,`detail` = ?,`webOnly` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VPNServerEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountry());
        }
        if (value.getContinent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContinent());
        }
        if (value.getCountryLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountryLink());
        }
        if (value.getContinentLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContinentLink());
        }
        if (value.getHost() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHost());
        }
        if (value.getHostName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHostName());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        final String _tmp;
        _tmp = Converters.toJson(value.getLinks());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.toJson(value.getDetail());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isWebOnly() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // Parameter 13 feeds the WHERE clause with the same id as parameter 1, so the row keeps
        // its id; an entity whose id matches no row changes nothing.
        stmt.bindLong(13, value.getId());
      }
    };
    // A single prepared statement reused across calls; deleteAllVPN must acquire it before use and
    // release it afterwards.
    this.__preparedStmtOfDeleteAllVPN = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from  vpn_server";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insert(final VPNServerEntity entity) {
    // Nothing runs until the Single is subscribed, and each subscription repeats the insert.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Yields the row id of the inserted row.
          long _result = __insertionAdapterOfVPNServerEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction commits only if setTransactionSuccessful was reached; an exception
          // skips that call, so the insert is rolled back.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final List<VPNServerEntity> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so a failure on any item also rolls back
          // the items written before it.
          __insertionAdapterOfVPNServerEntity.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> delete(final VPNServerEntity entity) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handle returns the number of rows removed, so the Single yields 0 when no row has that
          // id.
          _total += __deletionAdapterOfVPNServerEntity.handle(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final List<VPNServerEntity> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes each entity by its id in one transaction; no count of removed rows is
          // reported.
          __deletionAdapterOfVPNServerEntity.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> update(final VPNServerEntity entity) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // Yields the number of rows changed, which is 0 when no stored row has the entity's id.
          _total += __updateAdapterOfVPNServerEntity.handle(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final List<VPNServerEntity> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All updates commit together or not at all.
          __updateAdapterOfVPNServerEntity.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAllVPN() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and released in finally after the
        // transaction ends, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVPN.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllVPN.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<VPNServerEntity>> getAllVPN() {
    // Rows come back ordered by id, ascending.
    final String _sql = "select * from vpn_server order by id asc";
    // The query object is acquired once, when getAllVPN is called rather than on each
    // subscription, and it is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<VPNServerEntity>>() {
      @Override
      public List<VPNServerEntity> call() throws Exception {
        // The table is queried afresh on each subscription, so later subscribers see later data.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on the column order that
          // select * returns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
          final int _cursorIndexOfContinent = CursorUtil.getColumnIndex(_cursor, "continent");
          final int _cursorIndexOfCountryLink = CursorUtil.getColumnIndex(_cursor, "countryLink");
          final int _cursorIndexOfContinentLink = CursorUtil.getColumnIndex(_cursor, "continentLink");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndex(_cursor, "host");
          final int _cursorIndexOfHostName = CursorUtil.getColumnIndex(_cursor, "hostName");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfLinks = CursorUtil.getColumnIndex(_cursor, "links");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndex(_cursor, "detail");
          final int _cursorIndexOfWebOnly = CursorUtil.getColumnIndex(_cursor, "webOnly");
          // The list is sized to the row count; an empty table yields an empty list.
          final List<VPNServerEntity> _result = new ArrayList<VPNServerEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VPNServerEntity _item;
            _item = new VPNServerEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item.setCountry(_tmpCountry);
            final String _tmpContinent;
            _tmpContinent = _cursor.getString(_cursorIndexOfContinent);
            _item.setContinent(_tmpContinent);
            final String _tmpCountryLink;
            _tmpCountryLink = _cursor.getString(_cursorIndexOfCountryLink);
            _item.setCountryLink(_tmpCountryLink);
            final String _tmpContinentLink;
            _tmpContinentLink = _cursor.getString(_cursorIndexOfContinentLink);
            _item.setContinentLink(_tmpContinentLink);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final String _tmpHostName;
            _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
            _item.setHostName(_tmpHostName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final HashMap<String, String> _tmpLinks;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLinks);
            // Rebuilds the map from the JSON text written by the insert and update adapters.
            _tmpLinks = Converters.fromJson(_tmp);
            _item.setLinks(_tmpLinks);
            final HashMap<String, String> _tmpDetail;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetail);
            _tmpDetail = Converters.fromJson(_tmp_1);
            _item.setDetail(_tmpDetail);
            final boolean _tmpWebOnly;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWebOnly);
            // Any nonzero integer reads as true, matching the 1 or 0 that the adapters write.
            _tmpWebOnly = _tmp_2 != 0;
            _item.setWebOnly(_tmpWebOnly);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so that an exception while mapping does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the query object when the callable is garbage collected, because the same
        // object serves every subscription.
        _statement.release();
      }
    });
  }
}
