package net.garrania.sshfinder.data.repository.proxy.local;

import java.io.Serializable;

import net.garrania.sshfinder.domain.proxy.Proxy;

public class ProxyEntity implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * The DAO's SQL spells the table name as a literal, so changing this constant alone does not
     * change the table those queries use.
     */
    public static final String TABLE_NAME = "proxy";


    ////////////
    // Constants
    ////////////
    public static final String C_ID = "";

    /**
     * 0 marks a row not yet stored, since the DAO's insert writes 0 as NULL so SQLite can assign
     * the key.
     */
    public long id;

    public String address;


    public String domain;


    /**
     * Ports joined with ':' and no trailing separator, in the form the Proxy constructor builds.
     */
    public String ports;


    public String location;


    public String description;


    public String provider;

    public String type;


    /////////////////
    // Get/Set
    /////////////////
    public String getAddress() {
        return address;
    }


    public String getDescription() {
        return description;
    }


    public String getDomain() {
        return domain;
    }


    public long getId() {
        return id;
    }



    public String getLocation() {
        return location;
    }


    public String getPorts() {
        return ports;
    }


    public String getProvider() {
        return provider;
    }

    public String getType() {
        return type;
    }


    public void setAddress(String address) {
        this.address = address;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }


    public void setId(long id) {
        this.id = id;
    }


    public void setLocation(String location) {
        this.location = location;
    }

    public void setPorts(String ports) {
        this.ports = ports;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Copies every field except id, so the resulting Proxy does not carry the row key.
     */
    public Proxy toDomain() {
        Proxy proxy = new Proxy();
        proxy.setAddress(this.address);
        proxy.setDomain(this.domain);
        //convert ports from string to int[]
        String temp = this.ports;
        // Splitting "22:443" gives ["22", "443"], and each piece is parsed to an int in the same
        // order.
        String[] tempArr = temp.split(":");
        int[] ports = new int[tempArr.length];
        for (int i = 0; i < tempArr.length; i++) {
            ports[i] = Integer.parseInt(tempArr[i]);
        }
        proxy.setPorts(ports);

        proxy.setLocation(this.location);
        proxy.setDescription(this.description);
        proxy.setProvider(this.provider);
        proxy.setType(this.type);
        return proxy;
    }


    /**
     * Leaves id at 0, which the DAO's insert turns into NULL.
     */
    public ProxyEntity(Proxy proxy){
        this.address = proxy.getAddress();
        this.domain = proxy.getDomain();

        //convert ports from int[] to string
        String ports = "";
        // The first port is written bare and each later one gets a ':' prefix, so [22, 443]
        // becomes "22:443".
        for (int i = 0; i < proxy.getPorts().length; i++) {
            if(i == 0){
                ports = String.valueOf(proxy.getPorts()[i]);
            }else {
                ports += (":" + proxy.getPorts()[i]);
            }
        }

        this.ports = ports;
        this.location = proxy.getLocation();
        this.description = proxy.getDescription();
        this.provider = proxy.getProvider();
        this.type = proxy.getType();
    }


    ///////////
    // CTR
    ///////////
    public ProxyEntity() {
    }
}
