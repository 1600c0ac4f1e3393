package net.garrania.sshfinder.data.repository.server.local;

import f.b.b_2;
import f.b.u;

import h.a.a.a.c.a_2;

import java.util.List;

/**
 * Same shape as SSHServerDao, for VPNServerEntity rows.
 */
public interface VPNServerDao extends a_2<VPNServerEntity> {
    u<List<VPNServerEntity>> getAllVPN();

    b_2 deleteAllVPN();
}
