package net.garrania.sshfinder.data.repository.server.local;

import f.b.b_2;
import f.b.u;

import h.a.a.a.c.a_2;

import java.util.List;

/**
 * The shown implementation returns getAllSSH rows in ascending id order, and deleteAllSSH removes
 * every row.
 */
public interface SSHServerDao extends a_2<SSHServerEntity> {
    u<List<SSHServerEntity>> getAllSSH();

    b_2 deleteAllSSH();
}
