/*
 * Lombok data holder with a title, a message, two captcha byte arrays, an operator and a
 * CreateParam.
 */
package net.garrania.sshfinder.domain.provider;

import lombok.Data;

@Data
public class CreatePageData {
    public String title;
    public String message;
    public byte[] captcha;
    public byte[] secondCaptcha;
    public String operator;
    public CreateParam createParam;
}
