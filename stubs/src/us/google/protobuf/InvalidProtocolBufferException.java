/*
 * Stand-in for protobuf's InvalidProtocolBufferException under the host's renamed package
 * (us.google.protobuf): thrown when a message's bytes do not parse.
 */
package us.google.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) { super(message); }

    public InvalidProtocolBufferException(Throwable cause) { super(cause); }
}
