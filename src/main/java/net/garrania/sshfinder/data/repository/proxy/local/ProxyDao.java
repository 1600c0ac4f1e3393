package net.garrania.sshfinder.data.repository.proxy.local;

import f.b.b_2;
import f.b.u;

import h.a.a.a.c.a_2;

import java.util.List;

public interface ProxyDao extends a_2<ProxyEntity> {

    u<List<ProxyEntity>> getAll();

    b_2 deleteAll();

}
