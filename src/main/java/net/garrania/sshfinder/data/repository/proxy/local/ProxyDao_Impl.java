package net.garrania.sshfinder.data.repository.proxy.local;

import a.a.a.a.a_2;

import android.database.Cursor;

import b.t.c_2;
import b.t.d_2;
import b.t.i_2;
import b.t.k;
import b.t.l;
import b.t.n;
import b.v.a.f_2;

import f.b.b_2;
import f.b.u;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProxyDao_Impl implements ProxyDao {
  public final i_2 __db;

  public final d_2<ProxyEntity> __insertionAdapterOfProxyEntity;

  public final c_2<ProxyEntity> __deletionAdapterOfProxyEntity;

  public final c_2<ProxyEntity> __updateAdapterOfProxyEntity;

  public final n __preparedStmtOfDeleteAll;

  public ProxyDao_Impl(i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfProxyEntity = new d_2<ProxyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `proxy` (`id`,`address`,`domain`,`ports`,`location`,`description`,`provider`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(f_2 stmt, ProxyEntity value) {
        stmt.a(1, value.getId());
        if (value.getAddress() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getAddress());
        }
        if (value.getDomain() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getDomain());
        }
        if (value.getPorts() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getPorts());
        }
        if (value.getLocation() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getLocation());
        }
        if (value.getDescription() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getDescription());
        }
        if (value.getProvider() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getProvider());
        }
        if (value.getType() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getType());
        }
      }
    };
    this.__deletionAdapterOfProxyEntity = new c_2<ProxyEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `proxy` WHERE `id` = ?";
      }

      @Override
      public void bind(f_2 stmt, ProxyEntity value) {
        stmt.a(1, value.getId());
      }
    };
    this.__updateAdapterOfProxyEntity = new c_2<ProxyEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `proxy` SET `id` = ?,`address` = ?,`domain` = ?,`ports` = ?,`location` = ?,`description` = ?,`provider` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(f_2 stmt, ProxyEntity value) {
        stmt.a(1, value.getId());
        if (value.getAddress() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getAddress());
        }
        if (value.getDomain() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getDomain());
        }
        if (value.getPorts() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getPorts());
        }
        if (value.getLocation() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getLocation());
        }
        if (value.getDescription() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getDescription());
        }
        if (value.getProvider() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getProvider());
        }
        if (value.getType() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getType());
        }
        stmt.a(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new n(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from  proxy";
        return _query;
      }
    };
  }

  @Override
  public u<Integer> delete(final ProxyEntity obj) {
    return u.a(new Callable<Integer>() {
          public Integer call() throws Exception {
            int _total = 0;
            __db.c();
            try {
              _total +=__deletionAdapterOfProxyEntity.handle(obj);
              __db.k();
              return _total;
            } finally {
              __db.e();
            }
          }
        });
  }

  @Override
  public u<Long> insert(final ProxyEntity obj) {
    return u.a(new Callable<Long>() {
          @Override
          public Long call() throws Exception {
            __db.c();
            try {
              long _result = __insertionAdapterOfProxyEntity.insertAndReturnId(obj);
              __db.k();
              return _result;
            } finally {
              __db.e();
            }
          }
        });
  }

  @Override
  public u<Integer> update(final ProxyEntity obj) {
    return u.a(new Callable<Integer>() {
          public Integer call() throws Exception {
            int _total = 0;
            __db.c();
            try {
              _total +=__updateAdapterOfProxyEntity.handle(obj);
              __db.k();
              return _total;
            } finally {
              __db.e();
            }
          }
        });
  }

  public b_2 delete(final List<ProxyEntity> listObj) {
    return b_2.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.c();
        try {
          __deletionAdapterOfProxyEntity.handleMultiple(listObj);
          __db.k();
          return null;
        } finally {
          __db.e();
        }
      }
    });
  }

  @Override
  public b_2 deleteAll() {
    return b_2.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final f_2 _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.c();
        try {
          ((b.v.a.g.f_2) _stmt).b();
          __db.k();
          return null;
        } finally {
          __db.e();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public b_2 insert(final List<ProxyEntity> obj) {
    return b_2.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.c();
        try {
          __insertionAdapterOfProxyEntity.insert(obj);
          __db.k();
          return null;
        } finally {
          __db.e();
        }
      }
    });
  }

  public b_2 update(final List<ProxyEntity> listObj) {
    return b_2.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfProxyEntity.handleMultiple(listObj);
          __db.k();
          return null;
        } finally {
          __db.e();
        }
      }
    });
  }

  @Override
  public u<List<ProxyEntity>> getAll() {
    final String _sql = "select * from proxy order by id asc";
    final k _statement = k.a(_sql, 0);
    return l.a(new Callable<List<ProxyEntity>>() {
          @Override
          public void finalize() {
            _statement.b();
          }

          @Override
          public List<ProxyEntity> call() throws Exception {
            final Cursor _cursor = b.t.q.b_2.a(__db, _statement, false, null);
            try {
              final int _cursorIndexOfId = a_2.a(_cursor, "");
              final int _cursorIndexOfAddress = a_2.a(_cursor, "address");
              final int _cursorIndexOfDomain = a_2.a(_cursor, "domain");
              final int _cursorIndexOfPorts = a_2.a(_cursor, "ports");
              final int _cursorIndexOfLocation = a_2.a(_cursor, "location");
              final int _cursorIndexOfDescription = a_2.a(_cursor, "description");
              final int _cursorIndexOfProvider = a_2.a(_cursor, "provider");
              final int _cursorIndexOfType = a_2.a(_cursor, "type");
              final List<ProxyEntity> _result = new ArrayList<ProxyEntity>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final ProxyEntity _item;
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
              _cursor.close();
            }
          }
        });
  }
}
