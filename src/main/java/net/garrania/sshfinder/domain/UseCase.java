package net.garrania.sshfinder.domain;

import io.reactivex.Observable;

/**
 * Each subclass turns one Param into an Observable of Response.
 */
public abstract class UseCase<Param, Response> {
    public abstract Observable<Response> execute(Param param);
}
