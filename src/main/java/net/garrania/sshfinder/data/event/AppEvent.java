/*
 * Base type for app events; Lombok @Data supplies equals, hashCode and toString.
 */
package net.garrania.sshfinder.data.event;

import lombok.Data;

@Data
public class AppEvent {

    public AppEvent() {
    }

    public boolean canEqual(Object other) {
        return other instanceof AppEvent;
    }
}
