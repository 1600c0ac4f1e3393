/*
 * Holds one proxy entry as a serializable Lombok bean with accessors and a no-argument
 * constructor; each explicit constructor fills either domain or location, leaving the other and
 * type null.
 */
package net.garrania.sshfinder.domain.proxy;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
public class Proxy implements Serializable {
    public static final long serialVersionUID = 1L;
    public String address;
    public String domain;
    public int[] ports;
    public String location;
    public String description;
    public String provider;
    public String type;

    public Proxy(String address, String domain,int[] ports,String description,String provider) {
        this.address = address;
        this.domain = domain;
        // The caller's array is kept by reference, so later changes to it show through this proxy.
        this.ports = ports;
        this.description = description;
        this.provider = provider;
    }
    public Proxy(String address, int[] ports, String location, String description, String provider) {
        this.address = address;
        this.ports = ports;
        this.location = location;
        this.description = description;
        this.provider = provider;
    }
}
