package net.garrania.sshfinder.domain.account;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The values typed into the create form.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CreateAccountDto {
    public String username;
    public String password;
}
