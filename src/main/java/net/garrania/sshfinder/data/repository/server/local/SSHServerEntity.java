package net.garrania.sshfinder.data.repository.server.local;

import java.io.Serializable;
import java.util.HashMap;

import net.garrania.sshfinder.data.repository.server.remote.ServerResponse;
import net.garrania.sshfinder.domain.server.Server;

public class SSHServerEntity implements Serializable {
    /**
     * Fixed so that serialized instances stay compatible while the field layout stays the same.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Matches the table name used in the DAO's SQL text; renaming one without the other breaks
     * those queries.
     */
    public static final String TABLE_NAME = "ssh_server";
    /**
     * Names the column that the DAO's delete and update match on.
     */
    public static final String C_ID = "id";

    /**
     * Stays 0 unless setId is called. The DAO binds 0 as NULL on insert and fills the real value
     * when reading rows.
     */
    public long id;

    public String name;

    public String country;

    public String continent;

    public String countryLink;

    public String continentLink;

    public String host;

    public String hostName;

    public String type;

    /**
     * Kept in the table as the text Converters.toJson produces and rebuilt with
     * Converters.fromJson on read.
     */
    public HashMap<String, String> links;

    public HashMap<String, String> detail;

    /**
     * Kept as an integer column, written as 1 or 0.
     */
    public boolean webOnly;

    /**
     * Needed by the DAO, which creates an empty entity per row and then fills it through setters.
     */
    public SSHServerEntity() {
    }

    /**
     * Copies every field except id. The result therefore inserts with a NULL id and does not point
     * at any existing row.
     */
    public SSHServerEntity(Server server) {
        this.name = server.getName();
        this.country = server.getCountry();
        this.continent = server.getContinent();
        this.countryLink = server.getCountryLink();
        this.continentLink = server.getContinentLink();
        this.host = server.getHost();
        this.hostName = server.getHostName();
        this.type = server.getType();
        this.links = server.getLinks();
        this.detail = server.getDetail();
        this.webOnly = server.isWebOnly();
    }

    /**
     * Does the same field-for-field copy from the remote response shape, also leaving id at 0.
     */
    public SSHServerEntity(ServerResponse server) {
        this.name = server.getName();
        this.country = server.getCountry();
        this.continent = server.getContinent();
        this.countryLink = server.getCountryLink();
        this.continentLink = server.getContinentLink();
        this.host = server.getHost();
        this.hostName = server.getHostName();
        this.type = server.getType();
        this.links = server.getLinks();
        this.detail = server.getDetail();
        this.webOnly = server.isWebOnly();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getContinent() {
        return continent;
    }

    public String getCountryLink() {
        return countryLink;
    }

    public String getContinentLink() {
        return continentLink;
    }

    public String getHost() {
        return host;
    }

    public String getHostName() {
        return hostName;
    }

    public String getType() {
        return type;
    }

    public HashMap<String, String> getLinks() {
        return links;
    }

    public HashMap<String, String> getDetail() {
        return detail;
    }

    public boolean isWebOnly() {
        return webOnly;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setCountryLink(String countryLink) {
        this.countryLink = countryLink;
    }

    public void setContinentLink(String continentLink) {
        this.continentLink = continentLink;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLinks(HashMap<String, String> links) {
        this.links = links;
    }

    public void setDetail(HashMap<String, String> detail) {
        this.detail = detail;
    }

    public void setWebOnly(boolean webOnly) {
        this.webOnly = webOnly;
    }

    /**
     * Builds a new Server from the stored fields. The row id is not passed on, so the Server
     * cannot be traced back to its row.
     */
    public Server toDomain() {
        Server e = new Server();

        e.setName(name);
        e.setCountry(country);
        e.setContinent(continent);
        e.setCountryLink(countryLink);
        e.setContinentLink(continentLink);
        e.setHost(host);
        e.setHostName(hostName);
        e.setType(type);
        e.setLinks(links);
        e.setDetail(detail);
        e.setWebOnly(webOnly);

        return e;
    }

}
