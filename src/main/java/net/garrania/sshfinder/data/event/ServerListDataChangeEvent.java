/*
 * Event carrying a type string; equality compares only that field, because callSuper is false and
 * AppEvent's equality is skipped.
 */
package net.garrania.sshfinder.data.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ServerListDataChangeEvent extends AppEvent {
    public String type;

    @Override
    public boolean canEqual(Object other) {
        return other instanceof ServerListDataChangeEvent;
    }
}
