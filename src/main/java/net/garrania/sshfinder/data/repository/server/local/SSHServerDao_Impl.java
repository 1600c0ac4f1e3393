/*
 * Keeps SSHServerEntity rows in the ssh_server SQLite table through Room. The constructor builds,
 * over one shared RoomDatabase, an insertion adapter, a deletion adapter, an update adapter and a
 * reusable delete-all statement. Each write method wraps one of these in a Single or Completable
 * built with fromCallable, so the work runs only when the result is subscribed, and it runs inside
 * its own beginTransaction()/endTransaction() pair. getAllSSH reads every row ordered by id. It
 * rebuilds each entity by turning the JSON text of links and detail back through Converters and
 * reading webOnly from its 0/1 integer.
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
public final class SSHServerDao_Impl implements SSHServerDao {
  /**
   * Every adapter, statement and transaction in this class runs against this one database.
   */
  public final RoomDatabase __db;
  /**
   * Used by both insert methods, so both share the insert-or-replace rule in its query.
   */
  public final EntityInsertionAdapter<SSHServerEntity> __insertionAdapterOfSSHServerEntity;
  /**
   * Deletes by id alone; the other fields of the passed entity play no part in the match.
   */
  public final EntityDeletionOrUpdateAdapter<SSHServerEntity> __deletionAdapterOfSSHServerEntity;
  /**
   * Used by both update methods; its bind fills the SET columns and the WHERE id.
   */
  public final EntityDeletionOrUpdateAdapter<SSHServerEntity> __updateAdapterOfSSHServerEntity;
  /**
   * Wraps the delete-all SQL so one compiled statement can be acquired and released on each
   * deleteAllSSH call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllSSH;

  public SSHServerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSSHServerEntity = new EntityInsertionAdapter<SSHServerEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert whose id collides with an existing row replaces that row
        // instead of failing. nullif(?, 0) turns a bound id of 0 into NULL. An entity that never
        // had setId called, such as one built from Server or ServerResponse, therefore sends NULL
        // rather than 0 as its id.
        return "INSERT OR REPLACE INTO `ssh_server` (`id`,`name`,`country`,`continent`,`countryLink`,`continentLink`,`host`,`hostName`,`type`,`links`,`detail`,`webOnly`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SSHServerEntity value) {
        // Bind positions 1 to 12 must follow the column order in createQuery; adding or reordering
        // a column means changing both places together.
        stmt.bindLong(1, value.getId());
        // Each nullable String field is checked separately, and a null value becomes SQL NULL
        // through bindNull rather than being passed to bindString.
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
        // links and detail are stored as the string Converters.toJson returns, and getAllSSH turns that string
        // back with Converters.fromJson, so both directions must keep one format. A null result is stored as NULL.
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
        // Booleans are stored as integers, for example true as 1 and false as 0; getAllSSH reads
        // any non-zero value back as true.
        _tmp_2 = value.isWebOnly() ? 1 : 0;
        stmt.bindLong(12, (long) _tmp_2);
      }
    };
    this.__deletionAdapterOfSSHServerEntity = new EntityDeletionOrUpdateAdapter<SSHServerEntity>(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when its id equals the entity's id. An entity with an id not in
        // the table removes nothing, and the handle count is 0.
        return "DELETE FROM `ssh_server` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SSHServerEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSSHServerEntity = new EntityDeletionOrUpdateAdapter<SSHServerEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id, and the row is chosen by the WHERE id. OR ABORT
        // makes a constraint conflict stop the statement and throw, so the surrounding transaction
        // is not marked successful.
        return "UPDATE OR ABORT `ssh_server` SET `id` = ?,`name` = ?,`country` = ?,`continent` = ?,`countryLink` = ?,`continentLink` = ?,`host` = ?,`hostName` = ?,`type` = ?,`links` = ?,`detail` = ?,`webOnly` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SSHServerEntity value) {
        // Positions 1 to 12 fill the SET list in the same order and with the same null handling as
        // the insert bind.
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
        stmt.bindLong(12, (long) _tmp_2);
        // Position 13 is the WHERE id. It gets the same value as position 1, so the row keeps its
        // id and only the other columns change.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllSSH = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row of ssh_server is removed.
        return "delete from  ssh_server";
      }
    };
  }

  @Override
  public Single<Integer> delete(final SSHServerEntity servers) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total += __deletionAdapterOfSSHServerEntity.handle(servers);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          // Runs whether or not the delete threw, so __db.beginTransaction() is always followed by __db.endTransaction().
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Removes each listed entity by id. It only signals completion or error, with no count of
   * removed rows.
   */
  public Completable delete(final List<SSHServerEntity> servers) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list shares one beginTransaction()/endTransaction() pair. If any entity throws, setTransactionSuccessful() is skipped for all
          // of them.
          __deletionAdapterOfSSHServerEntity.handleMultiple(servers);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Long> insert(final SSHServerEntity servers) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfSSHServerEntity.insertAndReturnId(servers);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final List<SSHServerEntity> servers) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Every entity is written before setTransactionSuccessful() is reached. If one throws, setTransactionSuccessful() is skipped and endTransaction()
          // still runs.
          __insertionAdapterOfSSHServerEntity.insert(servers);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> update(final SSHServerEntity servers) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total += __updateAdapterOfSSHServerEntity.handle(servers);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Updates each listed entity by id inside one transaction. It reports no count.
   */
  public Completable update(final List<SSHServerEntity> servers) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Same rule as the list insert: one beginTransaction()/endTransaction() pair, and setTransactionSuccessful() runs only if no entity threw.
          __updateAdapterOfSSHServerEntity.handleMultiple(servers);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAllSSH() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the try, so if acquire fails there is nothing to release. Once acquired,
        // the statement is released in finally after endTransaction(), on every path.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSSH.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllSSH.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<SSHServerEntity>> getAllSSH() {
    // The ascending id order is what callers receive. The query has no bind arguments, which is
    // why 0 is passed to acquire.
    final String _sql = "select * from ssh_server order by id asc";
    // The query object is acquired once, when getAllSSH is called, not on each subscription. It is
    // released only in finalize below, so every subscription of the returned Single reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SSHServerEntity>>() {
      @Override
      public List<SSHServerEntity> call() throws Exception {
        // Runs the select on the subscribing thread, outside any transaction. Each subscription
        // opens a fresh cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop, so each row is read by
          // index and not by name.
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
          // The list is sized from the cursor's row count up front. An empty table yields an empty
          // list, not null.
          final List<SSHServerEntity> _result = new ArrayList<SSHServerEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SSHServerEntity _item;
            // A fresh entity is built per row and filled through setters, so the no-argument
            // constructor is required.
            _item = new SSHServerEntity();
            final long _tmpId;
            // Unlike the entities built from Server or ServerResponse, entities read here carry
            // the real row id.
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
            // Must stay the inverse of the Converters.toJson call used in bind, or stored maps read back wrong.
            _tmpLinks = Converters.fromJson(_tmp);
            _item.setLinks(_tmpLinks);
            final HashMap<String, String> _tmpDetail;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetail);
            // Goes through the same Converters.fromJson as links, so a NULL detail column reaches
            // fromJson as a null String.
            _tmpDetail = Converters.fromJson(_tmp_1);
            _item.setDetail(_tmpDetail);
            final boolean _tmpWebOnly;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWebOnly);
            // Any non-zero value maps to true. For example, 1 gives true and 0 gives false.
            _tmpWebOnly = _tmp_2 != 0;
            _item.setWebOnly(_tmpWebOnly);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a Converters call or a getter throws partway through the
          // rows.
          _cursor.close();
        }
      }

      // Releasing here ties the query's lifetime to this callable. The statement is returned only
      // when the callable is garbage-collected, not after each read.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
