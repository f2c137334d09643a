/*
 * Login response with a code, a message and a nested data holder for the access token, token type,
 * user id, nick name, phone, status and expires_in. Every value in the holder is kept as a string.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

import java.io.Serializable;

public class LoginModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identity stable across compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 8214918134400113168L;
    public int code;
    public String message;
    public data data;

    @Override
    public String toString() {
        return "LoginModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The nested type is named data, the same as the field that holds it. expires_in stays a
     * string, so any time arithmetic needs parsing first.
     */
    public static class data {
        public String access_token;
        public String token_type;
        public String userId;
        public String nickName;
        public String phone;
        public String status;
        public String expires_in;

        @Override
        public String toString() {
            // Called through LoginModel.toString's string concatenation when data is non-null; a
            // null data prints as null.
            return "data{" +
                    "access_token='" + access_token + '\'' +
                    ", token_type='" + token_type + '\'' +
                    ", userId='" + userId + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", phone='" + phone + '\'' +
                    ", status='" + status + '\'' +
                    ", expires_in='" + expires_in + '\'' +
                    '}';
        }
    }
}
