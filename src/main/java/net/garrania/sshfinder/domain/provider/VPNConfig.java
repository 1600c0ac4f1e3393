/*
 * Lombok data holder that pairs a config name with its link.
 */
package net.garrania.sshfinder.domain.provider;

import lombok.Data;

@Data
public class VPNConfig {
    public String name;
    public String link;
}
