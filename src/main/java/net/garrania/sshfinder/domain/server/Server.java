/*
 * Holds one server entry, typed with the VPN or SSH constants, as a serializable Lombok bean with
 * per-entry link and detail maps.
 */
package net.garrania.sshfinder.domain.server;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.HashMap;

@Data
@NoArgsConstructor
public class Server implements Serializable {
    public static final long serialVersionUID = 1L;
    public static final String VPN = "VPN";
    public static final String SSH = "SSH";
    public String name;
    public String country;
    public String continent;
    public String countryLink;
    public String continentLink;
    public String host;
    public String hostName;
    public String type;
    public HashMap<String,String> links;
    public HashMap<String,String> detail;
    public boolean webOnly;

    public Server(String name,  HashMap<String,String> links) {
        this.name = name;
        this.links = links;
        // Only this constructor creates the detail map, so entries can be added at once; the
        // no-argument constructor leaves it null.
        this.detail = new HashMap<>();
    }
}
