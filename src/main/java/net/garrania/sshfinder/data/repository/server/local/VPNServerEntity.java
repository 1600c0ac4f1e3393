/*
 * Holds one row of the vpn_server table and converts it to and from the domain Server and the
 * remote ServerResponse. The DAO reads and writes every field through the getters and setters, and
 * it stores the two maps as JSON. Each conversion copies every field except id, so an entity built
 * from a Server or a ServerResponse keeps id 0 until the id is set or the entity is read back from
 * the database.
 */
package net.garrania.sshfinder.data.repository.server.local;

import java.io.Serializable;
import java.util.HashMap;

import net.garrania.sshfinder.data.repository.server.remote.ServerResponse;
import net.garrania.sshfinder.domain.server.Server;

public class VPNServerEntity implements Serializable {

	public static final long serialVersionUID = 1L;

	/**
	 * Table name.
	 */
	public static final String TABLE_NAME = "vpn_server";

	public static final String C_ID = "id";

	/**
	 * Row key. A value of 0 means it is unset, and the insert statement stores 0 as NULL.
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
	 * Stored as JSON text in the links column; conversions share this map object rather than
	 * copying it.
	 */
	public HashMap<String, String> links;

	public HashMap<String, String> detail;

	/**
	 * Only available on web, not available on App.
	 */
	public boolean webOnly;

	public VPNServerEntity() {
	}

//=========================================================
//Functions
//=========================================================

	/**
	 * Convert entity to domain object
	 */
	public Server toDomain() {
		// The id is not carried over, so the returned Server cannot tell which row it came from.
		Server domain = new Server();

		domain.setName(name);
		domain.setCountry(country);
		domain.setContinent(continent);
		domain.setCountryLink(countryLink);
		domain.setContinentLink(continentLink);
		domain.setHost(host);
		domain.setHostName(hostName);
		domain.setType(type);
		domain.setLinks(links);
		domain.setDetail(detail);
		domain.setWebOnly(webOnly);

		return domain;
	}

	/**
	 * Field references are copied, so links and detail are the same HashMap objects held by the
	 * Server; id stays 0, which the insert stores as NULL.
	 */
	public VPNServerEntity(Server domain) {
		name = domain.getName();
		country = domain.getCountry();
		continent = domain.getContinent();
		countryLink = domain.getCountryLink();
		continentLink = domain.getContinentLink();
		host = domain.getHost();
		hostName = domain.getHostName();
		type = domain.getType();
		links = domain.getLinks();
		detail = domain.getDetail();
		webOnly = domain.isWebOnly();
	}

	/**
	 * Same mapping as from a Server: changing the response's maps afterwards also changes this
	 * entity's maps.
	 */
	public VPNServerEntity(ServerResponse domain) {
		name = domain.getName();
		country = domain.getCountry();
		continent = domain.getContinent();
		countryLink = domain.getCountryLink();
		continentLink = domain.getContinentLink();
		host = domain.getHost();
		hostName = domain.getHostName();
		type = domain.getType();
		links = domain.getLinks();
		detail = domain.getDetail();
		webOnly = domain.isWebOnly();
	}

//=========================================================
//Setter/Getter
//=========================================================

	public String getContinent() {
		return continent;
	}

	public String getContinentLink() {
		return continentLink;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryLink() {
		return countryLink;
	}

	public HashMap<String, String> getDetail() {
		return detail;
	}

	public String getHost() {
		return host;
	}

	public String getHostName() {
		return hostName;
	}

	public long getId() {
		return id;
	}

	public HashMap<String, String> getLinks() {
		return links;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isWebOnly() {
		return webOnly;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public void setContinentLink(String continentLink) {
		this.continentLink = continentLink;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryLink(String countryLink) {
		this.countryLink = countryLink;
	}

	public void setDetail(HashMap<String, String> detail) {
		this.detail = detail;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLinks(HashMap<String, String> links) {
		this.links = links;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWebOnly(boolean webOnly) {
		this.webOnly = webOnly;
	}
}
