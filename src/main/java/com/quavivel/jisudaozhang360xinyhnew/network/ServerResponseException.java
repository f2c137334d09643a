package com.quavivel.jisudaozhang360xinyhnew.network;

/**
 * An error the server reported; its message is shown to the user.
 */
public class ServerResponseException extends RuntimeException {

    public ServerResponseException(String message) {
        super(message);
    }
}
