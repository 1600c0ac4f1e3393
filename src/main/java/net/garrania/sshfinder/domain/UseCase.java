package net.garrania.sshfinder.domain;

import f.b.h_2;

/**
 * Each subclass turns one Param into an h_2 of Response.
 */
public abstract class UseCase<Param, Response> {
    public abstract h_2<Response> execute(Param param);
}
