package net.garrania.sshfinder.data.repository.server.remote;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import lombok.Data;
import net.garrania.sshfinder.domain.server.Server;

@Data
public class ServerResponse {
    public String name;
    public String country;
    public String continent;
    @SerializedName("countryLink")
    public String countryLink;
    @SerializedName("continentLink")
    public String continentLink;
    public String host;
    @SerializedName("hostName")
    public String hostName;
    public String type;
    public HashMap<String,String> links;
    public HashMap<String,String> detail;
    @SerializedName("webOnly")
    public boolean webOnly;

    /**
     * Builds a new Server on each call. Fields that were absent from the JSON reach the Server as
     * null, and webOnly reaches it as false, because those are the field defaults Gson leaves in
     * place.
     */
    public Server toDomain() {
        Server server = new Server();
        server.setName(name);
        server.setCountry(country);
        server.setContinent(continent);
        server.setCountryLink(countryLink);
        server.setContinentLink(continentLink);
        server.setHost(host);
        server.setHostName(hostName);
        server.setType(type);
        server.setLinks(links);
        server.setDetail(detail);
        server.setWebOnly(webOnly);
        return server;
    }
}
